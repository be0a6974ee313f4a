/*
 * Only forwards the inflation constructor, so it behaves exactly like ListView, scroll-edge checks
 * included.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * PullToRefreshLayout里的ListView：布局通过 canScrollVertically 判断它是否已在顶部或底部
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
