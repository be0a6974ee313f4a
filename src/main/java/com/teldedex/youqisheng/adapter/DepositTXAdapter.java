/*
 * Lists withdrawal records from DepositTXBean.TXdata in fourdetail rows. Each row shows the amount
 * with a leading "+", the payout destination, a review status and the raw time string. addList
 * appends without notifying, so the caller must call notifyDataSetChanged. Rows are recycled
 * through a ViewHolder in the view tag.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.DepositTXBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DepositTXAdapter extends BaseAdapter {
	private Context context;
	private List<DepositTXBean.TXdata> LiXiList = new ArrayList<>();
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

	public DepositTXAdapter(Context context) {
		this.context = context;
	}

	public void addList(List<DepositTXBean.TXdata> list) {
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
					R.layout.fourdetail, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.num = (TextView) convertView.findViewById(R.id.num);
			viewHolder.tx_state = (TextView) convertView.findViewById(R.id.tx_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DepositTXBean.TXdata txdata = LiXiList.get(position);
		if (txdata != null) {
			viewHolder.num.setText("+" + txdata.getA_price());
			// Types "1" and "2" name two payout services, and every other value is shown as bank
			// card. A null type throws.
			String a_type = txdata.getA_type();
			if (a_type.equals("1")) {
				viewHolder.title.setText("提现到："+"支付宝");
			}else if (a_type.equals("2")) {
				viewHolder.title.setText("提现到："+"微信");
			}else {
				viewHolder.title.setText("提现到："+"银行卡");
			}
			// Status "1" shows as under review and "2" as approved, and anything else is shown as
			// failed. A null status throws.
			String tx_state = txdata.getStatus();
			if (tx_state.equals("1")) {
				viewHolder.tx_state.setText("审核中");
			}else if (tx_state.equals("2")) {
				viewHolder.tx_state.setText("已通过");
			}else {
				viewHolder.tx_state.setText("审核失败");
			}
			// The time is shown exactly as received, without the date formatter.
			String time = txdata.getA_time();
			viewHolder.time.setText(time);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView time;
		public TextView title;
		public TextView num;
		public TextView tx_state;
	}
}
