/*
 * ListView that watches its own scroll state. When scrolling stops with the last row showing, it
 * shows a footer and asks the listener for more data. isLoading blocks further requests until
 * loadComplete is called.
 */
package com.teldedex.youqisheng.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 分页加载ListView：滑动停在最后一行时显示底部"加载中"并回调 ILoadListener.onLoad()，
 * 数据回来后调用 loadComplete() 隐藏底部。加载期间不会再次回调。
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface ILoadListener {
        void onLoad();
    }

    private final LinearLayout footer;
    private ILoadListener iLoadListener;
    private boolean isLoading;

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setPadding(pad, 0, 0, 0);
        footer.addView(text);
        // The footer sits inside a holder, so hiding the footer collapses the row; the holder is
        // added as a footer that cannot be selected.
        LinearLayout holder = new LinearLayout(context);
        holder.addView(footer);
        footer.setVisibility(GONE);
        addFooterView(holder, null, false);
        // The list is its own scroll listener, so a caller's own setOnScrollListener would replace
        // it and stop paging.
        setOnScrollListener(this);
    }

    public void setInterface(ILoadListener iLoadListener) {
        this.iLoadListener = iLoadListener;
    }

    /** 加载完成：隐藏底部，允许下一次加载 */
    public void loadComplete() {
        isLoading = false;
        footer.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer row, so more than 1 means there is at least one data row.
        // With 20 rows the count is 21, and position 20, the footer, must be visible.
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && iLoadListener != null
                && getCount() > 1 && getLastVisiblePosition() >= getCount() - 1) {
            // The flag is set before onLoad, so a listener that finishes at once can still clear
            // it through loadComplete.
            isLoading = true;
            footer.setVisibility(VISIBLE);
            iLoadListener.onLoad();
        }
    }

    /**
     * The interface requires this method; loading is decided only when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
