/*
 * Binds a list of category entries (a name plus an optional icon URL) to rows and reports row taps
 * to a registered callback. Rows are inflated once and then recycled through a holder kept in the
 * view tag. Each bind sets the title, starts an icon load when a URL is present and attaches a
 * fresh click listener. The callback can be set or replaced at any time, because it is read only
 * when a tap happens.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.FanLiMeuaBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FanLiGeidAdapter extends BaseAdapter {
	private List<FanLiMeuaBean.DataBean> list=new ArrayList<FanLiMeuaBean.DataBean>();
	private Context context;
	private FanLiGeidCallBack callBack;
	public FanLiGeidAdapter(Context context) {
		this.context=context;
	}
	public FanLiGeidAdapter(Context context,List<FanLiMeuaBean.DataBean> list) {
		this.context=context;
		this.list=list;
	}
	/**
	 * Replaces the list reference instead of appending to it, and does not refresh the widget
	 * itself.
	 */
	public void addData(List<FanLiMeuaBean.DataBean> beans) {
		this.list=beans;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView==null) {
			holder=new Holder();
			// Inflating with a null parent means the row root gets no layout params from the
			// container it is shown in.
			convertView=LayoutInflater.from(context).inflate(R.layout.meua_item_page, null);
			holder.img=(ImageView) convertView.findViewById(R.id.img);
			holder.tx_title=(TextView) convertView.findViewById(R.id.tx_title);
			convertView.setTag(holder);
		}else {
			holder=(Holder) convertView.getTag();
		}
		FanLiMeuaBean.DataBean bean = list.get(position);
		holder.tx_title.setText(bean.getCate_name());
		String cate_icon = bean.getCate_icon();
		// With a null or empty icon URL no load is started, so a recycled row keeps the image it
		// last showed.
		if (!TextUtils.isEmpty(cate_icon)) {
			Picasso.with(context).load(cate_icon).config(Bitmap.Config.RGB_565).fit().into(holder.img);
		}
		// A new listener is attached on every bind so the captured position always matches the row
		// now shown; taps made before setCallBack are ignored.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (callBack!=null) {
					callBack.on_click(position);
				}
				
			}
		});
		return convertView;
	}
	public class Holder{
		public ImageView img;
		public TextView tx_title;
	}
	public interface FanLiGeidCallBack{
		void on_click(int position);
	}
	public void setCallBack(FanLiGeidCallBack callBack) {
		this.callBack = callBack;
	}
}
