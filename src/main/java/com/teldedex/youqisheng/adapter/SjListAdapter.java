/*
 * Lists nearby merchants, one row per AllNearSjBean.DataBean, from an internal list that addList
 * fills and clean empties; neither call notifies the view. getView inflates a row once and caches
 * its views in a MoreViewHolder on the view tag. Each bind fills the name, popularity, distance,
 * description, opening hours, an optional coupon line and a rounded image. The hours and coupon
 * views are set visible or gone on every bind, so a recycled row reflects the current merchant.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.AllNearSjBean;
import com.teldedex.youqisheng.tools.PicassoRoundTrans;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class SjListAdapter extends BaseAdapter {

    private Context context;
    private List<AllNearSjBean.DataBean> data = new ArrayList<>();


    public SjListAdapter(Context mContext) {
        this.context = mContext;
    }

    public void addList(List<AllNearSjBean.DataBean> mList) {
        data.addAll(mList);
    }

    public void clean() {
        data.clear();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoreViewHolder holderSingle = null;
        if (convertView == null) {
            holderSingle = new MoreViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.more_img_item, null);
            holderSingle.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holderSingle.tx_sj_name = (TextView) convertView.findViewById(R.id.tx_sj_name);
            holderSingle.sj_locat = (TextView) convertView.findViewById(R.id.sj_locat);
            holderSingle.tx_sj_host = (TextView) convertView.findViewById(R.id.tx_sj_host);
            holderSingle.tx_sj_msg = (TextView) convertView.findViewById(R.id.tx_sj_msg);
            holderSingle.tx_sj_time = (TextView) convertView.findViewById(R.id.tx_sj_time);
            holderSingle.coupon_msg = (LinearLayout) convertView.findViewById(R.id.coupon_msg);
            holderSingle.coupon_title = (TextView) convertView.findViewById(R.id.coupon_title);

            convertView.setTag(holderSingle);
        } else {
            holderSingle = (MoreViewHolder) convertView.getTag();
        }

        AllNearSjBean.DataBean dataBean = data.get(position);
        //设置数据
        if (dataBean != null) {
            holderSingle.tx_sj_name.setText(dataBean.getNick_name());
            // Concatenating with "" turns a null popularity into the string "null", which is why
            // that string is checked along with emptiness; both cases show "人气: 0".
            String rq = dataBean.getHot() + "";
            if (TextUtils.isEmpty(rq) || rq.equals("null"))
                holderSingle.tx_sj_host.setText("人气: 0");//人气
            else
                holderSingle.tx_sj_host.setText("人气: " + rq);//人气

            holderSingle.sj_locat.setText(dataBean.getDistance());
            holderSingle.tx_sj_msg.setText(dataBean.getDescription());
            // Opening hours are shown with their label only when non-empty; otherwise the view is
            // gone.
            String yysj = dataBean.getOpeningTime();
            if (!TextUtils.isEmpty(yysj)) {
                holderSingle.tx_sj_time.setVisibility(View.VISIBLE);
                holderSingle.tx_sj_time.setText("营业时间: " + yysj);
            } else {
                holderSingle.tx_sj_time.setVisibility(View.GONE);
            }
            // The same "null" string conversion as for popularity applies here; the coupon line
            // appears only when there is both a coupon id and a non-empty coupon title.
            String couponId = dataBean.getCoupon_id() + "";
            if (TextUtils.isEmpty(couponId) || couponId.equals("null") || TextUtil.isEmpty(dataBean.getCoupon_title()))
                holderSingle.coupon_msg.setVisibility(View.GONE);
            else {
                holderSingle.coupon_msg.setVisibility(View.VISIBLE);
                holderSingle.coupon_title.setText(dataBean.getCoupon_title());
            }

            List<String> picList = dataBean.getPic();
            String url = "";
            if (picList != null && picList.size() > 0) {
                url = picList.get(0);
                if (TextUtils.isEmpty(url))
                    url = "http://";
            } else
                url = dataBean.getLogo();

            // An empty URL here (only possible from an empty logo) skips loading, so the ImageView
            // keeps its previous image. Otherwise Picasso fits the image, shows the same drawable
            // while loading and on error, and rounds the corners with PicassoRoundTrans(10).
            if (!TextUtils.isEmpty(url)) {
                // Paths that do not start with "http" get a fixed server prefix; for example,
                // "img/a.png" becomes that prefix followed by "img/a.png".
                if (!url.startsWith("http")) {
                    url = "http://203.0.113.10/" + url;
                }
                //使用Picasso加载图片
                Picasso.with(context)
                        .load(url)
                        .fit()
                        .placeholder(R.drawable.err_img_card_bg)//缺省图片
                        .error(R.drawable.err_img_card_bg)//错误图片
                        .config(Bitmap.Config.RGB_565)
                        .transform(new PicassoRoundTrans(10))//圆角
                        .into(holderSingle.img_icon);
            }

        }
        return convertView;
    }

    /**
     * Holder for a merchant row; coupon_msg wraps the whole coupon line and is shown or hidden as
     * one unit.
     */
    public class MoreViewHolder {
        public ImageView img_icon;
        public LinearLayout coupon_msg;
        public TextView coupon_title;
        public TextView tx_sj_name;
        public TextView sj_locat;
        public TextView tx_sj_host;
        public TextView tx_sj_msg;
        public TextView tx_sj_time;

    }
}
