/*
 * Fills a grid of product cards with image, title, platform badge, commission, price after coupon,
 * struck-through original price, sales count and an optional coupon line. The list passed to the
 * constructor is read by reference; addData appends a batch to it, and getData switches to a new
 * list. Cards are inflated once and then reused through a holder in the view tag, so every bind
 * resets each field it uses, including whether the coupon line is visible.
 */
package com.teldedex.youqisheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.MyImageView;
import com.teldedex.youqisheng.entity.CommodyList;
import com.teldedex.youqisheng.tools.AsynImageLoadFromService;
import com.teldedex.youqisheng.tools.ImageLruCache;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridAdapter extends BaseAdapter{
	private List<CommodyList.Data> list;
	private Context context;
	private ImageLruCache lruCache;
	private AsynImageLoadFromService imageLoader;
	public GridAdapter(Context context,List<CommodyList.Data> list) {
		this.context=context;
		this.list=list;
	}
	/**
	 * Appends to the current list, which must therefore accept additions.
	 */
	public void addData(List<CommodyList.Data> dataList){
		list.addAll(dataList);
	}
	/**
	 * Empties the current list, unless it is the one passed in, before taking the new reference, so a list the caller still holds
	 * from the constructor is cleared as well.
	 */
	public void getData(List<CommodyList.Data> dataList){
		if (list!=dataList) {
			list.clear();
		}
		list=dataList;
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_grid, null);
			holder.img=(MyImageView) convertView.findViewById(R.id.img);
			holder.tx_title=(TextView) convertView.findViewById(R.id.tx_title);
			holder.tx_money=(TextView) convertView.findViewById(R.id.tx_money);
			holder.people=(TextView) convertView.findViewById(R.id.people);
			holder.quan_num=(TextView) convertView.findViewById(R.id.quan_num);
			holder.news=(TextView) convertView.findViewById(R.id.news);
			holder.tx_money_num=(TextView) convertView.findViewById(R.id.tx_money_num);
			holder.tx_yj_money=(TextView) convertView.findViewById(R.id.tx_yj_money);
			holder.img_small_icon=(ImageView) convertView.findViewById(R.id.img_small_icon);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		CommodyList.Data data = list.get(position);
		if (data!=null) {
			String pic = data.getPic();
			if (!pic.startsWith("http")) {
				pic="https:"+pic;
			}
			Picasso.with(context).load(pic).resize(300, 300).centerCrop().config(Bitmap.Config.RGB_565).into(holder.img);
			holder.tx_title.setText(data.getD_title());
			// An isTmall value of "1" selects the tm badge and every other value selects tb; the
			// value must be non-null.
			if (data.getIsTmall().equals("1")) {
				holder.img_small_icon.setImageResource(R.drawable.tm);
			}else {
				holder.img_small_icon.setImageResource(R.drawable.tb);
			}
			holder.tx_money.setText("赚 ¥"+data.getYg_commission()); 
			holder.tx_money_num.setText("券后价: ¥"+data.getPrice());
			holder.tx_yj_money.setText("¥"+data.getOrg_Price());
			// setFlags replaces the paint's flags rather than adding to them, leaving exactly
			// strike-through and anti-aliasing on the original price.
			holder.tx_yj_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);   
			holder.people.setText(data.getSales_num()+" 人已买");
			String quan_price = data.getQuan_price();
			// The coupon line is shown only for a non-empty coupon value and hidden otherwise, so
			// a recycled card never keeps another item's coupon; a value of "5" reads "可抵扣 ¥5".
			if (quan_price!= null&&!quan_price.equals("")) {
				holder.quan_num.setVisibility(View.VISIBLE);
				holder.quan_num.setText("可抵扣 ¥"+data.getQuan_price());
			}else {
				holder.quan_num.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public MyImageView img;
		public TextView tx_title;
		public TextView tx_money;
		public TextView people;
		public TextView quan_num;
		public TextView news;
		public TextView tx_money_num;
		public TextView tx_yj_money;
		public ImageView img_small_icon;
	}
}
