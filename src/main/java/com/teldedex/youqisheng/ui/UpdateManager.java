/*
 * Asks the user first, then downloads the package at apkUrl on a plain thread into the app's
 * external downloads folder and hands the file to the system installer. Progress and the final
 * result are posted to the main looper through one Handler, because the dialogs and toasts must be
 * touched on the main thread. checkUpdate is the only entry; download and install follow from its
 * positive button.
 */
package com.teldedex.youqisheng.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：询问后下载新版本安装包，下载完交给系统安装
 */
public class UpdateManager {
    private Context context;
    private String apkUrl;
    private String versionName;
    private ProgressDialog progress;
    /**
     * Bound to the main looper whatever thread builds it, so posts from the download thread run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, String apkUrl, String versionName) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.versionName = versionName;
    }

    public void checkUpdate() {
        new AlertDialog.Builder(context).setTitle("发现新版本")
                .setMessage("当前版本 " + versionName + "，是否下载更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton("以后再说", null).show();
    }

    private void download() {
        progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setTitle("正在下载");
        // Not cancelable, so the dialog stays until the download thread's final post dismisses it.
        progress.setCancelable(false);
        progress.show();
        new Thread() {
            @Override
            public void run() {
                // The file is named after the last path segment of apkUrl: ".../files/app.apk"
                // gives app.apk. A query string would stay in the name.
                File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    // getContentLength is -1 when the server sends no length, and then the bar
                    // stays at 0.
                    final int length = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    int total = 0;
                    // read returns -1 at the end of the stream. The > 0 test also stops the loop
                    // on a zero-byte read.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        total += n;
                        // Each chunk posts a progress update: with length 1,000,000 and 250,000
                        // bytes read, done*100L/length is 25. The long multiply keeps done*100
                        // from overflowing int past about 21 MB.
                        final int done = total;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.setProgress(length > 0 ? (int) (done * 100L / length) : 0);
                            }
                        });
                    }
                    out.close();
                    in.close();
                } catch (IOException e) {
                    // Any I/O failure, including a malformed URL or an error status raised by
                    // getInputStream, nulls the file. The final post then shows a toast instead of
                    // installing.
                    apk = null;
                }
                // apk is reassigned in the catch, so it is copied into a final local for the
                // runnable.
                final File file = apk;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (file == null) {
                            Toast.makeText(context, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        } else {
                            install(file);
                        }
                    }
                });
            }
        }.start();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
