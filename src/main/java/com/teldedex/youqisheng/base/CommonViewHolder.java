/*
 * Caches the child views of one row by id, so findViewById runs only once per id for each row.
 */
package com.teldedex.youqisheng.base;

import android.util.SparseArray;
import android.view.View;

/**
 * Row holder for MyBaseAdapter: finds a child view by id once and keeps it.
 */
public class CommonViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<View>();

    public CommonViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public <T extends View> T getView(int id, Class<T> cls) {
        View view = views.get(id);
        // An id that is not found caches null and is searched again on the next call. cls.cast
        // throws ClassCastException if the view is not of the requested type.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return cls.cast(view);
    }
}
