/*
 * Sets up a one-line TextView that marquees without limit; a marquee moves only while its view is
 * selected, so selection serves as the on/off switch.
 */
package com.teldedex.youqisheng.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 消息条：单行文字，过长时跑马灯滚动；isVisiber 开关滚动
 */
public class ScrollBanner extends TextView {

    public ScrollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    public void isVisiber(boolean scroll) {
        setSelected(scroll);
    }
}
