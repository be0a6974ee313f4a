/*
 * Shows a mixed list of goods from two sources, CommodyList.Data and AllGoodsBean, in one shared
 * row layout. addList and addLists append to a single Object list without notifying, while clear
 * empties it and notifies. getItemViewType tells the two kinds apart. getView then casts each item
 * and fills the same holder fields from that kind's getters: image, title, store icon, commission,
 * coupon, prices and sales count.
 */
package com.teldedex.youqisheng.adapter;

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
import com.teldedex.youqisheng.entity.AllGoodsBean;
import com.teldedex.youqisheng.entity.CommodyList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AllGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds items of both kinds in insertion order, and the view type is decided per item by its
     * class.
     */
    private List<Object> list = new ArrayList<>();
    private final static int TYPE_A = 0;
    private final static int TYPE_B = 1;

    public AllGoodsAdapter(Context context) {
        this.context = context;

    }

    public void addList(List<AllGoodsBean> listA) {
        list.addAll(listA);//已知对象集合的前提下，将对象集合添加到列表中
    }

    public void addLists(List<CommodyList.Data> listS) {
        list.addAll(listS);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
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

    /**
     * Two types make the list keep separate recycled rows for each kind, even though both kinds
     * inflate the same layout.
     */
    @Override
    public int getViewTypeCount() {
        //返回视图类型个数
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object data = list.get(position);
        // Anything that is not an AllGoodsBean, including CommodyList.Data, maps to TYPE_A.
        if (data instanceof CommodyList.Data) {
            return TYPE_A;
        } else if (data instanceof AllGoodsBean) {
            return TYPE_B;
        } else return TYPE_A;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        // One holder serves both kinds, since both inflate commodylistitem.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.commodylistitem, null);
            holder.img = (MyImageView) convertView.findViewById(R.id.img);
            holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
            holder.tx_money = (TextView) convertView.findViewById(R.id.tx_money);
            holder.quan = (TextView) convertView.findViewById(R.id.quan);
            holder.tx_people_num = (TextView) convertView.findViewById(R.id.tx_people_num);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.tx_money_num = (TextView) convertView.findViewById(R.id.tx_money_num);
            holder.tx_yj_money = (TextView) convertView.findViewById(R.id.tx_yj_money);
            holder.img_small_icon = (ImageView) convertView.findViewById(R.id.img_small_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object data = list.get(position);
        switch (type) {
            case TYPE_A:
                CommodyList.Data _data = (CommodyList.Data) data;
                if (_data != null) {
                    String Pic = _data.getPic();
                    if (!TextUtils.isEmpty(Pic)) {
                        // Paths that do not start with "http" get "https:" prepended, so a path
                        // beginning with "//" becomes a full https address.
                        if (!Pic.startsWith("http")) {
                            Pic = Pic.equals("") ? "" : "https:" + Pic;
                        }
                        // Images are scaled and centre-cropped to 300 by 300 pixels in RGB_565 to
                        // limit memory per row.
                        Picasso.with(context).load(Pic).resize(300, 300).centerCrop().config(Bitmap.Config.RGB_565).into(holder.img);
                    }
                    holder.tx_title.setText(_data.getD_title());
                    String isTmall = _data.getIsTmall();
                    // The store flag is the string "1" for this kind and the int 1 for the other.
                    // Either one picks the tm icon, and anything else picks tb.
                    if (isTmall.equals("1"))
                        holder.img_small_icon.setImageResource(R.drawable.tm);
                    else
                        holder.img_small_icon.setImageResource(R.drawable.tb);
                    String bojin = "赚 ¥" + _data.getYg_commission();
                    holder.tx_money.setText(bojin);
                    holder.tx_money_num.setText("券后价: ¥" + _data.getPrice());
                    holder.tx_yj_money.setText("¥" + _data.getOrg_Price());
                    // setFlags replaces all of the paint's flags with strike-through plus
                    // anti-aliasing, which crosses out the original price.
                    holder.tx_yj_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//TEXT_STYLE_STRIKETHROUGH

                    String quan_jine = _data.getQuan_price();//获取优惠券
                    // An empty coupon amount hides the coupon view. Otherwise the view is set back
                    // to VISIBLE, because a recycled row may have hidden it.
                    if (TextUtils.isEmpty(quan_jine))
                        holder.quan.setVisibility(View.GONE);
                    else {
                        holder.quan.setVisibility(View.VISIBLE);
                        holder.quan.setText("可抵扣 ¥" + _data.getQuan_price());
                    }
                    holder.tx_people_num.setText(_data.getSales_num() + " 人已买");
                }
                break;
            case TYPE_B:
                AllGoodsBean _dataA = (AllGoodsBean) data;
                if (_dataA != null) {
                    if (_dataA.getPic() != null) {
                        String Pic = _dataA.getPic();
                        if (!Pic.startsWith("http")) {
                            Pic = "https:" + Pic;
                        }
                        Picasso.with(context).load(Pic).resize(300, 300).centerCrop().config(Bitmap.Config.RGB_565).into(holder.img);
                    }
                    holder.tx_title.setText(_dataA.getD_title());
                    if (_dataA.getIstmall() == 1)
                        holder.img_small_icon.setImageResource(R.drawable.tm);
                    else
                        holder.img_small_icon.setImageResource(R.drawable.tb);
                    String bojin = "赚 ¥" + _dataA.getYg_commission();
                    // This kind always shows the coupon, and it sets VISIBLE because a recycled
                    // row may have had the coupon hidden.
                    holder.quan.setVisibility(View.VISIBLE);
                    holder.quan.setText("可抵扣 ¥" + _dataA.getQuan_jine());

                    holder.tx_money.setText(bojin);
                    holder.tx_money_num.setText("券后价: ¥" + _dataA.getJiage());
                    holder.tx_yj_money.setText("¥" + _dataA.getYuanjia());
                    holder.tx_yj_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//TEXT_STYLE_STRIKETHROUGH

                    // The sales count is cast to int so it prints as a whole number.
                    holder.tx_people_num.setText((int) _dataA.getXiaoliang() + " 人已买");
                }

                break;
        }

        return convertView;
    }

    public class ViewHolder {
        public MyImageView img;
        public TextView tx_title;
        public TextView quan;
        public TextView tx_money;
        public TextView tx_people_num;
        public TextView tx_yj_money;  //原价
        public TextView tx_money_num;
        public ProgressBar progress;
        public ImageView img_small_icon;
    }


}
