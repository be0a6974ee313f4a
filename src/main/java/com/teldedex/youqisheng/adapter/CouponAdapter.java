/*
 * Lists CouponsBean.CouponData records. Each row shows the goods image, name, coupon amount,
 * amount consumed, creation time, price after the coupon and the struck-through original price.
 * The constructor's list is held directly, and addAll appends to it without notifying, so the
 * caller must call notifyDataSetChanged afterwards for new rows to appear. getView recycles rows
 * through a VieHolder in the view tag and loads images with Picasso.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.CouponsBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
	private Context Context;
	private List<CouponsBean.CouponData> list;
	public CouponAdapter(Context context,List<CouponsBean.CouponData> list) {
		this.Context = context;
		this.list = list;
	}
	/**
	 * Appends to the constructor's list object itself, so a fixed-size or unmodifiable list there
	 * makes this throw.
	 */
	public void addAll(List<CouponsBean.CouponData> listData){
		list.addAll(listData);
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
		VieHolder vieHolder;
		if (convertView == null) {
			vieHolder = new  VieHolder();
			convertView = LayoutInflater.from(Context).inflate(R.layout.list_item, null);
			vieHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			vieHolder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
			vieHolder.coupon = (TextView) convertView.findViewById(R.id.coupon);
			vieHolder.phone_fee = (TextView) convertView.findViewById(R.id.phone_fee);
			vieHolder.time = (TextView) convertView.findViewById(R.id.time);
			vieHolder.tx_price_new = (TextView) convertView.findViewById(R.id.tx_price_new);
			vieHolder.tx_price_old = (TextView) convertView.findViewById(R.id.tx_price_old);
			convertView.setTag(vieHolder);
		}else {
			vieHolder = (VieHolder) convertView.getTag();
		}
		CouponsBean.CouponData coupon2 = list.get(position);
		if (coupon2 != null) {
			String gicon = coupon2.getGicon();
			if (!TextUtils.isEmpty(gicon)) {
				String url = "";
				if (!gicon.startsWith("http")) {
					url = "https:"+gicon;
				}else {
					url = gicon;
				}
				// RGB_565 decodes at two bytes per pixel instead of four, so a 300x300 thumbnail
				// takes 180,000 bytes rather than 360,000, at the cost of transparency.
				Picasso.with(Context).load(url)
				.resize(300, 300).centerCrop()
				.config(Bitmap.Config.RGB_565)
				.into(vieHolder.icon);
			}
			vieHolder.tx_title.setText(coupon2.getGname());
			vieHolder.coupon.setText("券金额："+"¥"+coupon2.getQuanprice());
			vieHolder.phone_fee.setText("消耗："+"¥"+coupon2.getYe());
			vieHolder.time.setText(coupon2.getCreate_time());
			vieHolder.tx_price_new.setText("¥"+coupon2.getGquanprice());
			vieHolder.tx_price_old.setText("原价："+"¥"+coupon2.getGprice());
			vieHolder.tx_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			
		}
		return convertView;
	}
	 public  class VieHolder{
		 public ImageView icon;
		 public TextView tx_title;
		 public TextView coupon;
		 public TextView phone_fee;
		 public TextView time;
		 public TextView tx_price_new;
		 public TextView tx_price_old;
	 }

}
