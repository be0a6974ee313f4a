/*
 * Shows category columns from a list of TBbean given to the constructor, with each cate_icon
 * loaded through the Universal Image Loader singleton and cate_name as the title. Tapping a row
 * while a network is available opens MeuaGoods_Activity with the tapped position and the whole
 * list, so that screen can start at the chosen category. Rows are recycled through a Holder kept
 * as the view tag.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.MeuaGoods_Activity;
import com.teldedex.youqisheng.entity.TBbean;
import com.teldedex.youqisheng.tools.NetWorkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 栏目列表adapter
 */
public class Meua_Adapter extends BaseAdapter {
    private Context context;
    /**
     * The empty initial list is replaced in the constructor by the caller's list, which is kept by
     * reference.
     */
    private ArrayList<TBbean> list = new ArrayList<>();
    private TextView tx_title;


    public Meua_Adapter(Context context, ArrayList<TBbean> listTb) {
        this.context = context;
        this.list = listTb;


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
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.meua_item_page, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        TBbean tBbean = list.get(position);
        // Universal Image Loader must be initialised with a configuration before displayImage is
        // called.
        ImageLoader.getInstance().displayImage(tBbean.cate_icon, holder.img);

        holder.tx_title.setText(tBbean.cate_name);

        // The listener is replaced on each bind, so the captured position is the row's current
        // index.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no network available the tap is ignored and the user is not told.
                if (!NetWorkUtils.isNetWorkAvailable(context)) {
                    return;
                }

                // "page" carries the tapped index and "listTb" the full list;
                // putParcelableArrayListExtra needs TBbean to be Parcelable.
                context.startActivity(new Intent(context, MeuaGoods_Activity.class).putExtra("page", position).putParcelableArrayListExtra("listTb", list));


            }
        });


        return convertView;
    }

    public class Holder {
        public ImageView img;
        public TextView tx_title;

    }
}
