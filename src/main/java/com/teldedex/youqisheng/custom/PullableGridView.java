/*
 * Only forwards the inflation constructor, so it behaves exactly like GridView, scroll-edge checks
 * included.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * PullToRefreshLayout里的GridView：布局通过 canScrollVertically 判断它是否已在顶部或底部
 */
public class PullableGridView extends GridView {

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
