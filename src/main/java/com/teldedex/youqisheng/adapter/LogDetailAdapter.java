/*
 * Shows the rebate redemption records: pages of RebateLogBean.DataBean are appended through
 * addData, and getView turns each one into a row. A row holds the merchant name, the goods, a
 * price line chosen by goods type, a review status, the creation time, an optional tracking number
 * and the first goods picture. Tapping the area around the merchant name opens
 * FanLiShangjia_Detial_Activity with the record's trader id. Rows are recycled through a
 * ViewHolder kept in the view tag, so fields that differ between records are set again on each
 * bind.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.FanLiShangjia_Detial_Activity;
import com.teldedex.youqisheng.entity.RebateLogBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 返利记录适配类
 */


public class LogDetailAdapter extends BaseAdapter {

    /**
     * Filled only by addData; no entries are removed here.
     */
    private List<RebateLogBean.DataBean> beanList = new ArrayList<>();
    private Context context ;
    public LogDetailAdapter(Context co) {
        context = co;
    }

    /**
     * Appends one page; the list view shows it only after the caller calls notifyDataSetChanged.
     */
    public void addData(List<RebateLogBean.DataBean> data){
        beanList.addAll(data);
    }
    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int positio, View convertView, ViewGroup parent) {

        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fanli_log_item,null);
            holder.sj_name= (TextView) convertView.findViewById(R.id.sj_name);
            holder.rel_sj_name= (RelativeLayout) convertView.findViewById(R.id.rel_sj_name);
            holder.goods_name= (TextView) convertView.findViewById(R.id.goods_name);
            holder.goods_title= (TextView) convertView.findViewById(R.id.goods_title);
            holder.money= (TextView) convertView.findViewById(R.id.money);
            holder.quanfan_num= (TextView) convertView.findViewById(R.id.quanfan_num);
            holder.time= (TextView) convertView.findViewById(R.id.time);
            holder.img_icon= (ImageView) convertView.findViewById(R.id.img_icon);
            holder.type_money= (TextView) convertView.findViewById(R.id.type_money);
            holder.order_sn= (TextView) convertView.findViewById(R.id.order_sn);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        final RebateLogBean.DataBean dataBean = beanList.get(positio);
        if (dataBean!=null){
            holder.sj_name.setText(dataBean.getTrader_name());
            // setFlags replaces all paint flags with just the underline flag, which clears
            // anti-aliasing, so the next line turns it back on.
            holder.sj_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            holder.sj_name.getPaint().setAntiAlias(true);//抗锯齿
          holder.goods_name.setText(dataBean.getGoods_name());
            holder.goods_title.setText(dataBean.getGoods_title());

            //全返商品
          String  type = dataBean.getType();  //商品类型 1话费 2余额 3全返
            // Type "3" shows the total price with the number of instalments, so price "100" with
            // stage "12" gives "¥100 (全12期)"; types "1" and "2" show the plain price, and any
            // other value sets neither text view.
            if (type.equals("3")) {
                holder.type_money.setText("全返金额:");
                holder.money.setText("¥" + dataBean.getType_price() + " (全" + dataBean.getStage() + "期)");
            }else if (type.equals("1")) {
                //话费兑换
                holder.type_money.setText("话费兑换:");
                holder.money.setText("¥" + dataBean.getType_price());
            }else if (type.equals("2")) {
                //余额兑换
                holder.type_money.setText("余额兑换:");
                holder.money.setText("¥" + dataBean.getType_price());
            }



            // Status "1" maps to approved and "2" to rejected; any other value keeps the pending
            // label set on the next line.
            String status = dataBean.getStatus();
            String stauts_str = "待审核";
            if (status.equals("1")){
                stauts_str="审核通过";
            }else if (status.equals("2")){
                stauts_str="审核拒绝";
            }
            holder.quanfan_num.setText("审核状态: "+stauts_str);
            holder.time.setText(dataBean.getCreate_time());

            String tracking_number = dataBean.getTracking_number();
            // Visibility is set in both branches because a recycled row may still show the
            // tracking line of an earlier record.
            if (!TextUtils.isEmpty(tracking_number)){
                holder.order_sn.setVisibility(View.VISIBLE);
                holder.order_sn.setText("运单号："+tracking_number+" (查看物流信息)");

            }else {
                holder.order_sn.setVisibility(View.GONE);
            }

            // Only the first picture is used, and only when the list is non-null and non-empty and
            // its first URL is non-empty; fit() sizes the image to the ImageView's measured
            // bounds.
            List<String> goods_pic = dataBean.getGoods_pic();
            if (goods_pic!=null&&goods_pic.size()>0){
                String pic = goods_pic.get(0);
                if (!TextUtils.isEmpty(pic)){
                    Picasso.with(context).load(pic).fit().config(Bitmap.Config.RGB_565).into(holder.img_icon);
                }
            }

            //商家名称点击事件
            holder.rel_sj_name.setOnClickListener(new View.OnClickListener() {
                // A new listener is set on each bind, so a tap reads the trader id of the record
                // currently bound to this row; an empty id starts nothing.
                @Override
                public void onClick(View view) {
                    String trader_id = dataBean.getTrader_id();
                    if (!TextUtils.isEmpty(trader_id)){
                        // The trader id travels under the extra key "FanLi_SjId", and the context
                        // given to the constructor starts the activity.
                        context.startActivity(new Intent(context, FanLiShangjia_Detial_Activity.class).putExtra("FanLi_SjId",trader_id));
                    }

                }
            });



        }

        return convertView;
    }

    /**
     * Holds the ten views of one row, including rel_sj_name, the clickable area around the
     * merchant name.
     */
    public class ViewHolder{
         public TextView sj_name;
        public RelativeLayout rel_sj_name;
        public TextView goods_name;
         public TextView goods_title;
         public TextView money;
         public TextView quanfan_num;
         public TextView time;
         public ImageView img_icon;
         public TextView type_money;
         public TextView order_sn;
    }
}
