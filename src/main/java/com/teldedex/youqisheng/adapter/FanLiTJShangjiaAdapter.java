/*
 * Shows recommended merchants as rows with a logo and a nickname, reusing rows through a holder
 * stored in the view tag. The list passed to the constructor is kept by reference and read on
 * every call.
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
import com.teldedex.youqisheng.entity.TJSj_Bean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FanLiTJShangjiaAdapter extends BaseAdapter {
	private List<TJSj_Bean.DataBean> list;
	private Context context;

	public FanLiTJShangjiaAdapter(Context context, List<TJSj_Bean.DataBean> list) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sj_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
			holder.img_small_icon = (ImageView) convertView.findViewById(R.id.img_small_icon);
			// The small badge from the shared row layout is hidden once, at inflation; nothing
			// here shows it again, so recycled rows keep it hidden.
			holder.img_small_icon.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TJSj_Bean.DataBean bean = list.get(position);
		if (bean != null) {
			String pic = bean.getLogo();
			if (!TextUtils.isEmpty(pic)) {
				// A logo given as a relative path is joined to a fixed server prefix, so "a/b.png"
				// becomes that prefix followed by "a/b.png"; values that already start with
				// "http", which includes "https", are used unchanged.
				if (!pic.startsWith("http")) {
					pic = "http://203.0.113.10/" + pic;
				}
				Picasso.with(context).load(pic).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(holder.img);
			}
			holder.tx_title.setText(bean.getNick_name());
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView img;
		public TextView tx_title;
		public ImageView img_small_icon;
	}
}
