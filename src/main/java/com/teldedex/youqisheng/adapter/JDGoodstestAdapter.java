/*
 * Uses the same row layout as the goods list but with a reduced binding: picture, name, price and
 * a deduction amount, with no store icon or label. Items accumulate through addList and are
 * dropped by clear, and neither call sends a change notification, so the caller refreshes the
 * list. Recycled rows keep their views in a ViewHolder tag.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.JinDMeuaGoodsBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class JDGoodstestAdapter extends BaseAdapter {
	private Context context;
	/**
	 * addList copies items into this owned list, so it never shares the caller's list.
	 */
	private List<JinDMeuaGoodsBean.GoodsDataBean> jdBean = new ArrayList<>();

	public JDGoodstestAdapter(Context context) {
		this.context = context;
	}

	public void addList(List<JinDMeuaGoodsBean.GoodsDataBean> list) {
		// Appends to the items already held; call clear first to start over.
		jdBean.addAll(list);
	}

	public void clear() {
		jdBean.clear();
	}

	@Override
	public int getCount() {
		return jdBean.size();
	}

	@Override
	public Object getItem(int position) {
		return jdBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHold = null;
		if (convertView == null) {
			viewHold = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jd_goods_item, null);

			viewHold.img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			viewHold.tx_title = (TextView) convertView
					.findViewById(R.id.tx_title);
			viewHold.all_money = (TextView) convertView
					.findViewById(R.id.all_money);
			viewHold.tx_quan_money = (TextView) convertView
					.findViewById(R.id.tx_quan_money);
			convertView.setTag(viewHold);

		} else {
			viewHold = (ViewHolder) convertView.getTag();
		}
		JinDMeuaGoodsBean.GoodsDataBean bean = jdBean.get(position);
		if (bean != null) {
			String url = bean.getPicUrl();
			// An empty URL is loaded as no image, which clears the view.
			Picasso.with(context).load(url == null || url.isEmpty() ? null : url)
					.config(Bitmap.Config.RGB_565).resize(300, 300)
					.centerCrop().into(viewHold.img_icon);

			viewHold.tx_title.setText(bean.getSkuName());
			viewHold.all_money.setText("¥" + bean.getWlPrice());

			// Keeps only the part before the first dot, so "5.00" shows as 5 and "20" stays 20.
			String disc = bean.getDiscount();
			String substr = disc;
			if (disc.contains(".")) {
				substr = disc.substring(0, disc.indexOf("."));
			}

			viewHold.tx_quan_money.setText("可抵扣 ¥" + substr);

		}
		return convertView;
	}

	/**
	 * Only the four views bound here are cached; the layout's other views are left as inflated.
	 */
	public class ViewHolder {

		public ImageView img_icon;
		public TextView tx_title;
		public TextView all_money;
		public TextView tx_quan_money;
	}

}
