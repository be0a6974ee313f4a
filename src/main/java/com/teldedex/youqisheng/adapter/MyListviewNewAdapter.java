/*
 * Binds rebate goods (FanLiGoodsDetaiBean.DataBean) to list_flgoods_item_new rows. Each row shows
 * the first product image via Glide, the name, a post-coupon price from getYhPrice, the original
 * price struck through, the sales count and a coupon label. addData appends to the current list,
 * while getData swaps in the caller's list by reference. Row views are cached in a ViewHolder kept
 * as the view tag, so getView only rebinds data on recycled rows.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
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
import com.teldedex.youqisheng.entity.FanLiGoodsDetaiBean;
import com.teldedex.youqisheng.glide.GlideApp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 定向返利，新的商品简述的Listview适配器
 */
public class MyListviewNewAdapter extends BaseAdapter{
	private Context context;
	private List<FanLiGoodsDetaiBean.DataBean> list=new ArrayList<>();
	public MyListviewNewAdapter(Context context) {
		this.context = context;
	}
	
	public void addData(List<FanLiGoodsDetaiBean.DataBean>list){
		this.list.addAll(list);
	}
	public void getData(List<FanLiGoodsDetaiBean.DataBean>list){
		this.list=list;
	}
	
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder=null;
		if (convertView==null) {
			viewholder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.list_flgoods_item_new, null);
			// No casts are needed here because findViewById is generic on newer SDKs and infers
			// the field type.
			viewholder.img=convertView.findViewById(R.id.icon);
            viewholder.quan=convertView.findViewById(R.id.quan);
			viewholder.tx_title=convertView.findViewById(R.id.tx_title);
			viewholder.tx_money_num=convertView.findViewById(R.id.tx_money_num);
			viewholder.tx_yj_money=convertView.findViewById(R.id.tx_yj_money);
			viewholder.sales_volume=convertView.findViewById(R.id.sales_volume);
			viewholder.Deductible_price=convertView.findViewById(R.id.Deductible_price);
			viewholder.coupon=convertView.findViewById(R.id.coupon);
			viewholder.tx_zhuan=convertView.findViewById(R.id.tx_zhuan);
			viewholder.tx_zhuan.setVisibility(View.GONE);
			viewholder.rel_quan=convertView.findViewById(R.id.rel_quan);
			convertView.setTag(viewholder);
		}else {
			viewholder=(ViewHolder) convertView.getTag();
		}
		if (list.size()>0) {
		FanLiGoodsDetaiBean.DataBean data=list.get(position);
		if (data!=null) {
			// Only the first entry of the picture list is shown; getGoods_pic must return a
			// non-empty list, or get(0) throws.
			String goods_pic=data.getGoods_pic().get(0);
			String quan_price;
			if (!TextUtils.isEmpty(goods_pic)) {
				// A protocol-relative URL gets https: prefixed, matching the other goods adapters.
				if (!goods_pic.startsWith("http")) {
					goods_pic="https:"+goods_pic;
				}
                GlideApp.with(context).load(goods_pic).centerCrop().into(viewholder.img);
            }
			viewholder.tx_title.setText(data.getGoods_name());
			// Shown price is the goods price minus the coupon.
			viewholder.tx_money_num.setText("￥"+getYhPrice(data.getGoods_price(),data.getQuan_price()));
            // The original price is shown bare, without a currency sign, and struck through two
            // lines below.
            viewholder.tx_yj_money.setText(data.getGoods_price());
			viewholder.sales_volume.setText("销量："+data.getSales_num()+"件");
            // Setting the flags replaces any paint flags the TextView already had with
            // strike-through plus anti-aliasing.
            viewholder.tx_yj_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			String quan="";
            if (!TextUtils.isEmpty(quan)) {
				viewholder.rel_quan.setVisibility(View.VISIBLE);
				viewholder.Deductible_price.setText("可抵扣："+quan+"元");
			}else {
				viewholder.rel_quan.setVisibility(View.GONE);
			}

            quan_price=data.getQuan_price();
            // Any non-empty coupon text, including "0", shows the coupon label; null or empty
            // hides it, which also resets recycled rows.
            if(quan_price==null||quan_price.isEmpty()){
                viewholder.quan.setVisibility(View.GONE);
            }else{
                viewholder.quan.setVisibility(View.VISIBLE);
                viewholder.quan.setText("可抵扣 ¥"+data.getQuan_price());
            }


		}
		}
		return convertView;
	}


	/**
	 * Returns the price after the coupon, with its decimals: 19.9 minus 5 gives 14.9. No coupon
	 * leaves the goods price; an unparseable input returns 0.
	 */
	private String  getYhPrice(String goodsPrice, String quanMonney){
		BigDecimal originPrice = BigDecimal.ZERO;
		BigDecimal quanMoneyD = BigDecimal.ZERO;
		try {
			originPrice = new BigDecimal(goodsPrice);
			// An empty coupon counts as zero, but a null or empty goods price fails parsing and
			// drops into the catch.
			quanMoneyD = TextUtils.isEmpty(quanMonney) ? BigDecimal.ZERO : new BigDecimal(quanMonney);
		}catch (Exception e){
			return "0";
		}
		// toPlainString avoids exponent notation, and the result takes the larger input scale, so
		// 19.90 minus 5 gives 14.90.
		return originPrice.subtract(quanMoneyD).toPlainString();
	}
	

	public class ViewHolder{
		public ImageView img;
		public TextView tx_title;
		public TextView tx_money_num;
		public TextView tx_yj_money;
		public TextView sales_volume;
		public TextView Deductible_price;
		public TextView coupon;
		public TextView tx_zhuan;
		public RelativeLayout rel_quan;
        public TextView quan;
}
}
