/*
 * Holds one menu item's look and turns it into a centred TextView when its row is built. The width
 * is package-visible: the row reads it as both the item's layout width and its share of the menu
 * width.
 */
package com.teldedex.youqisheng.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 侧滑菜单中的一项：背景、宽度、文字（字号、颜色）或图标。
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private Drawable icon;
    private String title;
    private int titleSize = 16;
    private int titleColor;
    /**
     * Starts at 0, so an item whose width is never set takes no space and adds nothing to the
     * row's menu width.
     */
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setIcon(int resId) {
        icon = context.getResources().getDrawable(resId);
    }

    /**
     * The icon sits above the text. If never set, the background and title are null and titleColor
     * is 0, which as a colour int is fully transparent.
     */
    TextView makeView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundDrawable(background);
        view.setText(title);
        view.setTextSize(titleSize);
        view.setTextColor(titleColor);
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        return view;
    }
}
