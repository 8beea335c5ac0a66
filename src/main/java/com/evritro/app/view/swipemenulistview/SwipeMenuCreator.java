/*
 * Called for every new row wrapper, before its menu is built.
 */
package com.evritro.app.view.swipemenulistview;

/**
 * 为列表的每一行创建侧滑菜单: 往 menu 里添加菜单项
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
