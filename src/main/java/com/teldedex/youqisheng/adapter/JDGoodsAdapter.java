/*
 * Displays goods in rows built from R.layout.jd_goods_item, showing the picture, name, price and a
 * deduction amount with the discount's fraction cut off. Items are appended with addList and
 * removed with clear; neither call notifies the view, so callers refresh afterwards. The store
 * label and logo follow the isJD flag of the shared UserConfig instance, which is read on every
 * bind, so changing that flag affects rows as they are next drawn.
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
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.JinDMeuaGoodsBean;
import com.teldedex.youqisheng.entity.UserConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class JDGoodsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Internal list owned by the adapter. addList copies the given items into it, so later changes
	 * to the caller's list are not seen.
	 */
	private List<JinDMeuaGoodsBean.GoodsDataBean> jdBean = new ArrayList<>();
	private final UserConfig userConfig = UserConfig.instance();

	public JDGoodsAdapter(Context context) {
		this.context = context;
	}

	public void addList(List<JinDMeuaGoodsBean.GoodsDataBean> list) {
		// Appends to the current items, so repeated page loads accumulate. Call clear first to
		// replace the contents.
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
			viewHold.img_jd_pdd = (ImageView) convertView.findViewById(R.id.img_jd_pdd);
			viewHold.tx_title = (TextView) convertView
					.findViewById(R.id.tx_title);
			viewHold.tx_jd_pdd = (TextView) convertView.findViewById(R.id.tx_jd_pdd);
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
			if (!TextUtils.isEmpty(url)) {
				// Pictures are loaded as RGB_565 at 300 by 300 and center-cropped. An empty or
				// null URL skips the load.
				Picasso.with(context).load(url)
						.config(Bitmap.Config.RGB_565).resize(300, 300)
						.centerCrop().into(viewHold.img_icon);
			}
			viewHold.tx_title.setText(bean.getSkuName());
			viewHold.all_money.setText("¥" + bean.getWlPrice());

			// The discount string is cut at its first dot, so only whole units show: "12.50"
			// becomes "12", and "8" stays "8".
			String disc = bean.getDiscount();
			String substr = disc;
			if (disc.contains(".")) {
				substr = disc.substring(0, disc.indexOf("."));
			}

			viewHold.tx_quan_money.setText("可抵扣 ¥" + substr);
			// isJD true picks R.drawable.pptj_icon3 and the first label; false picks
			// R.drawable.pddlogo and the second label.
			if (userConfig.isJD) {
				viewHold.img_jd_pdd.setImageResource(R.drawable.pptj_icon3);
				viewHold.tx_jd_pdd.setText("京东价 ");
			} else {
				viewHold.img_jd_pdd.setImageResource(R.drawable.pddlogo);
				viewHold.tx_jd_pdd.setText("拼多多价 ");
			}

		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView img_jd_pdd;
		public ImageView img_icon;
		public TextView tx_title;
		public TextView tx_jd_pdd;
		public TextView all_money;
		public TextView tx_quan_money;
	}

}
