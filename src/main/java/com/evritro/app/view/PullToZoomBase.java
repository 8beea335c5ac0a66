package com.evritro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 下拉放大的滚动容器基类: 已滚到顶部时继续下拉, 把下拉距离交给子类放大头部, 松手后子类把头部缩回。
 */
public abstract class PullToZoomBase extends ScrollView {

    /**
     * Pull distance is divided by this, so the header grows at half the finger's speed.
     */
    private static final float FRICTION = 2.0f;

    private PullZoomListener pullZoomListener;
    private float lastY = -1;
    private float startY;
    private boolean zooming;

    public interface PullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    public PullToZoomBase(Context context) {
        super(context);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullZoomListener(PullZoomListener listener) {
        this.pullZoomListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // The down event may have gone to a child; the first move then only records y.
                if (lastY < 0) {
                    lastY = y;
                    break;
                }
                if (!zooming && getScrollY() == 0 && y > lastY) {
                    zooming = true;
                    startY = lastY;
                }
                lastY = y;
                if (zooming) {
                    int value = (int) ((y - startY) / FRICTION);
                    if (value <= 0) {
                        zooming = false;
                        pullHeaderToZoom(0);
                        break;
                    }
                    pullHeaderToZoom(value);
                    if (pullZoomListener != null) {
                        pullZoomListener.onPullZooming(value);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (zooming) {
                    zooming = false;
                    smoothScrollToTop();
                    if (pullZoomListener != null) {
                        pullZoomListener.onPullZoomEnd();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * @param newScrollValue 下拉的距离(像素), 0 表示恢复原样
     */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    /**
     * 松手后把头部缩回原来的高度
     */
    protected abstract void smoothScrollToTop();
}
