/*
 * Binds CommodyList goods entries to commodylistitem grid cells. Each cell shows a 300x300 Picasso
 * thumbnail, title, Tmall or Taobao badge, commission, coupon price, struck-through original
 * price, coupon label and buyer count. The list is passed to the constructor, replaced with
 * setData, extended with addData or emptied with clean; each of these mutates or swaps the same
 * field that getCount and getView read. Each cell's child views are found once and cached in a
 * Holder stored as the view tag.
 */
package com.teldedex.youqisheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.MyImageView;
import com.teldedex.youqisheng.entity.CommodyList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表水平的grideView(原来的)
 */
public class MySearchGridviewAdapter extends BaseAdapter {
	private Context context;
	private List<CommodyList.Data> list = new ArrayList<>();

	public MySearchGridviewAdapter(Context context) {
		this.context = context;
	}

	public MySearchGridviewAdapter(Context context, List<CommodyList.Data> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * 第一次获取数据的方法
	 * @param list
	 */
	public void setData(List<CommodyList.Data> list) {
		// Clearing before the swap empties the previously held list object itself, so a list
		// handed in earlier by the caller is emptied too.
		this.list.clear();
		this.list = list;
	}
	
	/**
	 * 增加数据的方法
	 * @param list
	 */
	public void addData(List<CommodyList.Data>list){
		// Appends in place, so when the current list came from the caller, that caller's list
		// grows as well.
		this.list.addAll(list);
	}

	/**
	 * 清楚数据的方法
	 */
	public void clean() {
		list.clear();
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.commodylistitem, null);
			holder.img = (MyImageView) convertView.findViewById(R.id.img);
			holder.tx_title = (TextView) convertView
					.findViewById(R.id.tx_title);
			holder.tx_money = (TextView) convertView
					.findViewById(R.id.tx_money);
            holder.quan = (TextView) convertView
                    .findViewById(R.id.quan);
			holder.tx_people_num = (TextView) convertView
					.findViewById(R.id.tx_people_num);
			holder.tx_yj_money = (TextView) convertView
					.findViewById(R.id.tx_yj_money);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.progress);
			holder.tx_money_num = (TextView) convertView
					.findViewById(R.id.tx_money_num);
			holder.img_small_icon = (ImageView) convertView
					.findViewById(R.id.img_small_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CommodyList.Data data = list.get(position);
		if (data != null) {
			// The progress bar is hidden for every bound item; this adapter never shows it.
			holder.progress.setVisibility(View.GONE);
			String pic = data.getPic();
			if (!TextUtils.isEmpty(pic)) {
				if (!pic.startsWith("http")) {
					pic = "https:" + pic;
				}
				// RGB_565 halves bitmap memory compared with ARGB_8888, at the cost of
				// transparency.
				Picasso.with(context).load(pic).resize(300, 300).centerCrop()
						.config(Bitmap.Config.RGB_565).into(holder.img);
			}
			holder.tx_title.setText(data.getD_title());
			// Only the exact string "1" picks the Tmall badge; any other value, including "true",
			// shows the Taobao one, and getIsTmall must be non-null.
			if (data.getIsTmall().equals("1")) {// 天猫
				holder.img_small_icon.setImageResource(R.drawable.tm);
			} else {// 淘宝
				holder.img_small_icon.setImageResource(R.drawable.tb);
			}
			holder.tx_money.setText("赚 ¥" + data.getYg_commission()
					);
			holder.tx_money_num.setText("券后价: ¥" + data.getPrice());
			holder.tx_yj_money.setText("¥" + data.getOrg_Price());
			holder.tx_yj_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            String quan_price=data.getQuan_price();
            // Null or empty coupon text hides the label, which also clears it on recycled cells.
            if(quan_price==null||quan_price.isEmpty()){
                holder.quan.setVisibility(View.GONE);
            }else{
                holder.quan.setVisibility(View.VISIBLE);
                holder.quan.setText("可抵扣 ¥"+data.getQuan_price());
            }
				holder.tx_people_num.setText(data.getSales_num() + " 人已买");
		
		}


		return convertView;
	}


	public class Holder {
		public MyImageView img;
		public TextView tx_title;
		public TextView tx_money;
		public TextView tx_people_num;
		public TextView tx_yj_money;
		public ProgressBar progress;
		public TextView tx_money_num;
		public ImageView img_small_icon;
		public TextView quan;
	}

}
