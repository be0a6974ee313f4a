/*
 * Builds a share poster around a QR bitmap and shows it as a preview. A save tap writes it as a
 * JPEG into the app's external pictures folder and reports the path through File_Url_Callback. A
 * null QR or a failed write reports an empty path, so a set callback is called once on every save
 * tap.
 */
package com.teldedex.youqisheng.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.teldedex.youqisheng.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享图片：用邀请二维码生成分享图并预览；点"保存并分享"把图片存成文件，经 File_Url_Callback 交回路径（失败为空串）
 */
public class MyDialog2 extends Dialog implements View.OnClickListener {

    public interface File_Url_Callback {
        void getUrl(String path);
    }

    /**
     * Null when the dialog was given no QR bitmap, in which case the preview shows nothing.
     */
    private final Bitmap poster;
    private File_Url_Callback callback;

    public MyDialog2(Context context, Bitmap qr) {
        super(context, R.style.Dialog);
        poster = qr == null ? null : build(context, qr);
        setContentView(R.layout.dialog_share_pic);
        ((ImageView) findViewById(R.id.img_poster)).setImageBitmap(poster);
        findViewById(R.id.tx_save).setOnClickListener(this);
    }

    /**
     * Stores the callback that receives the saved path. Without one, a save tap only writes the
     * file.
     */
    public void getCallback(File_Url_Callback callback) {
        this.callback = callback;
    }

    /** 白底分享图：应用名、二维码和一句说明 */
    private static Bitmap build(Context context, Bitmap qr) {
        // The width is the QR width plus 40 px on each side, and the height adds 160 px. A 400 px
        // QR gives a 480 by 640 poster, with the title baseline at y 80, the QR at (40, 120) and
        // the caption baseline at y 600.
        int w = qr.getWidth() + 80;
        Bitmap bmp = Bitmap.createBitmap(w, w + 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(40);
        paint.setColor(context.getResources().getColor(R.color.main_app_color));
        canvas.drawText(context.getString(R.string.app_name), w / 2f, 80, paint);
        canvas.drawBitmap(qr, 40, 120, null);
        paint.setTextSize(28);
        paint.setColor(Color.GRAY);
        canvas.drawText("扫码下载，领券购物更省钱", w / 2f, w + 120, paint);
        return bmp;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        String path = "";
        if (poster != null) {
            // The file name is always the same, so each save overwrites the previous poster.
            File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "myshare_image.jpg");
            // try-with-resources closes the stream even when compress or the write fails.
            try (FileOutputStream out = new FileOutputStream(file)) {
                poster.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // path is set only after compress returns, so an exception leaves it empty.
                path = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.getUrl(path);
        }
    }
}
