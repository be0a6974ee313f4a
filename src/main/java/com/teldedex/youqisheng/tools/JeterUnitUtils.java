/*
 * Converts a pixel length to dp using the screen density.
 */
package com.teldedex.youqisheng.tools;

import android.content.Context;

/**
 * Unit conversion for scroll offsets.
 */
public class JeterUnitUtils {

    /** Pixels to dp at the screen's density. */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 25 px at density 2 is 12.5 + 0.5, giving 13.
        return (int) (pxValue / scale + 0.5f);
    }
}
