/*
 * Draws one dot per ViewPager page, centred in the view, plus a highlighted dot that slides
 * between them as the pager scrolls, and can advance the pager on a timer. attachViewPager reads
 * the page count and registers this view as a page-change listener. onPageScrolled then feeds the
 * position and offset into onDraw, and onSizeChanged derives dot size and spacing from the view
 * height. Auto-advance runs through NextPageRunnable posted on this view, gated by needSwitchPage.
 * Touching the pager pauses it, releasing it or becoming visible reschedules it, and hiding or
 * detaching cancels it.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.tools.FixedSpeedScroller;

import java.lang.reflect.Field;

/**
 * 自定义ViewPagerIndicator（图片轮播小圆点）
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    private final String TAG = getClass().getSimpleName();

    private Paint mPaint;

    private ViewPager mViewPager;

    private int mSize;
    /**
     * 当前的page位置
     */
    private int position;
    /**
     * 小圆点直径的一半
     */
    private int mDotRadius;
    /**
     * 相邻大圆点间距
     */
    private int mHorizontalSpacing;

    private float positionOffset;
    /**
     * 基础圆点颜色
     */
    private int mBaseColor;
    /**
     * 当前偏移的圆点颜色
     */
    private int mCurrentColor;
    /**
     * 两个圆心之间的距离
     */
    private int mDistanceOfDot;
    /**
     * Pager切换间隔时间
     */
    private int intervalTime;
    /**
     * 是否需要播放
     */
    private boolean mNeedLoop;

    private boolean needSwitchPage;
    private NextPageRunnable nextPage;

    private FixedSpeedScroller scroller;

    public ViewPagerIndicator(Context context) {
        super(context);
        init(null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 当前ViewIndicator关联的ViewPager，初始化pager大小
     */
    public void attachViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // The page count is read only here, so the adapter must already be set, and later changes
        // to its count do not change the number of dots drawn.
        mSize = viewPager.getAdapter().getCount();
        // A single page gets no dots and no auto-advance.
        if (mSize > 1) {
            invalidate();

            if (mNeedLoop) {
                viewPager.setOnTouchListener(this);
                needSwitchPage = true;
                postDelayed(nextPage, intervalTime);
            }
        }
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    private void init(AttributeSet attrs) {
        // When attrs is null the defaults apply: a 2000 ms interval, looping on and a white
        // highlight.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        // 样式属性按下标读取：0 基础颜色，1 间隔时间，2 是否轮播，3 当前颜色
        intervalTime = a.getInt(1, 2000);
        mBaseColor = a.getColor(0,
                Color.parseColor("#90D3C1B3"));
        mCurrentColor = a.getColor(3,
                Color.WHITE);
        mNeedLoop = a.getBoolean(2, true);
        a.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        nextPage = new NextPageRunnable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mSize <= 1) {
            return;
        }
        // This is the left edge of the first dot, chosen so the row is centred. With width 300, 4
        // pages, radius 10 and spacing 15, basePosition = (300 - 80 - 45) / 2 = 87.
        int basePosition = (getWidth() - (2 * mSize * mDotRadius) - (mSize - 1) * mHorizontalSpacing) / 2;
        mPaint.setColor(mBaseColor);
        for (int i = 0, x = basePosition; i < mSize; i++, x += mDistanceOfDot) {
            canvas.drawCircle(x + mDotRadius, getHeight() / 2, mDotRadius, mPaint);
        }
        mPaint.setColor(mCurrentColor);
        // On page 1, halfway to page 2, with a distance of 35, the highlight centre is 87 + 10 +
        // 35 + (int)(35 * 0.5) = 149.
        canvas.drawCircle(basePosition + mDotRadius +
                        (int) (mDistanceOfDot * positionOffset) + position * mDistanceOfDot,
                getHeight() / 2, mDotRadius, mPaint);
        Log.d(TAG, "onDraw");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset is the fraction of the way toward page position + 1, so storing both values
        // lets the highlight move smoothly during a drag.
        this.positionOffset = positionOffset;
        this.position = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "onPageScrolled " + position);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event first cancels the pending advance so it cannot fire mid-drag.
        // Returning false lets the pager still handle the touch.
        removeCallbacks(nextPage);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                needSwitchPage = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                needSwitchPage = true;
                postDelayed(nextPage, intervalTime);
                break;
        }
        return false;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!mNeedLoop) {
            return;
        }
        // This only runs when looping is enabled. Becoming visible restarts the timer, and any
        // other visibility stops it.
        if (visibility == VISIBLE) {
            needSwitchPage = true;
            postDelayed(nextPage, intervalTime);
        } else {
            needSwitchPage = false;
            removeCallbacks(nextPage);
        }
        Log.d(TAG, "onVisibilityChanged visibility:" + visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        needSwitchPage = false;
        removeCallbacks(nextPage);
    }

    private class NextPageRunnable implements Runnable {
        @Override
        public void run() {
            if (needSwitchPage && getVisibility() == VISIBLE && mViewPager != null && mNeedLoop) {
                int currentPage = mViewPager.getCurrentItem();
                int nextItem;
                int totalCount = mViewPager.getAdapter().getCount();
                // The last page wraps around to page 0.
                if (currentPage < totalCount - 1) {
                    nextItem = currentPage + 1;
                } else {
                    nextItem = 0;
                }
                try {
                    // Reflection replaces ViewPager's private scroller so the automatic change
                    // animates over 800 ms. If this fails, the exception is swallowed and
                    // setCurrentItem uses the pager's own scroll.
                    Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                    scrollerField.setAccessible(true);
                    if(scroller == null) {
                        scroller = new FixedSpeedScroller(mViewPager.getContext(),
                                new AccelerateInterpolator());
                    }
                    scrollerField.set(mViewPager, scroller);
                    scroller.setmDuration(800);
                } catch (Exception e) {
                }
                mViewPager.setCurrentItem(nextItem);
                // Removing before reposting keeps a single pending advance queued.
                removeCallbacks(nextPage);
                postDelayed(nextPage, intervalTime);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The dots fill the view height: a height of 20 gives radius 10, spacing 15 and a
        // centre-to-centre distance of 35.
        mDotRadius = h / 2;
        mHorizontalSpacing = (int) (1.5f * mDotRadius);
        mDistanceOfDot = 2 * mDotRadius + mHorizontalSpacing;
    }
}
