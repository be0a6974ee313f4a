/*
 * Lists CunKuanBean.CunKuanData records in onedetail_item rows. Each row shows the price with a
 * leading "+", the goods title, and the order number in the view whose id is time. Items are only
 * appended through addList, which does not call notifyDataSetChanged, so the caller must do so
 * after adding. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.CunKuanBean;

import java.util.ArrayList;
import java.util.List;

public class DepositCKAdapter extends BaseAdapter {
	private Context context;
	private List<CunKuanBean.CunKuanData> LiXiList = new ArrayList<>();

	public DepositCKAdapter(Context context) {
		this.context = context;
	}

	public void addList(List<CunKuanBean.CunKuanData> list) {
		LiXiList.addAll(list);
	}

	@Override
	public int getCount() {
		return LiXiList.size();
	}

	@Override
	public Object getItem(int position) {
		return LiXiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null parent the layout's root layout parameters are not applied, and the list
			// gives the row default ones.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.onedetail_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CunKuanBean.CunKuanData dbean = LiXiList.get(position);
		if (dbean != null) {
			viewHolder.num.setText("+" + dbean.getPrice());
			viewHolder.title.setText(dbean.getGoods_title());
			viewHolder.time.setText(dbean.getOrder_sn());
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView time;
		public TextView title;
		public TextView num;
	}
}
