/*
 * A ViewPager that overrides hover-event interception. It runs the hover event through the pager's
 * touch-interception logic, then claims any non-down event whose x offset is positive.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * viewpage的父容器
 */
public class ViewpagerView extends ViewPager{
    public ViewpagerView(Context context) {
        super(context);
    }

    public ViewpagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        boolean result = super.onInterceptTouchEvent(event);
        float startx = 0;
        float starty = 0;
        float oldx = 0;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startx = event.getX();
                starty = event.getY();
                break;
            default:
                // startx is a local reset to 0 on every call, so this offset is the event's x
                // distance from the view's left edge.
                float offsetx = Math.abs(event.getX()-startx);
                if(offsetx>0){
                    result = true;
                }
                oldx = event.getX();
                break;
        }
        return result;
    }
}
