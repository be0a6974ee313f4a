/*
 * Lists the user's fans, each with an avatar, member-level label, masked name and creation time.
 * addList replaces the held list with the caller's, addMoreList appends a further page, and clean
 * empties it. Only clean calls notifyDataSetChanged, so after the other two the caller must
 * refresh the view. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.CircleImageView;
import com.teldedex.youqisheng.entity.User_fans_Bean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/*我的粉丝列表Adapter*/
public class UserFansAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so the list view can query the adapter before data arrives.
     */
    private List<User_fans_Bean.DataBean> dataBeanList = new ArrayList<>();

    public UserFansAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object, so later addMoreList calls append into that same list.
     */
    public void addList(List<User_fans_Bean.DataBean> list) {
        this.dataBeanList = list;
    }

    public void addMoreList(List<User_fans_Bean.DataBean> list) {
        this.dataBeanList.addAll(list);
    }

    /**
     * Clears whichever list is held, which may be one passed in through addList.
     */
    public void clean() {
        this.dataBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataBeanList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return dataBeanList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final View view;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.lay_user_fans, null);
            holder.cricle_img = (CircleImageView) view.findViewById(R.id.cricle_img);
            holder.tx_fans_name = (TextView) view.findViewById(R.id.tx_fans_name);
            holder.tx_fans_time = (TextView) view.findViewById(R.id.tx_fans_time);
            holder.tx_rank = (TextView) view.findViewById(R.id.tx_rank);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        User_fans_Bean.DataBean dataBean = dataBeanList.get(position);
        if (dataBean != null) {

            String icon = dataBean.getIcon();
            // An empty icon requests no load. A relative path is prefixed with the fixed server
            // base before loading, and a failed load shows R.drawable.logo.
            if (!TextUtils.isEmpty(icon)) {
                if (!icon.startsWith("http")) {
                    icon = "http://203.0.113.10/" + icon;
                }
                /*加载用户头像*/
                Picasso.with(context)
                        .load(icon)
                        .config(Bitmap.Config.RGB_565)
                        .fit()
                        .error(R.drawable.logo)
                        .into(holder.cricle_img);
            }
            String rank = dataBean.getRank();
            if (!TextUtils.isEmpty(rank)) {

                // Only "1", "2" and "3" map to level labels. Any other value leaves the text the
                // view already shows.
                if (rank.equals("1")) {
                    holder.tx_rank.setText("初级会员");
                } else if (rank.equals("2")) {
                    holder.tx_rank.setText("高级会员");
                } else if (rank.equals("3")) {
                    holder.tx_rank.setText("超级会员");
                }
            }
            String long_name = dataBean.getLong_name();
            String text;
            if (!TextUtils.isEmpty(long_name)) {
                // Names of 11 or more characters keep the first 3 characters and those at indices
                // 7 to 10, joined by four stars, so "13812345678" becomes "138****5678".
                // Characters after index 10 are dropped. Shorter, empty or null names pass through
                // unchanged.
                if (long_name.length() >= 11) {
                    text = long_name.substring(0, 3) + "****" + long_name.substring(7, 11);
                } else {
                    text = long_name;
                }
            } else {
                text = long_name;
            }
            holder.tx_fans_name.setText(text);
            holder.tx_fans_time.setText("创建时间: " + dataBean.getCreate_time());
        }
        return view;
    }

    public class ViewHolder {
        public TextView tx_rank, tx_fans_name, tx_fans_time;
        public CircleImageView cricle_img;
    }
}
