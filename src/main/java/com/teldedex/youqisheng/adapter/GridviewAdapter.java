/*
 * Binds a list of CommodyListTj.Data items to grid cells inflated from R.layout.item. Each cell
 * shows a picture, a title, a price line with a store icon, and a deductible amount. getView
 * reuses a recycled cell through the ViewHolder stored in its tag, so the view lookups run once
 * per cell, and then fills the cell from the item at that position. The constructor keeps a
 * reference to the caller's list, and getCount reads its size on every call.
 */
package com.teldedex.youqisheng.adapter;

import android.annotation.SuppressLint;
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
import com.teldedex.youqisheng.entity.CommodyListTj;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridviewAdapter extends BaseAdapter {
	private Context context;
	private List<CommodyListTj.Data> list;

	public GridviewAdapter(Context context, List<CommodyListTj.Data> list) {
		this.context = context;
		this.list = list;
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
		ViewHolder viewHold = null;
		// A new cell is inflated and its child views are looked up once. The holder is stored as
		// the tag, so a recycled cell skips the lookups in the else branch.
		if (convertView == null) {
			viewHold = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);

			viewHold.img = (ImageView) convertView.findViewById(R.id.img);
			viewHold.tx_title = (TextView) convertView
					.findViewById(R.id.tx_title);
			viewHold.tx_money = (TextView) convertView
					.findViewById(R.id.tx_money);
			viewHold.tx_quan_num = (TextView) convertView
					.findViewById(R.id.tx_quan_num);
			viewHold.img_small_icon = (ImageView) convertView
					.findViewById(R.id.img_small_icon);
			convertView.setTag(viewHold);

		} else {
			viewHold = (ViewHolder) convertView.getTag();
		}
		CommodyListTj.Data bean = list.get(position);
		// A null item is not bound, so its cell keeps whatever the inflated or recycled view
		// already showed.
		if (bean != null) {
			String url = bean.getPic();
			if (!TextUtils.isEmpty(url)) {
				// Pictures are decoded as RGB_565, resized to 200 by 200 and center-cropped. An
				// empty or null URL makes no load request.
				Picasso.with(context).load(url)
						.config(Bitmap.Config.RGB_565).resize(200, 200)
						.centerCrop().into(viewHold.img);
			}
			viewHold.tx_title.setText(bean.getD_title());
			// getIsTmall() equal to "1" picks the first price label and R.drawable.tm. Any other
			// value, such as "0", picks the second label and R.drawable.tb.
			if (bean.getIsTmall().equals("1")) {
				viewHold.tx_money.setText("天猫价 ¥" + bean.getOrg_Price());
				viewHold.img_small_icon.setImageResource(R.drawable.tm);
			} else {
				viewHold.tx_money.setText("淘宝价 ¥" + bean.getOrg_Price());
				viewHold.img_small_icon.setImageResource(R.drawable.tb);
			}
			viewHold.tx_quan_num.setText("可抵扣 ¥" + bean.getQuan_price());

		}
		return convertView;
	}

	/**
	 * Holds the cell's child views so getView can rebind a recycled cell without calling
	 * findViewById again.
	 */
	public class ViewHolder {

		public ImageView img_small_icon;
		public ImageView img;
		public TextView tx_title;
		public TextView tx_money;
		public TextView tx_quan_num;
	}

}
