/*
 * Lists rebate records, one row per record, showing merchant, goods name and title, price, full
 * rebate amount, current installment out of the total, update time and a thumbnail. The adapter
 * owns its record list, and addData appends each new batch to it, so earlier records keep their
 * positions. Rows are inflated once and then reused through a holder kept in the view tag.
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
import com.teldedex.youqisheng.entity.RebateDetailRBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FanLi_List_Adapter extends BaseAdapter {
	private List<RebateDetailRBean.DataBean> beanList=new ArrayList<RebateDetailRBean.DataBean>();
	private Context context;
	public FanLi_List_Adapter(Context context) {
		this.context=context;
	}
	/**
	 * Appends rather than replaces, and the widget is not refreshed here; the argument must be
	 * non-null, since addAll is called with it.
	 */
	public void addData(List<RebateDetailRBean.DataBean> list){
		beanList.addAll(list);
	}
	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fanli_item_de, null);
			holder.sj_name = (TextView) convertView.findViewById(R.id.sj_name);
			holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
			holder.goods_title = (TextView) convertView.findViewById(R.id.goods_title);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.quanfan_num = (TextView) convertView.findViewById(R.id.quanfan_num);
			holder.quanqi_num = (TextView) convertView.findViewById(R.id.quanqi_num);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.img_icon=(ImageView) convertView.findViewById(R.id.img_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RebateDetailRBean.DataBean bean = beanList.get(position);
		if (bean!=null) {
			holder.sj_name.setText(bean.getTrader_name());
			holder.goods_name.setText(bean.getGoods_name());
			holder.goods_title.setText(bean.getGoods_title());
			holder.money.setText("¥"+bean.getPrice());
			holder.quanfan_num.setText("全返金额:"+"¥"+bean.getType_price()+"");
			// Builds the installment line from two fields; with istage 2 and stage 12 it reads
			// "本期返利期数：第2期 (全12期)".
			holder.quanqi_num.setText("本期返利期数：第"+bean.getIstage()+"期"+" (全"+bean.getStage()+"期)");
			holder.time.setText(bean.getUpdate_time());
			List<String> goods_pic = bean.getGoods_pic();
			// Only the first picture is loaded, scaled with fit() to the view's measured size; no
			// load starts when the list is null, is empty, or its first entry is empty.
			if (goods_pic!=null&&goods_pic.size()>0) {
				String pic = goods_pic.get(0);
				if (!TextUtils.isEmpty(pic)) {
					Picasso.with(context).load(pic).fit().config(Bitmap.Config.RGB_565).into(holder.img_icon);
				}
			}
		}
		
		return convertView;
	}

	public class ViewHolder {
		public TextView sj_name;
		public TextView goods_name;
		public TextView goods_title;
		public TextView money;
		public TextView quanfan_num;
		public TextView quanqi_num;
		public TextView time;
		public ImageView img_icon;
	}
}
