/*
 * Loads bitmaps from a URL or a file at reduced size and rounds corners. Both loaders read the
 * image bounds first, pick a power-of-two sample size with sampleSize, then decode for real with
 * that size.
 */
package com.teldedex.youqisheng.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.teldedex.youqisheng.tools.HttpUtilsaa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片解码：按需要的尺寸缩小采样，圆角处理
 */
public class ImageLoadUtil {

    /**
     * 下载网络图片（在子线程调用），缩小采样到不小于 reqWidth x reqHeight；失败返回 null
     */
    public static Bitmap decodeSampledBitmapFromResource(String url, int reqWidth, int reqHeight) throws IOException {
        InputStream in = HttpUtilsaa.getStreamFromURL(url);
        if (in == null) {
            return null;
        }
        // The response is buffered in memory because a stream is read once, while decoding needs
        // two passes over the same bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass fills only outWidth and outHeight; undecodable
        // bytes leave them at -1, so sampleSize returns 1 and the second decode returns null.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 下载网络图片，宽度缩小采样到不小于 reqWidth
     */
    public static Bitmap decodeBitmap(String url, int reqWidth) throws IOException {
        // A height of 0 sets no limit from the height, so only the width decides the sample size.
        return decodeSampledBitmapFromResource(url, reqWidth, 0);
    }

    /**
     * 读取本地图片文件，缩小采样到不小于 reqWidth x reqHeight
     */
    public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 返回圆角半径为 px 的新图
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int px) {
        // The clamped shader fills the rounded rect over the whole bitmap, so corners outside the
        // curve stay transparent in the output; the source is left untouched.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), px, px, paint);
        return output;
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int size = 1;
        // Doubles while halving again keeps both sides at least the request: 1000x800 with 300x300
        // passes at 500x400 (size 2) and stops at 250x200, returning 2. The width test ends the
        // loop when both requests are 0.
        while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight
                && options.outWidth / (size * 2) > 0) {
            size *= 2;
        }
        return size;
    }
}
