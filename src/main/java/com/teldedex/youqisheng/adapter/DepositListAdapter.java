/*
 * Lists AllLiXiLog.LiXitLog entries in onedetail_item rows. Each row shows the interest amount
 * with a leading "+", a fixed title text and the entry's time formatted as yyyy-MM-dd-HH:mm:ss.
 * addList appends without notifying, so the caller must call notifyDataSetChanged. Rows are
 * recycled through a ViewHolder in the view tag.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.AllLiXiLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DepositListAdapter extends BaseAdapter {
	private Context context;
	private List<AllLiXiLog.LiXitLog> LiXiList = new ArrayList<>();
	/**
	 * Formats in the device's default time zone and locale, and this one instance is shared by
	 * every getView call on the adapter.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

	public DepositListAdapter(Context context) {
		this.context = context;
	}

	public void addList(List<AllLiXiLog.LiXitLog> list) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.onedetail_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AllLiXiLog.LiXitLog liXiLog = LiXiList.get(position);
		if (liXiLog != null) {
			viewHolder.num.setText("+" + liXiLog.getInterest());
			viewHolder.title.setText("利息");
			String time = liXiLog.getTime();
			// seconds timestamp -> milliseconds
			if (time.length() == 10) {
				time = time + "000";
			}
			// A 10-character value such as "1700000000" has become "1700000000000" here. A value
			// of any other length is parsed as milliseconds unchanged. A null time throws at the
			// length check, and a non-numeric one throws in parseLong.
			String format2 = format.format(Long.parseLong(time));
			viewHolder.time.setText(format2);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView time;
		public TextView title;
		public TextView num;
	}
}
