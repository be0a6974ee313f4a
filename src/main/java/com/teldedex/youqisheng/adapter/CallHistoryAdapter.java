/*
 * Shows call history grouped by contact. Each ContactBean carries its calls in its list, and a row
 * shows the contact's name with that call count, the number, a time and an icon for the first
 * call's direction. Tapping the info icon opens HistoryDetailActivity with the whole ContactBean
 * in a Bundle. addData swaps in a new list without notifying, so the caller refreshes afterwards.
 */
package com.teldedex.youqisheng.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.AppManager;
import com.teldedex.youqisheng.activity.HistoryDetailActivity;
import com.teldedex.youqisheng.tools.ContactBean;

import java.util.LinkedList;

public class CallHistoryAdapter extends BaseAdapter {

	private Activity context;
	private LinkedList<ContactBean> showLogs=new LinkedList<>();
	private LayoutInflater inflater;

	public CallHistoryAdapter(Activity context, LinkedList<ContactBean> showLogs) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.showLogs = showLogs;
	}

	public void addData(LinkedList<ContactBean> showLogs)
	{
		this.showLogs=showLogs;
	}

	@Override
	public int getCount() {
		return this.showLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return this.showLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled view without a tag is treated like no view, and a fresh row is inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.history_call_cell, null);
			holder = new Holder();
			holder.history_info=(ImageView) convertView.findViewById(R.id.history_info);
			holder.history_name=(TextView) convertView.findViewById(R.id.history_name);
			holder.hitsory_time=(TextView) convertView.findViewById(R.id.hitsory_time);
			holder.history_num = (TextView) convertView.findViewById(R.id.history_num);
			holder.history_state=(ImageView) convertView.findViewById(R.id.history_state);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Any exception while binding, such as a contact with an empty call list, is printed, and
		// the row is returned as far as it was filled.
		try {
			final ContactBean mContactBean = showLogs.get(position);

			// Example: a contact with three calls shows its name followed by " (3)".
			String name = mContactBean.contactName+" ("+mContactBean.list.size() +")";
			holder.history_name.setText(name);//显示 联系人

			String time = "";
			// The first call decides what is shown: its time when the call was today, its date
			// otherwise.
			if (mContactBean.list.get(0).istoday) {
				time = mContactBean.list.get(0).time;
			} else {
				time = mContactBean.list.get(0).date;
			}

			holder.history_state.setTag(Integer.valueOf(position));
			//1 呼入，2 呼出，3 未接来电
			if (holder.history_state.getTag() != null
					&& ((Integer) holder.history_state.getTag()) == position) {
				// Types other than 1 to 3 leave the state icon as it was.
				switch (showLogs.get(position).list.get(0).type) {

					case 1:
						holder.history_state
								.setBackgroundResource(R.drawable.call_status_incoming);
						break;
					case 2:
						holder.history_state
								.setBackgroundResource(R.drawable.call_status_outgoing);
						break;
					case 3:
						holder.history_state
								.setBackgroundResource(R.drawable.call_status_missed);
						break;
				}
			}

			holder.hitsory_time.setText(time);//显示 时间


				holder.history_num.setText(mContactBean.contactNumber);


			holder.history_info.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Bundle mBundle=new Bundle();
					mBundle.putSerializable("mContactBean", mContactBean);
					AppManager.getAppManager().startActivity(context, HistoryDetailActivity.class, mBundle);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}



	class Holder {
		ImageView history_info,history_state;
		TextView history_num,history_name,hitsory_time;
	}

}
