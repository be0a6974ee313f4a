/*
 * Shows or hides a floating copy of a header as the content scrolls. Both setV1 and every scroll
 * change run the same check against the current scroll offset.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.teldedex.youqisheng.R;

/**
 * 带悬浮头部的ScrollView。内容里的头部（id 为 head）滑出顶部后显示 setV1 给的悬浮副本，
 * 滑回来后隐藏它。悬浮副本放在ScrollView之上（如同一FrameLayout里靠顶），初始可设为gone。
 */
public class MyScrollView extends ScrollView {
    private View v1;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setV1(View v1) {
        this.v1 = v1;
        showV1(this, v1, getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showV1(this, v1, t);
    }

    /** 滚动距离到达内容里 head 的顶部时显示 v1，否则隐藏 */
    static void showV1(ViewGroup scroll, View v1, int scrollY) {
        // Does nothing until a copy is set, the scroll view has content, and that content has a
        // view with the id head.
        if (v1 == null || scroll.getChildCount() == 0) return;
        View content = scroll.getChildAt(0);
        View head = content.findViewById(R.id.head);
        if (head == null) return;
        int top = 0;
        // Adds up the top offsets from head through its parents to the content, which gives head's
        // top inside the content. For example, a head 40 px down inside a child that sits 200 px
        // down gives 240.
        for (View v = head; v != content; v = (View) v.getParent()) {
            top += v.getTop();
        }
        // The copy shows only once the scroll is strictly past that top. Visibility is set only
        // when it changes, to avoid needless layout passes.
        int visibility = scrollY > top ? VISIBLE : GONE;
        if (v1.getVisibility() != visibility) v1.setVisibility(visibility);
    }
}
