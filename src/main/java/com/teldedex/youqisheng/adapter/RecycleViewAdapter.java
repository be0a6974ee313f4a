/*
 * Shows product cards in a RecyclerView from CommodyList.Data items; addData appends and setData
 * replaces the contents, and neither notifies the view. onCreateViewHolder inflates a card and
 * caches its views. onBindViewHolder fills the image, title, shop label and icon, original price,
 * coupon amount and sales count.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.custom.MyImageView;
import com.teldedex.youqisheng.entity.CommodyList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {

    private Context context;
    private List<CommodyList.Data> mFruitList = new ArrayList<>();


    public RecycleViewAdapter(Context mContext) {
        this.context = mContext;
    }

    public void addData(List<CommodyList.Data> list) {
        mFruitList.addAll(list);
    }

    /**
     * Clears and refills the same list object instead of storing the caller's list, so later
     * changes to the argument do not reach the adapter.
     */
    public void setData(List<CommodyList.Data> list) {
        mFruitList.clear();
        mFruitList.addAll(list);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot set to false gives the card the
        // RecyclerView's layout params without adding it to the parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.commodylistitem, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition reads the holder's position at click time, because one holder
                // is reused for many positions.
                int position = holder.getAdapterPosition();
                CommodyList.Data data = mFruitList.get(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommodyList.Data data = mFruitList.get(position);
        String url = data.getPic();
        String baseUrl = "https:";
        // An empty or null picture URL skips loading altogether; otherwise Picasso resizes the
        // image to 300 by 300 pixels, center-crops it and decodes it as RGB_565.
        if (!TextUtils.isEmpty(url)) {
            // Values that do not start with "http", such as protocol-relative ones beginning with
            // "//", get "https:" put in front; values already starting with "http" are left
            // unchanged.
            if (!url.startsWith("http")) {
                url = baseUrl + url;
            }
            //使用Picasso加载图片
            Picasso.with(context).load(url).resize(300, 300).centerCrop().config(Bitmap.Config.RGB_565).into(holder.img);
        }

        holder.tx_title.setText(data.getD_title());
        // Only the exact string "1" selects the Tmall label and icon; any other value gets the
        // Taobao label and icon.
        if (data.getIsTmall().equals("1")) {
            holder.tx_money.setText("天猫价 ");
            holder.img_small_icon.setImageResource(R.drawable.tm);
        } else {
            holder.img_small_icon.setImageResource(R.drawable.tb);
            holder.tx_money.setText("淘宝价 ");
        }
        holder.tx_money_num.setText("¥" + data.getOrg_Price());
        String quan_info = data.getQuan_price();
        // The coupon text is shown only for a non-null, non-empty coupon price and hidden
        // otherwise, so a recycled card does not keep an earlier coupon.
        if (quan_info != null && !quan_info.isEmpty()) {
            holder.quan.setVisibility(View.VISIBLE);
            holder.quan.setText("可抵扣 ¥" + data.getQuan_price());
        } else
            holder.quan.setVisibility(View.GONE);

        holder.tx_people_num.setText(data.getSales_num() + " 人已买");

    }

    @Override
    public int getItemCount() {
        return mFruitList.size();
    }


    /**
     * Holds the views of one card, found once per inflation; fruitView is the whole card and is
     * the view that gets the click listener.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        MyImageView img;
        TextView tx_title;
        ImageView img_small_icon;
        TextView tx_money;
        TextView tx_money_num;
        TextView quan;
        TextView tx_people_num;
        View fruitView;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            img = (MyImageView) view.findViewById(R.id.img);
            tx_title = (TextView) view.findViewById(R.id.tx_title);
            tx_money = (TextView) view.findViewById(R.id.tx_money);
            quan = (TextView) view.findViewById(R.id.quan);
            tx_people_num = (TextView) view.findViewById(R.id.tx_people_num);

            tx_money_num = (TextView) view.findViewById(R.id.tx_money_num);
            img_small_icon = (ImageView) view.findViewById(R.id.img_small_icon);
        }
    }


}
