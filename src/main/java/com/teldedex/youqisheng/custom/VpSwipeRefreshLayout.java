/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it is mainly horizontal, leaving it
 * to a horizontally scrolling child, while vertical gestures still reach the refresh handling. The
 * decision is made per gesture from the down position and the system touch slop, and it resets on
 * up or cancel.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

	private float startX, startY;
	private boolean mIsVpDragger;
	private final int mTouchSlop;

	public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			startX = ev.getX();
			mIsVpDragger = false;// 初始化标志位
			break;

		case MotionEvent.ACTION_MOVE:
			// Once a gesture is judged horizontal, no later move in that gesture is intercepted.
			if (mIsVpDragger) {
				return false;
			}

			float endX = ev.getX();
			float endY = ev.getY();
			float distanceX = Math.abs(endX - startX);
			float distanceY = Math.abs(endY - startY);

			// With a slop of 8 px, a move of 20 across and 5 down marks the gesture horizontal,
			// while 5 across and 20 down falls through to the parent.
			if (distanceX > mTouchSlop && distanceX > distanceY) {
				mIsVpDragger = true;
				return false;
			}

			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// 初始化标志位
			mIsVpDragger = false;
			break;
		}

		// 只关心上下事件 如果是上下滑动则交给父类处理 如果是左右滑动则由于子类处理
		return super.onInterceptTouchEvent(ev);
	}

}
