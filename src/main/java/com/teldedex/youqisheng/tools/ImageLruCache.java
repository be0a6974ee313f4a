/*
 * Keeps bitmaps in memory by image address and evicts the least recently used once the total size
 * in KB passes maxKb.
 */
package com.teldedex.youqisheng.tools;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存图片缓存，按图片地址存取，容量以 KB 计
 */
public class ImageLruCache extends LruCache<String, Bitmap> {

    public ImageLruCache(int maxKb) {
        super(maxKb);
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        // Each entry is counted in whole KB to match maxKb. A 100x100 ARGB_8888 bitmap is 40000
        // bytes and counts as 39, and bitmaps under 1 KB count as 0.
        return bitmap.getByteCount() / 1024;
    }

    public Bitmap getBitmap(String url) {
        return get(url);
    }

    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
