/*
 * A ScrollView that passes every scroll position change, with new and old offsets, to one optional
 * listener after the base class has handled it.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置告诉监听者的ScrollView（详情页据此显示或隐藏顶部控件）
 */
public class TranslucentScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener listener;

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets absolute positions, not a delta; t is the current top scroll offset in
        // pixels.
        if (listener != null) listener.onScrollChanged(this, l, t, oldl, oldt);
    }
}
