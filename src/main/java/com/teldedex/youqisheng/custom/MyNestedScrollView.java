/*
 * Gives a NestedScrollView the same floating-header behaviour as MyScrollView and reuses
 * MyScrollView.showV1 for the visibility check.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带悬浮头部的NestedScrollView，同 MyScrollView：内容里 id 为 head 的头部滑出顶部后显示 setV1 给的副本
 */
public class MyNestedScrollView extends NestedScrollView {
    private View v1;

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setV1(View v1) {
        this.v1 = v1;
        // The check runs at once, so the copy has the right visibility even before the first
        // scroll.
        MyScrollView.showV1(this, v1, getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical scroll offset.
        MyScrollView.showV1(this, v1, t);
    }
}
