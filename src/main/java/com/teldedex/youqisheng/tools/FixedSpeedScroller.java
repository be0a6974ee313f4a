/*
 * Scroller that ignores any duration it is given and uses mDuration, 250 milliseconds until
 * setmDuration changes it, for every scroll.
 */
package com.teldedex.youqisheng.tools;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的Scroller：通过反射替换 ViewPager 的 mScroller 后，翻页动画都用 setmDuration 给的时长
 */
public class FixedSpeedScroller extends Scroller {
    private int mDuration = 250;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Both overloads are overridden because a caller passing its own duration would otherwise
        // bypass mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
