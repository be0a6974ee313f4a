/*
 * TextView that animates a number up from zero. setTextAndDigit stores and shows the target;
 * startAnimation parses it as a BigDecimal and multiplies it by a 0-to-1 animator fraction on each
 * frame. setDuration only takes effect for runs started after it.
 */
package com.teldedex.youqisheng.tools;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字滚动：startAnimation 让数字从 0 增长到 setTextAndDigit 给的数，小数位数不变
 */
public class RuningNumView extends TextView {
    private int mDuration = 1000;
    private String mNumText = "";
    private ValueAnimator mAnimator;

    public RuningNumView(Context context) {
        super(context);
    }

    public RuningNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RuningNumView setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public void setTextAndDigit(String text) {
        mNumText = text;
        setText(text);
    }

    public void startAnimation() {
        // Cancelling first stops an older run from still writing frames over the new one.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final BigDecimal end;
        try {
            // Text that is not a number is shown as it is, with no animation.
            end = new BigDecimal(mNumText.trim());
        } catch (NumberFormatException e) {
            setText(mNumText);
            return;
        }
        // Keeps the target's decimal places: "12.50" has scale 2. A negative scale, as in "1E+3",
        // becomes 0.
        final int digits = Math.max(end.scale(), 0);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal value = end.multiply(new BigDecimal((Float) animation.getAnimatedValue()));
                // At fraction 0.5 the value is 12.50 × 0.5 = 6.250, cut to 6.25. Rounding down
                // means the text never passes the target.
                setText(value.setScale(digits, RoundingMode.DOWN).toPlainString());
            }
        });
        mAnimator.start();
    }
}
