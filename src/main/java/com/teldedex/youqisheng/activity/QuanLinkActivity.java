/*
 * Reuses the in-app browser but loads the address from the "goodsid" extra instead of "url"; title
 * handling and back navigation are inherited.
 */
package com.teldedex.youqisheng.activity;

import android.webkit.WebView;

import com.teldedex.youqisheng.R;

/**
 * 领券/商品链接页 extra: goodsid(链接), title
 */
public class QuanLinkActivity extends WebActivity {

    @Override
    public void loadData() {
        ((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("goodsid"));
    }
}
