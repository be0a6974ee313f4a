/*
 * Shows a list of strings as single-text grid cells, one string per cell, reusing cells through a
 * holder kept in the view tag. The list is held by reference, and addList can swap it for another
 * one.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;

import java.util.List;

public class GridAppSearchAdapter extends BaseAdapter{
	private List<String> list;
	private Context context;
	public GridAppSearchAdapter(Context context,List<String> list) {
		this.context=context;
		this.list=list;
	}
	/**
	 * Swaps in a new list reference without copying it or refreshing the grid, so later changes
	 * the caller makes to that list show on the next redraw.
	 */
	public void addList(List<String> list){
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

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder=null;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.grid_search_history, null);
			holder.tx_search_his=(TextView) convertView.findViewById(R.id.tx_search_his);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Each string is shown exactly as stored, with no trimming or formatting.
		String name = list.get(position);
		holder.tx_search_his.setText(name);
		return convertView;
	}
	public class ViewHolder{
		public TextView tx_search_his;
	}
}
