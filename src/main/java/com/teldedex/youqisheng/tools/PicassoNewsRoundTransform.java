/*
 * Picasso transformation that crops the centred square of an image and rounds it with a radius of
 * half its side, giving a circle.
 */
package com.teldedex.youqisheng.tools;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.teldedex.youqisheng.net.ImageLoadUtil;

/**
 * 菜单图标的 Picasso 变换：取中间的正方形裁成圆形
 */
public class PicassoNewsRoundTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For a 300x200 image the side is 200 and the crop starts at x 50, y 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap result = ImageLoadUtil.toRoundCorner(square, size / 2);
        if (square != source) {
            square.recycle();
        }
        // The input is recycled here, since only the rounded result is handed back.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso uses this as the transform's part of its cache key; the fixed value gives every
        // use of this transform one entry per image.
        return "circle";
    }
}
