/*
 * Builds grid cells from R.layout.item_grid for a list of goods, showing the picture, name, store
 * label and logo, price, buyer count and an optional deduction. The isJd flag, fixed at
 * construction, picks one of two store labels and icons for every cell. The list is held by
 * reference from the caller. Cells are recycled through the ViewHolder tag, so view lookups run
 * once per cell.
 */
package com.teldedex.youqisheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.JinDMeuaGoodsBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class JDGridAdapterTj extends BaseAdapter {
	private Context context;
	/**
	 * Set once in the constructor; switching store labels requires a new adapter.
	 */
	private boolean isJd;
	private List<JinDMeuaGoodsBean.GoodsDataBean> list;

	public JDGridAdapterTj(Context context, List<JinDMeuaGoodsBean.GoodsDataBean> list,boolean isJd) {
		this.context = context;
		this.list = list;
		this.isJd=isJd;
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
		ViewHolder viewHold = null;
		// Only a new cell is inflated and searched for its views; a recycled cell reuses the
		// holder from its tag.
		if (convertView == null) {
			viewHold = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_grid, null);

			viewHold.img = (ImageView) convertView.findViewById(R.id.img);
			viewHold.tx_title = (TextView) convertView
					.findViewById(R.id.tx_title);
			viewHold.tx_money = (TextView) convertView
					.findViewById(R.id.tx_money);
            viewHold.people = (TextView) convertView
                    .findViewById(R.id.people);
			viewHold.quan_num = (TextView) convertView
					.findViewById(R.id.quan_num);
			viewHold.progress = (ProgressBar) convertView
					.findViewById(R.id.progress);
			viewHold.tx_money_num = (TextView) convertView.findViewById(R.id.tx_money_num);
			viewHold.img_small_icon = (ImageView) convertView
					.findViewById(R.id.img_small_icon);
			convertView.setTag(viewHold);

		} else {
			viewHold = (ViewHolder) convertView.getTag();
		}
		JinDMeuaGoodsBean.GoodsDataBean bean = list.get(position);
		if (bean != null) {
            String picUrl = bean.getPicUrl();
            // A protocol-relative URL starting with // gains the https: scheme, while a value
            // already starting with http is used as is. picUrl must be non-null at this point.
            if (!picUrl.startsWith("http")) {
                picUrl = "https:" + picUrl;
            }
            // The picture is resized to 300 by 300, decoded as RGB_565 and center-cropped before
            // it goes into the cell.
            Picasso.with(context).load(picUrl).resize(300, 300)
                    .config(Bitmap.Config.RGB_565)
                    .centerCrop()
                    .into(viewHold.img);
            viewHold.tx_title.setText(bean.getSkuName());
            // true picks the first label with R.drawable.pptj_icon3; false picks the second label
            // with R.drawable.pddlogo.
            if(isJd){
				viewHold.tx_money.setText("京东价 ");
				viewHold.img_small_icon.setImageResource(R.drawable.pptj_icon3);
			}else{
				viewHold.tx_money.setText("拼多多价 ");
				viewHold.img_small_icon.setImageResource(R.drawable.pddlogo);
			}
            viewHold.tx_money_num.setText("¥" + bean.getWlPrice());
            // Shows the sales count followed by the buyers suffix; for example, 120 sales shows as
            // "120 人已买".
            viewHold.people.setText(bean.getSales()+" 人已买");
            String quanNum = bean.getDiscount();
            // An empty discount hides the coupon text; a discount makes it visible again, so a
            // recycled row shows it when the next item has a discount.
            if (quanNum == null || quanNum.isEmpty()) {
                viewHold.quan_num.setVisibility(View.GONE);
            } else {
                viewHold.quan_num.setVisibility(View.VISIBLE);
                // Unlike JDGoodsAdapter, this shows the full discount string with any fraction
                // kept, so "12.50" stays "12.50".
                viewHold.quan_num.setText("可抵扣 ¥" + bean.getDiscount());
            }

        }
		return convertView;
	}

	public class ViewHolder {

		public ImageView img_small_icon;
		public ImageView img;
		public TextView tx_title;
		public TextView tx_money;
		public TextView tx_money_num;
        public TextView people;
		public TextView quan_num;
		public ProgressBar progress;
	}

}
