/*
 * Binds a list of TBbean category entries to a grid, showing each entry's name and loading its
 * icon through ImageLoader's shared instance. getView inflates meua_item_page once per recycled
 * cell and caches its two child views in a ViewHolder stored as the view tag, so later calls skip
 * findViewById.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.TBbean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyGridviewMeuaAdapter extends BaseAdapter {
	private Context context;
	private List<TBbean> listTb;

	public MyGridviewMeuaAdapter(Context context, List<TBbean> listTb) {
		this.context = context;
		this.listTb = listTb;
	}

	@Override
	public int getCount() {
		return listTb.size();
	}

	@Override
	public Object getItem(int position) {
		return listTb.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			// Inflating with a null parent drops the root's layout attributes; the grid supplies
			// its own layout params for the cell.
			convertView = LayoutInflater.from(context).inflate(R.layout.meua_item_page, null);
			viewholder.img = (ImageView) convertView.findViewById(R.id.img);
			viewholder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		TBbean tb = listTb.get(position);
		// A null entry leaves the recycled cell showing whatever it last held.
		if (tb != null) {
			viewholder.tx_title.setText(tb.getCate_name());
			ImageLoader.getInstance().displayImage(tb.cate_icon,viewholder.img);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView img;
		public TextView tx_title;
	}
}
