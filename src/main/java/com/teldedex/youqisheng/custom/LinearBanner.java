/*
 * A single-line ticker. setList shows the first entry. startScroll schedules run on the view's
 * message queue, and each run moves to the next entry and slides it up from below over 500 ms,
 * then schedules the next run 3 seconds later.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.List;

/**
 * 公告条：单行显示列表中的一条，startScroll 后每 3 秒从下方滚入下一条
 */
public class LinearBanner extends TextView implements Runnable {
    private List<String> mList;
    private int mIndex;

    public LinearBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * list must not be null. The banner goes back to the first entry, but the timer is not
     * restarted.
     */
    public void setList(List<String> list) {
        mList = list;
        mIndex = 0;
        setText(list.isEmpty() ? "" : list.get(0));
    }

    public void startScroll() {
        // Removing any pending run first stops repeated startScroll calls from running several
        // timers at once.
        removeCallbacks(this);
        postDelayed(this, 3000);
    }

    public void stopScroll() {
        removeCallbacks(this);
        clearAnimation();
    }

    @Override
    public void run() {
        if (mList != null && !mList.isEmpty()) {
            // The index wraps around, so with 3 entries it goes 0, 1, 2, 0.
            mIndex = (mIndex + 1) % mList.size();
            setText(mList.get(mIndex));
            TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(500);
            startAnimation(in);
        }
        // The next run is scheduled even when the list is empty, so the cycle keeps going until
        // stopScroll.
        postDelayed(this, 3000);
    }
}
