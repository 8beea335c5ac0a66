/*
 * A ViewPager that shares drags with a scrolling parent and can have swipe paging turned off.
 * dispatchTouchEvent records where a gesture starts and keeps the parent from intercepting while
 * the drag is mostly horizontal. It releases the parent on a vertical drag or at the end of the
 * gesture, and isSlide gates the pager's own touch handling.
 */
package com.evritro.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在列表或可滚动容器里的 ViewPager: 横向拖动时不让父容器拦截触摸, 竖向拖动仍交给父容器。
 */
public class MyViewPager extends ViewPager {

    private float downX;
    private float downY;
    // false: 不能左右滑动翻页
    private boolean isSlide = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Blocking the parent at touch down makes sure the pager sees the first moves
                // before the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Ties count as horizontal: 30 across and 10 down keeps the parent out, while 5
                // across and 20 down lets it take over.
                boolean horizontal = Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY);
                getParent().requestDisallowInterceptTouchEvent(horizontal);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setIsSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSlide && super.onTouchEvent(ev);
    }

    /**
     * ViewPager can throw "pointerIndex out of range" on multi-touch; such an event is dropped.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return isSlide && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
