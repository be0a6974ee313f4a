/*
 * Shows a list of phone-number strings, one per contact_cell row, recycling rows through a
 * ViewHolder kept in the view tag.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;

import java.util.ArrayList;
import java.util.List;

public class ContactPhoneAdapter extends BaseAdapter{
	private LayoutInflater inflager;
	private List<String> list = new ArrayList<>();
	/**
	 * Replaces the initial empty ArrayList with the caller's list itself, so the caller's later
	 * edits appear once notifyDataSetChanged is called. A null list makes getCount throw.
	 */
	public ContactPhoneAdapter(Context context, List<String> list) {
		inflager = LayoutInflater.from(context);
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
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflager.inflate(R.layout.contact_cell, null);
			viewHolder.contact_phone = (TextView) view.findViewById(R.id.contact_phone);
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.contact_phone.setText(list.get(i));
		return view;
	}
	class ViewHolder{
		public TextView contact_phone;
	}
}
