/*
 * Lists share entries, one row per Share_Yj_Bean.DataBean, each with a masked phone number and a
 * cash amount. The constructor keeps the caller's list, and addData appends into it without
 * notifying the view. Rows are inflated once and their views are cached in a DataViewHolder on the
 * view tag.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Share_Yj_Bean;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

    private Context context;
    private List<Share_Yj_Bean.DataBean> dataBeanList;

    public ShareAdapter(Context context, List<Share_Yj_Bean.DataBean> mList) {
        this.context = context;
        this.dataBeanList = mList;
    }

    public void addData(List<Share_Yj_Bean.DataBean> list) {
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
        if (convertView == null) {
            holder = new DataViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.share_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.tx_user_phonenum = (TextView) convertView.findViewById(R.id.tx_user_phonenum);
            holder.tx_cash = (TextView) convertView.findViewById(R.id.tx_cash);

            convertView.setTag(holder);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }

        Share_Yj_Bean.DataBean dataBean = dataBeanList.get(position);
        //设置数据
        if (dataBean != null) {
            String phonenum = dataBean.getPhone();
            // A number of 11 or more characters keeps its first three characters and characters
            // eight to eleven, with four stars in between; for example, "12345678901" becomes
            // "123****8901". Characters past the eleventh are dropped, and shorter or empty values
            // are shown unchanged.
            if (!TextUtils.isEmpty(phonenum) && phonenum.length() >= 11)
                phonenum = phonenum.substring(0, 3) + "****" + phonenum.substring(7, 11);
            holder.tx_user_phonenum.setText(phonenum);
            // The price is appended after "¥:" exactly as the bean returns it.
            holder.tx_cash.setText("¥:" + dataBean.getPrice());

        }
        return convertView;
    }

    public class DataViewHolder {
        public ImageView icon;
        public TextView tx_user_phonenum;
        public TextView tx_cash;

    }
}
