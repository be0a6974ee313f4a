/*
 * Stand-in for ShareSDK's one-key share panel (sharesdk.onekeyshare.OnekeyShare), a share
 * service: it hands the title, text, link and image on to Android's ACTION_SEND chooser. The
 * chooser is the one platform ("SystemShare"); a content callback may change what goes to it.
 * A local image goes out through the app's FileProvider.
 */
package sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String imageUrl;
    private ShareContentCustomizeCallback callback;

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setText(String text) {
        params.setText(text);
    }

    /**
     * Kept as titleUrl, the link the chooser text carries; ShareSDK has separate setUrl and
     * setTitleUrl.
     */
    public void setUrl(String url) {
        params.setTitleUrl(url);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    /** No sign-in to a platform: the chooser hands on to the apps themselves. */
    public void disableSSOWhenAuthorize() {
    }

    /** The site name that ShareSDK shows to QZone; the chooser has no place for it. */
    public void setSite(String site) {
    }

    public void show(Context context) {
        if (callback != null) {
            // Runs once before the chooser opens, for SystemShare only; ShareSDK runs it for the
            // picked platform.
            callback.onShare(new Platform("SystemShare"), params);
        }
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{params.title, params.text, params.titleUrl}) {
            if (!TextUtils.isEmpty(part)) {
                body.append(body.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, body.toString());
        if (!TextUtils.isEmpty(params.imagePath)) {
            send.setType("image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                            context.getPackageName() + ".fileprovider", new File(params.imagePath)));
        } else if (!TextUtils.isEmpty(imageUrl)) {
            // The web address itself goes as the stream; ShareSDK shares the picture.
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        }
        Intent chooser = Intent.createChooser(send, params.title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
