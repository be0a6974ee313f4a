/*
 * A WebView that reports each vertical scroll step to one optional callback, as the change in its
 * top scroll offset.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 把网页的纵向滚动量回调出去的WebView
 */
public class PowerWebView extends WebView {

    public interface OnScrollChangedCallback {
        void onScroll(int dy);
    }

    private OnScrollChangedCallback callback;

    public PowerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t 300 after oldt 250 sends 50, and scrolling back to 200 then sends -100; with no
        // callback set nothing is reported.
        if (callback != null) callback.onScroll(t - oldt);
    }
}
