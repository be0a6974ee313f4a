/*
 * A ListView that measures to the height of all its rows, using the same large AT_MOST height spec
 * as MyGridview, so it has no scrolling of its own.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部行的ListView，放在ScrollView里时不自己滚动
 */
public class MyList extends ListView {

    public MyList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
