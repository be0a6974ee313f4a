/*
 * Shrinks and fades each page in proportion to its distance from the centre of the pager.
 */
package com.teldedex.youqisheng.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 卡片式翻页效果：当前页原大，两侧的页缩小并稍透明
 */
public class CardTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Distance is capped at 1, so any page a full width or more away gets scale 0.85 and alpha
        // 0.6. A page half a width away (position 0.5) gets scale 0.925 and alpha 0.8.
        float away = Math.min(1f, Math.abs(position));
        float scale = 1f - 0.15f * away;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.4f * away);
    }
}
