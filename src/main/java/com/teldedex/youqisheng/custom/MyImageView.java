/*
 * A square image view whose height is forced to match its measured width.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 商品图：高度跟随宽度，显示为正方形
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This replaces whatever height super chose, so a view 300 px wide is always 300 px tall,
        // even if the layout gives it a fixed height.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
