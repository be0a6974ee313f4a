/*
 * Binds search-result goods to grid cells, each showing an image, title, store badge, commission,
 * price after coupon, struck-through original price, sales count and coupon amount. addData
 * appends a further page and getData replaces the list. Neither of them calls
 * notifyDataSetChanged, so the caller must refresh the view after changing the data. Cells are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.teldedex.youqisheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.MyImageView;
import com.teldedex.youqisheng.entity.CommodyList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/*搜索列表Adapter*/
public class SuperSearch_Adapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns 0 before any data arrives.
     */
    private List<CommodyList.Data> list = new ArrayList<>();

    public SuperSearch_Adapter(Context context) {
        this.context = context;
    }

    /**
     * Appends into whichever list is currently held. After getData, that list is the caller's own
     * object.
     */
    public void addData(List<CommodyList.Data> list) {
        this.list.addAll(list);
    }

    /**
     * Empties the previously held list object first, then keeps the caller's list itself rather
     * than a copy.
     */
    public void getData(List<CommodyList.Data> list) {
        this.list.clear();
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final View view;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_grid, null);
            holder.img = (MyImageView) view.findViewById(R.id.img);
            holder.tx_title = (TextView) view.findViewById(R.id.tx_title);

            holder.tx_money = (TextView) view.findViewById(R.id.tx_money);
            holder.people = (TextView) view.findViewById(R.id.people);
            holder.quan_num = (TextView) view.findViewById(R.id.quan_num);
            holder.news = (TextView) view.findViewById(R.id.news);
            holder.tx_money_num = (TextView) view.findViewById(R.id.tx_money_num);
            holder.tx_yj_money = (TextView) view.findViewById(R.id.tx_yj_money);
            holder.img_small_icon = (ImageView) view.findViewById(R.id.img_small_icon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        CommodyList.Data data = list.get(position);
        if (data != null) {
            String pic = data.getPic();
            if (!pic.startsWith("http")) {
                pic = "https:" + pic;
            }
            // Images are scaled and cropped to 300×300 and decoded as RGB_565, which uses 2 bytes
            // per pixel instead of 4 for ARGB_8888.
            Picasso.with(context)
                    .load(pic)
                    .resize(300, 300)
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .into(holder.img);
            holder.tx_title.setText(data.getD_title());
            // Only "1" shows the tm badge; every other value shows tb.
            if (data.getIsTmall().equals("1")) {
                holder.img_small_icon.setImageResource(R.drawable.tm);
            } else {
                holder.img_small_icon.setImageResource(R.drawable.tb);
            }
            holder.tx_money.setText("赚 ¥" + data.getYg_commission());
            holder.tx_money_num.setText("券后价: ¥" + data.getPrice());
            holder.tx_yj_money.setText("¥" + data.getOrg_Price());
            // 中划线
            holder.tx_yj_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.people.setText(data.getSales_num() + " 人已买");
            String b = data.getQuan_price();
            // A null or empty coupon hides the label. The else branch makes it visible again
            // because a recycled cell may have been hidden earlier.
            if (b == null || b.isEmpty()) {
                holder.quan_num.setVisibility(View.GONE);
            } else {
                holder.quan_num.setVisibility(View.VISIBLE);
                holder.quan_num.setText("可抵扣 ¥" + data.getQuan_price());
            }
        }


        return view;
    }

    public class ViewHolder {
        public MyImageView img;
        public TextView tx_title, tx_money, people, quan_num, news;
        public TextView tx_money_num;
        public TextView tx_yj_money;
        public ImageView img_small_icon;
    }
}
