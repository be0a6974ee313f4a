/*
 * Lists Meituan goods in a shared goods-row layout, showing each item's picture, name, original
 * price, sales count and Meituan price. The adapter's list is either appended to with addData or
 * swapped for the caller's own list with getData. The coupon label and the tx_zhuan view are the
 * same on every row, so they are set once when a row is inflated. Per-item data is bound on every
 * getView call through a ViewHolder kept as the view tag.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.MyImageView;
import com.teldedex.youqisheng.entity.MeituanBean;
import com.teldedex.youqisheng.tools.PicassoRoundTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 美团商品列表适配器
 */
public class MeiTListviewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty; after getData it is the caller's own list object, so changes made by either
     * side are seen by both.
     */
    private List<MeituanBean.DataBean> list=new ArrayList<>();



    public MeiTListviewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to whichever list is current, which after getData is the caller's list.
     */
    public void addData(List<MeituanBean.DataBean> dataBeen){
        list.addAll(dataBeen);
    }
    /**
     * Keeps a reference to the given list in place of the current one rather than copying its
     * entries.
     */
    public void getData(List<MeituanBean.DataBean> dataBeen){
        list=dataBeen;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            holder=new ViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.list_goods_item,null);
            holder.img= (MyImageView) view.findViewById(R.id.icon);
            holder.tx_title= (TextView) view.findViewById(R.id.tx_title);
            holder.price_tb= (TextView) view.findViewById(R.id.price_tb);
            holder.sales_volume= (TextView) view.findViewById(R.id.sales_volume);
            holder.Deductible_price= (TextView) view.findViewById(R.id.Deductible_price);
            holder.coupon= (TextView) view.findViewById(R.id.coupon);
            // Set only at inflation because every row shows the same label and hides tx_zhuan, and
            // recycled rows keep both settings.
            holder.coupon.setText("美团购买");

            holder.tx_zhuan= (TextView) view.findViewById(R.id.tx_zhuan);
            holder.tx_zhuan.setVisibility(View.GONE);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }



        if (list.size()>0){
            MeituanBean.DataBean dataBean = list.get(i);
            if (dataBean!=null){
                String img= dataBean.getGoods_pic();
                String tx_title = dataBean.getGoods_name();
                String price_tb = dataBean.getShop_price();
                String sales_volume = dataBean.getSales_num();
                String Deductible_price = dataBean.getMeituan_price();

                if (!TextUtils.isEmpty(img)){
                    // Paths without an "http" prefix are treated as relative and joined to a fixed
                    // host; "https" URLs also start with "http" and pass unchanged, and each image
                    // is cropped to 300x300 and rounded by PicassoRoundTransform.
                    if (!img.startsWith("http")){
                        img = "http://203.0.113.10/"+img;
                    }
                    Picasso.with(context).load(img).resize(300,300).centerCrop().transform(new PicassoRoundTransform()).into(holder.img);
                }

                holder.tx_title.setText(tx_title);
                // Prices and sales are shown as raw strings with units added, so a shop price of
                // "9.9" becomes "商品原价：9.9元".
                holder.price_tb.setText("商品原价："+price_tb+"元");
                holder.sales_volume.setText("销量："+sales_volume+"件");
                holder.Deductible_price.setText("美团价："+Deductible_price+"元");


            }
        }


        return view;
    }

    /**
     * Holds the row's views; img is the custom MyImageView found under the layout's icon id.
     */
    public class ViewHolder{
        public MyImageView img;
        public TextView tx_title;
        public TextView price_tb;
        public TextView sales_volume;
        public TextView Deductible_price;
        public TextView coupon;

        public TextView tx_zhuan;

    }
}
