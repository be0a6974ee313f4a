/*
 * Called once for each new Row, to fill that row's empty SwipeMenu.
 */
package com.teldedex.youqisheng.ui;

/**
 * 为 SwipeMenuListView 的每一行建侧滑菜单。
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
