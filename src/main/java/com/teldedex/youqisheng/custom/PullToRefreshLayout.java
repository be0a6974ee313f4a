/*
 * Stacks a generated header label, one content view and a generated footer label, and shifts all
 * three by a shared offset. A move starts a pull only when the content cannot scroll further that
 * way. The layout then takes the touch stream, enters PULLING and grows offset by half the finger
 * distance. Released past triggerHeight, it parks the label in view, goes busy and calls the
 * listener; otherwise it animates back to 0. The busy state blocks new pulls until the matching
 * finish call.
 */
package com.teldedex.youqisheng.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的布局。布局里放一个内容View（PullableListView、PullableGridView或其他），
 * 内容滑到顶部再下拉、滑到底部再上拉（setCanPullUp(true)时）超过头部高度松手即回调
 * OnRefreshListener.onRefresh / onLoadMore；数据回来后调用 refreshFinish / loadmoreFinish，
 * 参数为结果：0 成功，1 失败，6 没有更多数据。
 */
public class PullToRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Only IDLE accepts a new pull; REFRESHING and LOADING last until the matching finish call
     * ends them.
     */
    private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, LOADING = 3;

    private final TextView head, foot;
    private final int triggerHeight, touchSlop;
    private OnRefreshListener listener;
    private boolean canPullUp = true;
    private int state = IDLE;
    private float lastY, offset;   // offset > 0 下拉，< 0 上拉
    private int direction;         // 1 下拉，-1 上拉

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, used both as the label height and as the pull distance needed to
        // trigger; at density 3 that is 180 px.
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        head = label(context, "下拉刷新");
        foot = label(context, "上拉加载更多");
    }

    private TextView label(Context context, String text) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setText(text);
        addView(v);
        return v;
    }

    /**
     * Returns the first child that is neither label, or null when no content was put in the
     * layout; only that one child is measured and laid out.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != head && v != foot) return v;
        }
        return null;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void refreshFinish(int result) {
        finish(REFRESHING, head, result == 0 ? "刷新成功" : "刷新失败");
    }

    public void loadmoreFinish(int result) {
        finish(LOADING, foot, result == 0 ? "加载成功" : result == 6 ? "没有更多数据了" : "加载失败");
    }

    private void finish(int from, TextView label, String text) {
        // A finish call is dropped without touching any text unless its own busy state is active.
        // refreshFinish has no no-more-data text, so any result but 0 reads as failure.
        if (state != from) return;
        label.setText(text);
        // The result text stays visible for 800 ms before the state returns to IDLE and the offset
        // animates to 0; pulls stay blocked during that delay.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                state = IDLE;
                moveTo(0);
            }
        }, 800);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int labelH = MeasureSpec.makeMeasureSpec(triggerHeight, MeasureSpec.EXACTLY);
        head.measure(exactW, labelH);
        foot.measure(exactW, labelH);
        View content = content();
        if (content != null) content.measure(exactW, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With triggerHeight 180 and offset 90, the header spans -90..90, the content starts at
        // 90, and the footer sits 90 px below the visible bottom.
        int o = (int) offset, w = r - l, h = b - t;
        head.layout(0, o - triggerHeight, w, o);
        View content = content();
        if (content != null) content.layout(0, o, w, o + h);
        foot.layout(0, o + h, w, o + h + triggerHeight);
    }

    /** 内容已在顶部（dy > 0）或底部（dy < 0）时返回拉动方向，否则 0 */
    private int pullDirection(float dy) {
        View content = content();
        // No pull while busy, without content, or for moves under the system touch slop, so taps
        // and small jitters still reach the content.
        if (state != IDLE || content == null || Math.abs(dy) < touchSlop) return 0;
        if (dy > 0 && !content.canScrollVertically(-1)) return 1;
        if (dy < 0 && canPullUp && !content.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
            // dy is measured from the DOWN position, so the slop test covers the whole drag so
            // far; returning true sends the rest of the gesture to onTouchEvent.
            direction = pullDirection(ev.getY() - lastY);
            if (direction != 0) {
                state = PULLING;
                lastY = ev.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    direction = pullDirection(ev.getY() - lastY);
                    if (direction == 0) return true;
                    state = PULLING;
                    lastY = ev.getY();
                }
                if (state != PULLING) return true;
                // Half resistance: a 40 px finger move adds 20 px, so reaching 180 px takes 360 px
                // of drag.
                offset += (ev.getY() - lastY) / 2;   // 阻力：手指移动一半的距离
                lastY = ev.getY();
                // Clamp to the pull's side: a downward pull dragged back past its start stops at 0
                // instead of becoming an upward pull.
                offset = direction > 0 ? Math.max(0, offset) : Math.min(0, offset);
                boolean over = Math.abs(offset) >= triggerHeight;
                if (direction > 0) head.setText(over ? "释放立即刷新" : "下拉刷新");
                else foot.setText(over ? "释放立即加载" : "上拉加载更多");
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state != PULLING) return true;
                // Short of triggerHeight, or no listener to call: spring back with no callback.
                if (Math.abs(offset) < triggerHeight || listener == null) {
                    state = IDLE;
                    moveTo(0);
                } else if (direction > 0) {
                    state = REFRESHING;
                    head.setText("正在刷新...");
                    // The state is set before the listener runs, so a finish call made from inside
                    // onRefresh is still accepted.
                    moveTo(triggerHeight);
                    listener.onRefresh(this);
                } else {
                    state = LOADING;
                    foot.setText("正在加载...");
                    moveTo(-triggerHeight);
                    listener.onLoadMore(this);
                }
                return true;
        }
        return true;
    }

    private void moveTo(float target) {
        // Animates offset from its current value to target over 200 ms, requesting a layout on
        // every frame so onLayout repositions all three views.
        ValueAnimator animator = ValueAnimator.ofFloat(offset, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }
}
