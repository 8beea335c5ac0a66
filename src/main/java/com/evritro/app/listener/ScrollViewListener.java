/*
 * Callback that receives a scroll view's new and old horizontal and vertical offsets.
 */
package com.evritro.app.listener;

/**
 * CustomScrollView 的滚动监听
 */
public interface ScrollViewListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
