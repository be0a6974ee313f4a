/*
 * Binds ZYCommodyList goods entries to list_goods_item rows: a rounded 300x300 thumbnail loaded by
 * Picasso, the name, Taobao price and sales count, plus a coupon block shown only for a nonzero
 * coupon amount. addData appends a page to the current list, whereas getData replaces the list
 * with the caller's reference, so a later addData grows the caller's list too. Row views are
 * looked up once and cached in a ViewHolder set as the view tag.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.MyImageView;
import com.teldedex.youqisheng.entity.ZYCommodyList;
import com.teldedex.youqisheng.tools.PicassoRoundTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 *商品简述的Listview适配器
 */
public class MyListviewAdapter extends BaseAdapter{
	private Context context;
	private List<ZYCommodyList.ZYData>list=new ArrayList<>();
	public MyListviewAdapter(Context context) {
		this.context = context;
	}
	
	public void addData(List<ZYCommodyList.ZYData>list){
		this.list.addAll(list);
	}
	public void getData(List<ZYCommodyList.ZYData>list){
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
			convertView=LayoutInflater.from(context).inflate(R.layout.list_goods_item, null);
			viewholder.img=(MyImageView) convertView.findViewById(R.id.icon);
			viewholder.tx_title=(TextView) convertView.findViewById(R.id.tx_title);
			viewholder.price_tb=(TextView) convertView.findViewById(R.id.price_tb);
			viewholder.sales_volume=(TextView) convertView.findViewById(R.id.sales_volume);
			viewholder.Deductible_price=(TextView) convertView.findViewById(R.id.Deductible_price);
			viewholder.coupon=(TextView) convertView.findViewById(R.id.coupon);
			viewholder.tx_zhuan=(TextView) convertView.findViewById(R.id.tx_zhuan);
			// tx_zhuan is hidden once at inflation and never shown again by this adapter.
			viewholder.tx_zhuan.setVisibility(View.GONE);
			viewholder.rel_quan=(RelativeLayout) convertView.findViewById(R.id.rel_quan);
			convertView.setTag(viewholder);
		}else {
			viewholder=(ViewHolder) convertView.getTag();
		}
		if (list.size()>0) {
		ZYCommodyList.ZYData data=list.get(position);
		if (data!=null) {
			String goods_pic=data.getGoods_pic();
			// quan_price is compared as text below: "0" and "0.0" hide the coupon block, but
			// "0.00" would show it.
			String quan_price=data.getQuan_price();
			if (!TextUtils.isEmpty(goods_pic)) {
				if (!goods_pic.startsWith("http")) {
					goods_pic="https:"+goods_pic;
				}
				// Resizing to 300x300 and center-cropping before the round transform means every
				// thumbnail is decoded at the same size.
				Picasso.with(context).load(goods_pic).resize(300, 300).centerCrop().transform(new PicassoRoundTransform()).into(viewholder.img);
            }
			viewholder.tx_title.setText(data.getGoods_name());
			viewholder.price_tb.setText("淘宝价："+data.getGoods_price()+"元");
			viewholder.sales_volume.setText("销量："+data.getSales_num()+"件");
			// 券金额不为空且不为0时才显示
			if (!TextUtils.isEmpty(quan_price)&&!quan_price.equals("0")&&!quan_price.equals("0.0")) {
				viewholder.rel_quan.setVisibility(View.VISIBLE);
				viewholder.Deductible_price.setText("可抵扣："+quan_price+"元");
			}else {
				// Hiding explicitly matters because recycled rows may carry a visible block from
				// an earlier item.
				viewholder.rel_quan.setVisibility(View.GONE);
			}
			
			
		}
		}
		return convertView;
	}

	public class ViewHolder{
		public MyImageView img;
		public TextView tx_title;
		public TextView price_tb;
		public TextView sales_volume;
		public TextView Deductible_price;
		public TextView coupon;
		public TextView tx_zhuan;
		public RelativeLayout rel_quan;
}
}
