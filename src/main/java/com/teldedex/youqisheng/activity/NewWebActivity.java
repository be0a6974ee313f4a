package com.teldedex.youqisheng.activity;

/**
 * The web page of a news item (extra "url"), shown in the app's browser.
 */
public class NewWebActivity extends WebActivity {
}
