/*
 * A ScrollView for detail pages that reports each scroll change in two ways. Every offset goes to
 * an optional ScrollViewListener. The moment the offset first reaches the bottom goes to an
 * optional ScrollBottomListener. The two listeners are independent and may each be null, and
 * isBottom lets callers run the same bottom test at any time.
 */
package com.evritro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.evritro.app.listener.ScrollViewListener;

/**
 * 详情页的 ScrollView: 滚到底部时通知 ScrollBottomListener。
 */
public class DetailScrollView extends ScrollView {

    private ScrollBottomListener scrollBottomListener;
    private ScrollViewListener scrollListener;

    public interface ScrollBottomListener {
        void onScrollBottom();
    }

    public DetailScrollView(Context context) {
        super(context);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollBottomListener(ScrollBottomListener listener) {
        this.scrollBottomListener = listener;
    }

    /**
     * 每次滚动都通知, null 表示不再监听
     */
    public void setScrollListener(ScrollViewListener listener) {
        this.scrollListener = listener;
    }

    /** Whether the content is scrolled to its end (or fits). */
    public boolean isBottom() {
        View child = getChildAt(0);
        // The bottom offset is the child's height minus this view's height. A 1500 px child in a
        // 600 px view gives 900, so scrollY 900 counts. A 400 px child gives -200, so any offset
        // counts, and a missing child counts too.
        return child == null || getScrollY() >= child.getMeasuredHeight() - getHeight();
    }

    /**
     * Fires once each time the bottom is reached, not again while scrolling at the bottom.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        View child = getChildAt(0);
        if (scrollBottomListener != null && child != null) {
            int bottom = child.getMeasuredHeight() - getHeight();
            // Only a crossing fires: oldt 880 to t 900 with bottom 900 fires, staying at 900 or
            // moving up does not, and coming back down later fires again.
            if (t >= bottom && oldt < bottom) {
                scrollBottomListener.onScrollBottom();
            }
        }
    }
}
