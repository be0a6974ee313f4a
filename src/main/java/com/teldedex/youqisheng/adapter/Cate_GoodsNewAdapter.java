/*
 * Binds FanliGoodsBean.DataBean items to list_flgoods_item_new rows, showing the name, sales
 * count, price, a type label and a rounded thumbnail loaded with Picasso. getData replaces the
 * backing list, addData appends to it and clean empties it, and each is followed by
 * notifyDataSetChanged so the attached widget redraws. Rows are recycled through a ViewHolder kept
 * in the view's tag. The one PicassoRoundTransform made in the constructor is shared by every
 * image request.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.FanliGoodsBean;
import com.teldedex.youqisheng.tools.PicassoRoundTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Cate_GoodsNewAdapter extends BaseAdapter {
	private Context context;
	private List<FanliGoodsBean.DataBean> list = new ArrayList<>();
	private PicassoRoundTransform picassoRoundTransform;

	public Cate_GoodsNewAdapter(Context context) {
		if (picassoRoundTransform == null) {
			picassoRoundTransform = new PicassoRoundTransform();
		}
		this.context = context;
	}

	public void addData(List<FanliGoodsBean.DataBean> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list object rather than a copy, so later addData or clean calls modify it
	 * too. A null argument makes getCount throw.
	 */
	public void getData(List<FanliGoodsBean.DataBean> listData) {

		list = listData;
		notifyDataSetChanged();
	}

	public void clean() {
		list.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.list_flgoods_item_new, null);
			viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
			viewHolder.tx_title = (TextView) view.findViewById(R.id.tx_title);
			viewHolder.tx_jiage = (TextView) view.findViewById(R.id.tx_jiage);
			viewHolder.tx_sale_num = (TextView) view
					.findViewById(R.id.tx_sale_num);
			viewHolder.quanfan_price = (TextView) view
					.findViewById(R.id.quanfan_price);
			viewHolder.coupon = (TextView) view.findViewById(R.id.coupon);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		FanliGoodsBean.DataBean dataBean = list.get(i);
		if (dataBean != null) {
			viewHolder.tx_title.setText(dataBean.getGoods_name());
			viewHolder.tx_sale_num.setText("销量：" + dataBean.getSales_num());

			String type = dataBean.getType();
			// Price and label are set only for a non-empty type, so otherwise a recycled row keeps
			// the earlier item's text. Types "1" to "4" map to string resources, and any other
			// value gives an empty label.
			if (!TextUtils.isEmpty(type)) {
				String typeS = "";
				if (type.equals("1")) {
					typeS = context.getString(R.string.fanli_hf);
				}else if (type.equals("2")) {
					typeS = context.getString(R.string.fanli_ye);
				}else if (type.equals("3")) {
					typeS = context.getString(R.string.fanli_qf_g);
				}else if (type.equals("4")){
					typeS =  context.getString(R.string.fanli_line);
				}
				viewHolder.tx_jiage.setText("¥" + dataBean.getGoods_price());
				viewHolder.coupon.setText(typeS);
			}
			List<String> icons = dataBean.getGoods_pic();
			if (icons != null) {
				if (icons.size() > 0) {
					String iconUrl = icons.get(0);
					if (!TextUtils.isEmpty(iconUrl)) {
						// Picasso's centerCrop needs a target size, so resize(300, 300) comes
						// first: the picture is scaled to cover 300x300, cropped at the centre,
						// then rounded by the transform. Only the first URL is used, and without
						// one the icon keeps its previous image.
						Picasso.with(context).load(iconUrl).resize(300, 300)
								.centerCrop()
								.transform(picassoRoundTransform)
								.into(viewHolder.icon);
					}
				}
			}
		}
		return view;
	}

	public class ViewHolder {
		public ImageView icon;
		public TextView tx_title;
		public TextView tx_jiage;
		public TextView tx_sale_num;
		public TextView quanfan_price;
		public TextView coupon;
	}
}
