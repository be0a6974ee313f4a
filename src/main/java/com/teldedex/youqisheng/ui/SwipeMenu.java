/*
 * An ordered list of one row's menu items. Row reads the list directly, so the order sets both the
 * on-screen order and the click index.
 */
package com.teldedex.youqisheng.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：左滑后依次显示的菜单项。
 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
