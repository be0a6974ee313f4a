/*
 * Lists the entries of one call history as rows showing time, call kind and duration, read from
 * the public fields of each CallsLogbean. getView reuses recycled rows through a ViewHolder tag
 * and maps the numeric call type to a text label.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.tools.CallsLogbean;

import java.util.List;

public class HistoryDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CallsLogbean> list;

	public HistoryDetailAdapter(Context context, List<CallsLogbean> list) {
		inflater = LayoutInflater.from(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflation and the three lookups run only for a new row; a recycled row takes its
			// holder from the tag.
			convertView = inflater.inflate(R.layout.history_detail_cell, null);
			holder = new ViewHolder();
			holder.detail_time = (TextView) convertView
					.findViewById(R.id.detail_time);
			holder.detail_status = (TextView) convertView
					.findViewById(R.id.detail_status);
			holder.detail_duration = (TextView) convertView
					.findViewById(R.id.detail_duration);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CallsLogbean cl = list.get(position);
		holder.detail_time.setText(cl.date);
		String status = "";
		// Type 1 gives the incoming label, 2 the outgoing label and 3 the missed label. Any other
		// type leaves the status empty, which also clears a label left on a recycled row.
		switch (cl.type) {
		case 1: {
			status = "呼入";
			break;
		}
		case 2: {
			status = "呼出";
			break;
		}
		case 3: {
			status = "未接";
			break;
		}
		}
		holder.detail_status.setText(status);
		// duraction is shown exactly as stored, with no formatting.
		holder.detail_duration.setText(cl.duraction);

		return convertView;
	}

	class ViewHolder {
		public TextView detail_time, detail_status, detail_duration;
	}
}
