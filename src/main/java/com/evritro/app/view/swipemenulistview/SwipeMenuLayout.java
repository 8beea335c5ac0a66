/*
 * Wraps one list row. The content view fills the frame, and the menu's ImageViews sit in a
 * horizontal LinearLayout laid out just past the right edge. Opening and closing are scrollTo
 * calls on the frame, so the scroll offset is the only open state, bounded by the menu's measured
 * width.
 */
package com.evritro.app.view.swipemenulistview;

import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 列表的一行: 原来的行视图铺满整行, 菜单排在它的右边(屏幕外);
 * 向左滑动时整行横向滚动, 露出菜单。点菜单项回调 listener 并收起菜单。
 */
class SwipeMenuLayout extends FrameLayout {

    final View contentView;
    private final LinearLayout menuView;
    /** 当前行在适配器里的位置 */
    int position;

    SwipeMenuLayout(View contentView, final SwipeMenu menu, final SwipeMenuListView listView) {
        super(menu.getContext());
        this.contentView = contentView;
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        menuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            ImageView itemView = new ImageView(getContext());
            itemView.setBackgroundDrawable(item.getBackground());
            itemView.setImageDrawable(item.getIcon());
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            final int index = i;
            // The click reads the field position when it fires, so a recycled row reports its
            // current adapter position.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the listener runs, so the listener sees the row
                    // already closed.
                    close();
                    if (listView.onMenuItemClickListener != null) {
                        listView.onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    int getMenuWidth() {
        // This is the measured width, so it is 0 before the first measure and for a menu with no
        // items, and such rows cannot swipe.
        return menuView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        contentView.layout(0, 0, width, height);
        // The menu starts at x = width, outside the visible area; scrolling by up to its width
        // slides it into view.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
    }

    /** 滑到 x (0 为收起, 菜单宽度为全部打开) */
    void swipeTo(int x) {
        // Clamped to 0..menu width: with a 160 px menu, 200 becomes 160 and -20 becomes 0.
        scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
    }

    void open() {
        swipeTo(getMenuWidth());
    }

    void close() {
        scrollTo(0, 0);
    }

    boolean isOpen() {
        // Any positive offset counts as open, including a partly swiped row.
        return getScrollX() > 0;
    }
}
