/*
 * Callback that receives a view's new and old width and height after a size change.
 */
package com.evritro.app.listener;

/**
 * 控件尺寸变化的监听 (MyWebView 正文高度变化)
 */
public interface ViewSizeListener {
    void onViewSizeChanged(int w, int h, int oldw, int oldh);
}
