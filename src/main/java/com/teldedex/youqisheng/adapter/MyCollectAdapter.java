/*
 * Backs the history and favourites lists with History_Goods_bean items and binds each item's
 * picture, title and price into one row layout. addList swaps in a whole list, while addItem and
 * addZyItem append single items. Protocol-relative picture URLs get an "https:" prefix before
 * Picasso loads them at 300x300.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.History_Goods_bean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录和收藏界面适配器
 */


public class MyCollectAdapter extends BaseAdapter {
    /**
     * Public, and replaced by addList with the caller's list object, so code outside the adapter
     * can read or change the same list.
     */
    public List<History_Goods_bean> AllList = new ArrayList<>();
    private Context context;

    public MyCollectAdapter(Context ctx) {
        context=ctx;
    }

    public void addList(List<History_Goods_bean> beans){
        AllList = beans;
    }


    /**
     * addItem and addZyItem both append to the end of the current list, which after addList is the
     * caller's list.
     */
    public void addItem(History_Goods_bean goods){
        AllList.add(goods);
    }

    public void addZyItem(History_Goods_bean goods){
        AllList.add(goods);
    }




    @Override
    public int getCount() {
        return AllList.size();
    }

    @Override
    public Object getItem(int i) {
        return AllList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only one layout is inflated and getItemViewType is not overridden, so BaseAdapter's default
     * of 0 puts every row in the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder=null;
        if (view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.mycollect_item,null);
            holder.img_goods_icon= (ImageView) view.findViewById(R.id.img_goods_icon);
            holder.tx_goods_title= (TextView) view.findViewById(R.id.tx_goods_title);
            holder.tx_goods_msg= (TextView) view.findViewById(R.id.tx_goods_msg);

            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }

        History_Goods_bean goods_bean = AllList.get(i);



            if (goods_bean!=null){
                String goodsPic = goods_bean.getGoodsPic();
                if (!TextUtils.isEmpty(goodsPic)){
                    if (!goodsPic.startsWith("http")){
                        goodsPic ="https:"+goodsPic;
                    }
                    Picasso.with(context).load(goodsPic).resize(300,300).centerCrop().config(Bitmap.Config.RGB_565).into(holder.img_goods_icon);
                }
                holder.tx_goods_title.setText(goods_bean.getGoodsTitle());
                // The price follows a yuan sign and a space, so "19.9" shows as "¥ 19.9".
                holder.tx_goods_msg.setText("¥ "+goods_bean.getGoodsPrice());

            }




        return view;
    }





    /**
     * Holds one row's picture, title and price views.
     */
    public class ViewHolder{
        public ImageView img_goods_icon;
        public TextView tx_goods_title;
        public TextView tx_goods_msg;


    }
}
