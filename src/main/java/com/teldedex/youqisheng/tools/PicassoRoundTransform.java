/*
 * Preset of the parent transform, so its cache key is always round12.
 */
package com.teldedex.youqisheng.tools;

/**
 * 商品图的 Picasso 圆角变换（半径 12 像素）
 */
public class PicassoRoundTransform extends PicassoRoundTrans {

    public PicassoRoundTransform() {
        super(12);
    }
}
