/*
 * Shows the user's red-packet coupons: addList appends entries, clean empties the list, and
 * getView binds each coupon's number, price and one time field chosen by whether it has been used.
 * Rows reuse their views through a MyHolder kept as the view tag.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.CouponListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包优惠券适配器
 */

public class MyCouponAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and changed only through addList and clean, and each change reaches the
     * screen only after the caller calls notifyDataSetChanged.
     */
    private List<CouponListBean.DataBean> data = new ArrayList<>();

    private Context context;

    public MyCouponAdapter(Context c) {
        context=c;
    }

    /**
     * Copies the given entries onto the end, so later additions to or removals from the caller's
     * list do not change this one.
     */
    public void  addList(List<CouponListBean.DataBean> list){
        data.addAll(list);
    }
    /**
     * Calling clean before addList replaces the contents instead of extending them.
     */
    public void clean(){
        data.clear();
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyHolder holder=null;
        if (view==null){
            holder=new MyHolder();
            view= LayoutInflater.from(context).inflate(R.layout.coupon_item,null);
            holder.tx_coupon_num= (TextView) view.findViewById(R.id.tx_coupon_num);
            holder.tx_coupon_price= (TextView) view.findViewById(R.id.tx_coupon_price);
            holder.tx_coupon_time= (TextView) view.findViewById(R.id.tx_coupon_time);
            view.setTag(holder);
        }else {
            holder= (MyHolder) view.getTag();
        }

        CouponListBean.DataBean dataBean = data.get(i);
        if (dataBean!=null){
            holder.tx_coupon_num.setText(dataBean.getNumber());
            holder.tx_coupon_price.setText(dataBean.getPrice());
            String s = dataBean.getConsume();  //是否已消费，"1" 为已消费
            // A used coupon shows when it was spent; any other consume value, for example "0",
            // shows getValid_time() instead.
            if (s.equals("1")){
                holder.tx_coupon_time.setText(dataBean.getConsume_time());
            }else {
                holder.tx_coupon_time.setText(dataBean.getValid_time());
            }
        }

        return view;
    }

    /**
     * Caches the number, price and time views of one coupon row.
     */
    public class MyHolder{
        public TextView tx_coupon_num;
        public TextView tx_coupon_price;
        public TextView tx_coupon_time;


    }
}
