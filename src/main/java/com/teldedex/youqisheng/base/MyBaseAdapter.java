/*
 * Base for list adapters over datas. getView inflates a row only when there is no recycled one,
 * keeps a CommonViewHolder in the row's tag, and leaves filling the row to setView. Subclasses
 * must assign mContext and datas themselves, because nothing here sets them.
 */
package com.teldedex.youqisheng.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over datas: each row inflates getLayoutResId once, keeps a CommonViewHolder in its
 * tag and is filled by setView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> datas;

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem still needs a non-null list.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the layout_ attributes from the row's
            // root XML.
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResId(position), parent, false);
            holder = new CommonViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
        }
        setView(holder, position);
        return convertView;
    }

    /**
     * Called only when a new row is inflated. A recycled row keeps the layout it was first built
     * with, so different layouts per position also need getViewTypeCount and getItemViewType
     * overrides.
     */
    public abstract int getLayoutResId(int position);

    public abstract void setView(CommonViewHolder holder, int position);
}
