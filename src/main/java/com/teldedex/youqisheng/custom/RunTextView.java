/*
 * Sets a 1500 ms duration and the number's decimal text on the inherited counting view, then
 * starts it; the parent class does the counting itself.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.teldedex.youqisheng.tools.RuningNumView;

/**
 * 整数滚动：runWithAnimation 让数字从 0 增长到给定的数
 */
public class RunTextView extends RuningNumView {

    public RunTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void runWithAnimation(int number) {
        setDuration(1500).setTextAndDigit(String.valueOf(number));
        startAnimation();
    }
}
