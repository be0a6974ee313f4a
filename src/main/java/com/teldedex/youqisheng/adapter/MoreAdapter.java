/*
 * Shows the "more" ad page: the constructor keeps a list of AdBean, and getView binds each ad's
 * content as an image URL and its title as text into a recycled row. Images go through the
 * Universal Image Loader singleton with memory and disk caching and RGB_565 decoding. The logo
 * drawable serves as the placeholder, the image for an empty URL and the failure image.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.AdBean;
import com.teldedex.youqisheng.tools.IcallUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 更多广告页适配
 */

public class MoreAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, and getCount reads its size on each call, so changes
     * to the caller's list appear once the list view is refreshed.
     */
    private List<AdBean> list_more;
    /**
     * Built once from the constructor's context so getView does not look it up for every row.
     */
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    public MoreAdapter(Context context,List<AdBean> list) {
         this.list_more =list;
        this.inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return list_more.size();
    }

    @Override
    public Object getItem(int position) {
        return list_more.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.more_icon,null);

        holder.icon= (ImageView) convertView.findViewById(R.id.more_ic);
        holder.title= (TextView) convertView.findViewById(R.id.more_title);

            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        AdBean ad = list_more.get(position);

        // The ad's content field serves as the image URL, and the request is made only when
        // IcallUtils.isNull reports it as set.
        if (!IcallUtils.isNull(ad.content)){
            // The options are rebuilt on every bind; the logo shows while loading and also when
            // the URL is empty or loading fails.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true)
                    .showStubImage(R.drawable.logo)
                    .showImageForEmptyUri(R.drawable.logo)
                    .showImageOnFail(R.drawable.logo)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            imageLoader.displayImage(ad.content, holder.icon,options);
        }
        holder.title.setText(ad.title);


        return  convertView;


    }
    /**
     * Caches the icon and title views of one row.
     */
    class ViewHolder{
            public   ImageView icon;
            public  TextView title;

    }
}
