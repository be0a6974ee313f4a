/*
 * In-app browser. initViews sets up the WebView with JavaScript and DOM storage and decides the
 * title; loadData opens the "url" extra; back steps through the page history before closing.
 * Subclasses such as QuanLinkActivity change only the address that loadData opens.
 */
package com.teldedex.youqisheng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.tools.ViewUtils;

/**
 * 内置浏览器 extra: url, title, isCJ(抽奖)
 */
public class WebActivity extends BaseActivity {

    private WebView webView;
    private TextView tx_title;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.web);
        tx_title = getView(R.id.title);
        webView = getView(R.id.webview);
        String title = getIntent().getStringExtra("title");
        // Title precedence: isCJ forces the fixed lottery title, otherwise the "title" extra is
        // used. The page's own title is shown only when neither is given, as checked again in
        // onReceivedTitle.
        if (getIntent().getBooleanExtra("isCJ", false)) {
            title = "幸运抽奖";
        }
        if (!TextUtils.isEmpty(title)) {
            tx_title.setText(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(getIntent().getStringExtra("title")) && !getIntent().getBooleanExtra("isCJ", false)) {
                    tx_title.setText(title);
                }
            }
        });
    }

    @Override
    public void loadData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initListener() {
        ViewUtils.getViewUtils(this).setOnclick(R.id.back, new ViewUtils.OnViewUtilsClick() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
