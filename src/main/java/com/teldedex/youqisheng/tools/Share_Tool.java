/*
 * Opens the one-key share panel with a title, text, image and link, or with only a link titled by
 * the app name; checkPackage just forwards to BaseActivity.
 */
package com.teldedex.youqisheng.tools;

import android.content.Context;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.activity.BaseActivity;

import sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享工具：一键分享面板
 */
public class Share_Tool {

    /**
     * 分享链接、图片、标题和描述
     */
    public static void showShare(Context context, String url, String imageUrl, String title, String text) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.show(context);
    }

    /**
     * 只分享链接
     */
    public static void showShare(Context context, String url) {
        // The link-only form passes null for image and text, so only the title and the link are
        // filled in.
        showShare(context, url, null, context.getString(R.string.app_name), null);
    }

    /**
     * 检测某包名应用是否安装
     */
    public static boolean checkPackage(Context context, String packageName) {
        return BaseActivity.checkPackage(context, packageName);
    }
}
