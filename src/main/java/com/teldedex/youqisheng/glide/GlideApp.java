/*
 * Static entry point that casts Glide's request manager for a Context or View to GlideRequests;
 * the cast throws ClassCastException unless the app's generated module supplies that manager.
 */
package com.teldedex.youqisheng.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Glide 入口，返回本应用的 GlideRequests（由 GeneratedAppGlideModuleImpl 的工厂创建）
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
