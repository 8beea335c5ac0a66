/*
 * A ScrollView that hands every change of its scroll position to one optional ScrollViewListener.
 * The platform's own handling runs first, so a screen can follow scroll offsets without
 * subclassing. The listener can be set, replaced or cleared with null at any time.
 */
package com.evritro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evritro.app.listener.ScrollViewListener;

/**
 * 把滚动位置的变化通知给 ScrollViewListener 的 ScrollView
 */
public class CustomScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, the view scrolls like a plain ScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
