/*
 * Shows a rebate performance detail list: callers append pages of Agent_FanLi_DelBean.DataBean
 * through addData, and getView binds each entry's goods name, price, commission, creation time and
 * picture into a row layout. Rows are reused through a ViewHolder stored as the view's tag, so
 * findViewById runs only when a row is first inflated.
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
import com.teldedex.youqisheng.entity.Agent_FanLi_DelBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 返利业绩明细列表适配器
 */


public class LoadListView_Adapter extends BaseAdapter {

    /**
     * Grows only by appending, since nothing here removes entries, so each addData call extends
     * what the list view shows after it is refreshed.
     */
    private List<Agent_FanLi_DelBean.DataBean> dataList = new ArrayList<>();
    private Context context;
    public LoadListView_Adapter(Context ctx) {
        context=ctx;
    }

    /**
     * Appends rather than replaces, which suits paged loading; it does not notify the list view,
     * so the caller has to call notifyDataSetChanged afterwards.
     */
    public void addData(List<Agent_FanLi_DelBean.DataBean> data){
        dataList.addAll(data);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if (view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.agent_yj_delitem,null);
            holder.icon= (ImageView) view.findViewById(R.id.icon);
            holder.title= (TextView) view.findViewById(R.id.title);
            holder.jiage= (TextView) view.findViewById(R.id.jiage);
            holder.fanli= (TextView) view.findViewById(R.id.fanli);
            holder.time= (TextView) view.findViewById(R.id.time);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }

        Agent_FanLi_DelBean.DataBean dataBean = dataList.get(i);
        if (dataBean!=null){
            holder.title.setText(dataBean.getGoods_name());
            holder.jiage.setText(dataBean.getType_price());
            holder.fanli.setText(dataBean.getCommission());
            holder.time.setText("创建时间："+dataBean.getCreate_time());

            // The picture is fetched only for a non-empty URL; it is scaled and cropped to 300x300
            // and decoded as RGB_565, which takes 2 bytes per pixel instead of 4.
            String goods_pic = dataBean.getGoods_pic();
            if (!TextUtils.isEmpty(goods_pic)){
                Picasso.with(context).load(goods_pic).resize(300,300).centerCrop().config(Bitmap.Config.RGB_565).into(holder.icon);
            }
        }
        return view;
    }

    /**
     * Caches the five child views of one row so recycled rows skip the lookups.
     */
    public class ViewHolder{
        public ImageView icon;
        public TextView title,jiage,fanli,time;

    }
}
