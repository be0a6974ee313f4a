/*
 * Picasso transformation that rounds an image's corners with a fixed pixel radius and recycles the
 * input.
 */
package com.teldedex.youqisheng.tools;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.teldedex.youqisheng.net.ImageLoadUtil;

/**
 * Picasso 圆角变换，圆角半径以像素计
 */
public class PicassoRoundTrans implements Transformation {
    private final int radius;

    public PicassoRoundTrans(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = ImageLoadUtil.toRoundCorner(source, radius);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The radius is part of the key, so round12 and round20 results of one image are cached
        // apart.
        return "round" + radius;
    }
}
