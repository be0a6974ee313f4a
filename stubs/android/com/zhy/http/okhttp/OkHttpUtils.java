/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves.
 * Only the members the app calls: post() form requests, handed on to OkHttp3, with the
 * callback run on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static Handler getDelivery() {
        return mainHandler;
    }
}
