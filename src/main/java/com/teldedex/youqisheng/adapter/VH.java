/*
 * A general RecyclerView holder that caches child views by id, so each id is looked up with
 * findViewById only once per item view. setText and setPic both fetch their target through that
 * cache, and setPic loads a 300×300 center-cropped image with a rounded transform. The static get
 * inflates an item layout for a parent and wraps it.
 */
package com.teldedex.youqisheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldedex.youqisheng.tools.PicassoRoundTransform;
import com.squareup.picasso.Picasso;

public class VH extends RecyclerView.ViewHolder {

    /**
     * The item root that child lookups search under.
     */
    private View mConvertView;
    /**
     * Maps view id to child view, filled lazily by getView.
     */
    private SparseArray<View> mViews;
    private Context context;

    public VH(View itemView, Context context) {
        super(itemView);
        this.mConvertView = itemView;
        mViews = new SparseArray<View>();
        this.context = context;
    }

    public static VH get(ViewGroup parent, int layoutId) {
        Context context = parent.getContext();
        // Passing the parent gives the root layout params from it; attachToRoot is false because
        // RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new VH(itemView, context);
    }

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    /**
     * Created on the first setPic and reused for later images in this holder.
     */
    private PicassoRoundTransform picassoRoundTransform;

    public void setPic(int viewId, String url) {
        /*加载圆角图片*/
        if (picassoRoundTransform == null) {
            picassoRoundTransform = new PicassoRoundTransform();
        }
        ImageView img = getView(viewId);
        Picasso.with(context)
                .load(url)
                .resize(300, 300)
                .centerCrop()
                .transform(picassoRoundTransform)
                .into(img);
    }

    /**
     * The cast is unchecked, so the caller's expected type must match the real view or the
     * assignment throws ClassCastException.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

}
