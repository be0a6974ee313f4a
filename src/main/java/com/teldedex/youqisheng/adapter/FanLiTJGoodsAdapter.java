/*
 * Shows recommended goods as rows with a thumbnail, a name and a price line whose suffix depends
 * on the item's type. The list is held by reference and read on every call, so changes the caller
 * makes to it appear once the widget redraws. Rows are inflated once and then reused through a
 * holder kept in the view tag.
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
import com.teldedex.youqisheng.entity.TJGoodsBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FanLiTJGoodsAdapter extends BaseAdapter {
	private List<TJGoodsBean.DataBean> list;
	private Context context;
	public FanLiTJGoodsAdapter(Context context,List<TJGoodsBean.DataBean> list) {
		this.context=context;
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fanli_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tx_title=(TextView) convertView.findViewById(R.id.tx_title);
			holder.tx_money=(TextView) convertView.findViewById(R.id.tx_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TJGoodsBean.DataBean bean = list.get(position);
		if (bean!=null) {
			List<String> goods_pic = bean.getGoods_pic();
			// Only the first picture is used, cropped to 200×200 pixels; a null or empty picture
			// list leaves the image view untouched.
			if (goods_pic!=null&&goods_pic.size()>0) {
				String pic = goods_pic.get(0);
				if (!TextUtils.isEmpty(pic)) {
					Picasso.with(context).load(pic).config(Bitmap.Config.RGB_565).resize(200, 200).centerCrop().into(holder.img);
				}
			}
			holder.tx_title.setText(bean.getGoods_name());
			// getType() must not return null here, since equals is called on it. For type "2" and
			// price 9.9 the text is "¥9.9" followed by the fanli_ye string; any type other than
			// "1", "2" or "3" leaves the price line empty.
			String type = bean.getType();
			String num="";
			if (type.equals("1")) {
				num="¥"+bean.getGoods_price()+context.getString(R.string.fanli_hf);
			}else if(type.equals("2")){
				num="¥"+bean.getGoods_price()+context.getString(R.string.fanli_ye);
			}else if (type.equals("3")) {
				num="¥"+bean.getGoods_price()+context.getString(R.string.fanli_qf);
			}
			holder.tx_money.setText(num);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView img;
		public TextView tx_title;
		public TextView tx_money;
	}
}
