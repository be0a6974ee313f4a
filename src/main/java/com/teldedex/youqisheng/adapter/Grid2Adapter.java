/*
 * Shows category names as single-text grid cells, using the same cell layout as
 * GridAppSearchAdapter but reading each name through getCate_name(). The list is read by
 * reference, and cells are reused through a holder kept in the view tag.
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

import java.util.List;

public class Grid2Adapter extends BaseAdapter{
	private List<TBbean> list;
	private Context context;
	public Grid2Adapter(Context context,List<TBbean> list) {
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
		// The text is set only when the list is non-null and non-empty; otherwise a reused cell
		// keeps its previous text.
		if (list!=null&&list.size()>0) {
			holder.tx_search_his.setText(list.get(position).getCate_name());
		}
		return convertView;
	}
	public class ViewHolder{
		public TextView tx_search_his;
	}
}
