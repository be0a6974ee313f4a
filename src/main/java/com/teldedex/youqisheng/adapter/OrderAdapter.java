/*
 * Shows a user's orders in a list, one row per UserOrders.DataBean. The constructor keeps the list
 * it is given and addData appends into it, so the caller and the adapter share that list, and
 * neither call notifies the view. getView inflates a row once and caches its views in a
 * DataViewHolder on the view tag. Each bind then fills the title, status, time, three amounts with
 * the yuan suffix, the order number and the icon.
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
import com.teldedex.youqisheng.entity.UserOrders;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context context;
    private List<UserOrders.DataBean> dataBeanList;

    public OrderAdapter(Context context, List<UserOrders.DataBean> dataList) {
        this.context = context;
        this.dataBeanList = dataList;
    }

    /**
     * Appends into the list passed to the constructor, so that list must be mutable; a fixed-size
     * list throws UnsupportedOperationException here.
     */
    public void addData(List<UserOrders.DataBean> list) {
        dataBeanList.addAll(list);
    }

    @Override
    public int getCount() {
        return dataBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataViewHolder holder = null;
        // A null convertView means there is no recycled row to reuse; otherwise the holder stored
        // by setTag is read back, which avoids repeating the findViewById calls.
        if (convertView == null) {
            holder = new DataViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sjlist_item, null);
            holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
            holder.tx_state = (TextView) convertView.findViewById(R.id.tx_state);
            holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
            holder.tx_pay_money = (TextView) convertView.findViewById(R.id.tx_pay_money);
            holder.tx_get_money = (TextView) convertView.findViewById(R.id.tx_get_money);
            holder.tx_yugu_money = (TextView) convertView.findViewById(R.id.tx_yugu_money);
            holder.tx_code = (TextView) convertView.findViewById(R.id.tx_code);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);

            convertView.setTag(holder);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }


        UserOrders.DataBean dataBean = dataBeanList.get(position);
        //设置数据
        if (dataBean != null) {
            holder.tx_title.setText(dataBean.getGname());
            String orderstate = dataBean.getOrder_status();
            // The status view is hidden when the status is null or empty and made visible
            // otherwise, because a recycled row may have been hidden by an earlier bind.
            if (!TextUtils.isEmpty(orderstate)) {
                holder.tx_state.setVisibility(View.VISIBLE);
                holder.tx_state.setText(dataBean.getOrder_status());
            } else {
                holder.tx_state.setVisibility(View.GONE);
            }
            holder.tx_time.setText(dataBean.getOrder_time());
            // Amounts are concatenated as they come; for example, a price of 9.9 shows as "9.9元".
            holder.tx_pay_money.setText(dataBean.getGprice() + "元");
            holder.tx_get_money.setText(dataBean.getYong_je() + "元");
            holder.tx_yugu_money.setText(dataBean.getXiao_yg() + "元");
            holder.tx_code.setText("订单号: " + dataBean.getOrder_sn());
            String url = dataBean.getGicon();
            // With an empty or null icon URL Picasso is not called, so img_icon keeps whatever
            // image an earlier bind of this recycled row left there.
            if (!TextUtils.isEmpty(url))
                //使用Picasso加载图片
                Picasso.with(context).load(url).fit().config(Bitmap.Config.RGB_565).into(holder.img_icon);
        }

        return convertView;
    }


    public class DataViewHolder {
        public ImageView img_icon;
        public TextView tx_title;
        public TextView tx_state;
        public TextView tx_time;
        public TextView tx_pay_money;
        public TextView tx_get_money;
        public TextView tx_yugu_money;
        public TextView tx_code;

    }
}
