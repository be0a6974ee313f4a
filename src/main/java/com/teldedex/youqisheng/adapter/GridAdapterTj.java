/*
 * Fills product cards from the recommendation list using the same card layout as GridAdapter:
 * image, title, platform badge, commission, price after coupon, struck-through original price,
 * sales count and an optional coupon line. The list is held by reference and only read, and each
 * card is reused through a holder kept in the view tag.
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
import com.teldedex.youqisheng.entity.CommodyListTj;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridAdapterTj extends BaseAdapter {
	private List<CommodyListTj.Data> list;
	private Context context;
	public GridAdapterTj(Context context,List<CommodyListTj.Data> list) {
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

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_grid, null);
			holder.img=(ImageView) convertView.findViewById(R.id.img);
			holder.tx_title=(TextView) convertView.findViewById(R.id.tx_title);
			holder.tx_money=(TextView) convertView.findViewById(R.id.tx_money);
			holder.people=(TextView) convertView.findViewById(R.id.people);
			holder.quan_num=(TextView) convertView.findViewById(R.id.quan_num);
			// This binding looks up the layout's progress view instead of the news field that
			// GridAdapter reads.
			holder.progress=(ProgressBar) convertView.findViewById(R.id.progress);
			holder.tx_money_num=(TextView) convertView.findViewById(R.id.tx_money_num);
			holder.tx_yj_money=(TextView) convertView.findViewById(R.id.tx_yj_money);
			holder.img_small_icon=(ImageView) convertView.findViewById(R.id.img_small_icon);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		CommodyListTj.Data data = list.get(position);
		if (data!=null) {
			// The progress view is hidden on every bind of a non-null entry.
			holder.progress.setVisibility(View.GONE);
			String pic = data.getPic();
			// The image address is used as given, with no scheme added, and a null or empty one
			// skips the load.
			if (!TextUtils.isEmpty(pic)) {               
				Picasso.with(context).load(pic).config(Bitmap.Config.RGB_565).resize(300, 300).centerCrop().into(holder.img);
			}
			holder.tx_title.setText(data.getD_title());
			// getIsTmall() must be non-null; "1" selects the tm badge and anything else selects
			// tb.
			if (data.getIsTmall().equals("1")) {
				holder.img_small_icon.setImageResource(R.drawable.tm);
			}else {
				holder.img_small_icon.setImageResource(R.drawable.tb);
			}
			// Texts are built by plain concatenation, so a commission of 3.5 gives "赚 ¥3.5" and
			// 120 sales give "120 人已买".
			holder.tx_money.setText("赚 ¥"+data.getYg_commission()); 
			holder.tx_money_num.setText("券后价: ¥"+data.getPrice());
			holder.tx_yj_money.setText("¥"+data.getOrg_Price());
			holder.tx_yj_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.people.setText(data.getSales_num()+" 人已买");
			String quan_price = data.getQuan_price();
			// Shown only for a non-empty coupon value and hidden otherwise, so recycled cards
			// carry no coupon from an earlier item.
			if (quan_price!= null&&!quan_price.equals("")) {
				holder.quan_num.setVisibility(View.VISIBLE);
				holder.quan_num.setText("可抵扣 ¥"+data.getQuan_price());
			}else {
				holder.quan_num.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView img;
		public TextView tx_title;
		public TextView tx_money;
		public TextView people;
		public TextView quan_num;
		public ProgressBar progress;
		public TextView tx_money_num;
		public TextView tx_yj_money;
		public ImageView img_small_icon;
	}
}
