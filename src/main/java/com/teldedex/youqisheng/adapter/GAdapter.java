/*
 * Shows category names as single-text rows, taking each name straight from the entry's public
 * cate_name field. The list passed to the constructor replaces the initial empty list and is read
 * by reference. Rows are recycled through a holder in the view tag, and item ids equal positions.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.TBbean;

import java.util.ArrayList;
import java.util.List;

public class GAdapter extends BaseAdapter {
	private List<TBbean> list=new ArrayList<TBbean>();
	private Context context;
	public GAdapter(Context context,List<TBbean> list) {
		this.list=list;
		this.context=context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if (convertView==null) {
			holder=new Holder();
			// Inflating with a null parent leaves the row root without layout params from the list
			// it is shown in.
			convertView=LayoutInflater.from(context).inflate(R.layout.meua_item, null);
			holder.tx_meua=(TextView) convertView.findViewById(R.id.tx_meua);
			convertView.setTag(holder);
		}else {
			holder=(Holder) convertView.getTag();
			
		}
		TBbean bean = list.get(position);
		holder.tx_meua.setText(bean.cate_name);
		return convertView;
	}
	public class Holder{
		public TextView tx_meua;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

}
