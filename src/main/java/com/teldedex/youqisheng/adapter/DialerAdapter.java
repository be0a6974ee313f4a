/*
 * Shows dialer search results, one dialer_search_cell row per Contact with its name and number.
 * The constructor's list is used directly, so changes to it appear once notifyDataSetChanged is
 * called. Rows are recycled through a ViewHolder kept in the view tag, so only newly inflated rows
 * run findViewById.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.tools.Contact;

import java.util.List;

public class DialerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Contact> list;  
	
	public DialerAdapter(Context context, List<Contact> inLists){
		inflater = LayoutInflater.from(context);
		list = inLists;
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
			holder = new ViewHolder();
			// With a null root, the row's XML root layout parameters are dropped.
			convertView = inflater.inflate(R.layout.dialer_search_cell, null);
			holder.dialer_search_name = (TextView) convertView.findViewById(R.id.dialer_search_name);
			holder.dialer_search_num = (TextView) convertView.findViewById(R.id.dialer_search_num);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.dialer_search_name.setText(list.get(position).name);
		holder.dialer_search_num.setText(list.get(position).num);
		return convertView;  
	}  
	  
	class ViewHolder{  
		public TextView dialer_search_name;
		public TextView dialer_search_num;
	} 
}
