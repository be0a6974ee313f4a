/*
 * Turns a list of picture URLs into cells. Each cell is inflated from img_adapter_item, and its
 * image is loaded with Picasso. addList swaps in a new list, and the count, the items and the
 * cells all read whichever list is current.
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

import com.teldedex.youqisheng.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The thumbnails of a news row, one small picture per cell.
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> list = new ArrayList<>();

    public ImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the given pictures in place of the previous ones.
     */
    public void addList(List<String> list) {
        // The caller's list replaces the old one rather than being added to it. Because the same
        // object is kept, later changes the caller makes to it show up in getCount and getView.
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.img_adapter_item, null);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img_pic);
        String url = list.get(position);
        // A null or empty URL clears the image, so a recycled cell does not keep showing the
        // previous row's picture.
        if (TextUtils.isEmpty(url)) {
            img.setImageDrawable(null);
        } else {
            // RGB_565 drops alpha and uses two bytes per pixel instead of four, which halves the
            // memory these thumbnails take.
            Picasso.with(context).load(url).config(Bitmap.Config.RGB_565).into(img);
        }
        return convertView;
    }
}
