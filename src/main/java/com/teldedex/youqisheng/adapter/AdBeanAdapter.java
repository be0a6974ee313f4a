/*
 * Shows a list of AdBean items, one row per item, each with its title text and an image loaded by
 * Picasso from the item's content string. Rows are recycled through a Holder kept in the view tag.
 * The list given to the constructor is stored as given and read on every call, so changes to it
 * appear once the host calls notifyDataSetChanged.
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
import com.teldedex.youqisheng.entity.AdBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdBeanAdapter extends BaseAdapter {

    private List<AdBean> AdBeanList;
    private Context context;

    public AdBeanAdapter(Context context, List<AdBean> AdBeanList) {
        this.context = context;
        this.AdBeanList = AdBeanList;
    }

    @Override
    public int getCount() {
        return AdBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return AdBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // two views are cached in a Holder on the tag, which lets later calls skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.meua_item_page, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        AdBean adBean = AdBeanList.get(position);
        if (adBean != null) {
            holder.tx_title.setText(adBean.title);
            String urlimg = adBean.content;
            if (!TextUtils.isEmpty(urlimg)){
                // RGB_565 uses 2 bytes per pixel instead of 4, fit() scales the image to the
                // ImageView's measured size, and a failed load shows the logo drawable.
                Picasso.with(context).load(urlimg).config(Bitmap.Config.RGB_565).fit().error(R.drawable.logo).into(holder.img);
            }
        }
        return convertView;
    }

    public class Holder {
        public ImageView img;
        public TextView tx_title;
    }
}
