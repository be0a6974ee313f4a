/*
 * A tab strip for a ViewPager, built once in setViewPager from the adapter's page titles. It
 * listens for page changes. onPageScrolled stores the position and offset, keeps the current tab
 * centred, and triggers a redraw that slides the indicator in onDraw. onPageSelected recolours the
 * selected tab. Every event is also passed on to an optional delegate. Colour and height setters
 * only trigger a redraw, while size, colour and expand setters reapply layout, text size and text
 * colour to all tabs.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：标题取自适配器的 getPageTitle，点标签翻到那一页，
 * 下方的指示条随翻页滑动，当前页标签用选中颜色。标签多时可横向滚动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The scroll view's only child. It holds one TextView per page, each tagged with its page
     * index.
     */
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private final float density;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * position and positionOffset follow the swipe while it happens, but selected changes only
     * when a page is selected. So the indicator moves before the text colour changes.
     */
    private int position, selected;
    private float positionOffset;
    private boolean shouldExpand;
    private int indicatorColor = 0xFF666666, underlineColor = 0x1A000000, dividerColor = 0x1A000000;
    private int textColor = 0xFF666666, selectedTextColor = 0xFF666666;
    private int indicatorHeight, underlineHeight, textSize;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (1 * density);
        // Text size uses scaledDensity so the user's font size setting applies. The result is in
        // pixels, which matches how updateTabs applies it.
        textSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
        // Filling the viewport lets expanded tabs stretch across the full width when they all fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and the underline, indicator and dividers are all
        // drawn there.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Call this after the pager has its adapter. Tabs are built from the adapter's count at this
     * moment and are not rebuilt if it changes later, and each call adds this strip as a pager
     * listener once more.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabs.addView(tab);
        }
        // Both start at the pager's current page, so the indicator and the text colour match
        // before any swipe.
        position = selected = pager.getCurrentItem();
        updateTabs();
    }

    /**
     * The strip itself is the pager's listener. A listener set here receives every event after the
     * strip has handled it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    /**
     * With true, every tab gets an equal share of the width (zero width with weight 1). With
     * false, each tab is as wide as its text.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabs();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setTextSize(int px) {
        textSize = px;
        updateTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // Layout params are rebuilt on every update, so expand, size and colour changes also
            // reach tabs that already exist.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selected ? selectedTextColor : textColor);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The tag is the tab's page index. The pager then reports onPageSelected, which recolours
        // the tabs.
        pager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabs.getChildCount();
        // Nothing is drawn until setViewPager has created tabs.
        if (count == 0) return;
        int h = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, h - underlineHeight, tabs.getWidth(), h, paint);
        // The index is clamped, so a position past the last tab still uses the last one.
        View tab = tabs.getChildAt(Math.min(position, count - 1));
        float left = tab.getLeft(), right = tab.getRight();
        // During a swipe the indicator moves between the current tab's edges and the next tab's.
        // For example, at offset 0.5 between a tab spanning 0 to 100 and one spanning 100 to 260,
        // it spans 50 to 180.
        if (positionOffset > 0 && position < count - 1) {
            View next = tabs.getChildAt(position + 1);
            left += positionOffset * (next.getLeft() - left);
            right += positionOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, h - indicatorHeight, right, h, paint);
        paint.setColor(dividerColor);
        // Dividers are one dp wide and sit at the right edge of every tab except the last,
        // covering the middle half of the height.
        for (int i = 0; i < count - 1; i++) {
            int x = tabs.getChildAt(i).getRight();
            canvas.drawRect(x, h / 4, x + density, h * 3 / 4, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        if (position < tabs.getChildCount()) {
            View tab = tabs.getChildAt(position);
            // Keeps the moving point centred. For a tab at left 300 and 100 wide, in a strip 400
            // wide at offset 0, this scrolls to 150, which puts the tab at 150 to 250 on screen.
            // HorizontalScrollView.scrollTo clamps values that fall before the start or past the
            // end.
            scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
        // The delegate is called only after the strip has updated itself.
        if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // selected drives only the text colour; the indicator follows position from
        // onPageScrolled.
        selected = position;
        updateTabs();
        if (delegate != null) delegate.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegate != null) delegate.onPageScrollStateChanged(state);
    }
}
