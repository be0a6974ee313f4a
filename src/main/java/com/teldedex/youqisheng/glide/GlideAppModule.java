/*
 * Subclasses AppGlideModule without overriding anything, so Glide's default module settings apply
 * unchanged.
 */
package com.teldedex.youqisheng.glide;

import com.bumptech.glide.module.AppGlideModule;

public class GlideAppModule extends AppGlideModule{
}
