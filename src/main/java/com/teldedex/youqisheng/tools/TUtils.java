/*
 * Static toast and dialog helpers, plus saving a bitmap as JPEG in a temp folder on external
 * storage. One shared static field holds the current progress dialog, so only one is open at a
 * time across the app, and cancelProgressDialog closes whichever is showing.
 */
package com.teldedex.youqisheng.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 提示框工具
 */
public class TUtils {

    private static ProgressDialog progressDialog;

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showProgressDialog(String msg, Context context) {
        // The previous dialog is closed first, so a second show does not leave the old one on
        // screen with nothing pointing to it.
        cancelProgressDialog();
        progressDialog = ProgressDialog.show(context, "提示", msg);
    }

    public static void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes repeated cancel calls do nothing.
            progressDialog = null;
        }
    }

    /**
     * 公告
     */
    public static void showNoyiceDialog(Activity activity, String notice, String uid) {
        new AlertDialog.Builder(activity).setTitle("公告").setMessage(notice)
                .setPositiveButton("知道了", null).show();
    }

    /**
     * 保存图片到临时目录，返回路径，失败返回空串
     */
    public static String saveTempBitmap(Bitmap bitmap, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "temp");
        dir.mkdirs();
        // A file of the same name already in temp is overwritten.
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Failure is an empty string, not null, so callers test the length of the result.
            return "";
        }
    }
}
