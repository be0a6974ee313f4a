/*
 * Generic RecyclerView adapter base. Subclasses give a layout per view type and bind one item in
 * convert, while holders come from VH.get. addData appends to the internal list, addAllData swaps
 * in the caller's own list, and only clean notifies the view.
 */
package com.teldedex.youqisheng.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickAdapter<T> extends RecyclerView.Adapter<VH> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_CONTENT = 1;
    private List<T> mDatas = new ArrayList<>();


    public void addData(List<T> list) {
        mDatas.addAll(list);
    }

    /**
     * After this call the adapter holds the caller's list itself, so a later clean or addData also
     * changes that list.
     */
    public void addAllData(List<T> list) {
        mDatas = list;
    }

    public void clean() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return VH.get(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
            convert(holder, mDatas.get(position), position);
    }

    public abstract void convert(VH holder, T t, int position);

    public abstract int getLayoutId(int viewType);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


}
