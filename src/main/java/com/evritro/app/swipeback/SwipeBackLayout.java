/*
 * Lets the user drag an activity's content rightwards from the left edge and finish the activity
 * by doing so. attachToActivity moves the decor's content holder into this layout.
 * onInterceptTouchEvent and onTouchEvent share downX/downY/fromEdge/dragging to decide when a
 * touch that starts at the edge becomes a horizontal drag, and they move contentView through
 * translationX. On release a Scroller animates the content either off the right side or back to 0.
 * computeScroll applies each frame and finishes the activity once the exit animation ends. While
 * finishing is set, touches are no longer handled here.
 */
package com.evritro.app.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 右滑返回: attachToActivity 把它插到 Activity 的 DecorView 与原内容之间。
 * 从屏幕左边缘向右拖动时内容跟着右移, 松手时超过宽度的 1/3 就滑出并关闭 Activity, 否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {

    private Activity activity;
    private View contentView;
    private final Scroller scroller;
    private final int touchSlop;
    private final int edgeSize;
    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean dragging;
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Edge strip width in pixels: 20 dp scaled by density, for example 60 px at density 3.
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    /**
     * Must run before the activity's setContentView: the decor's current child (which will hold
     * the content) is moved into this layout, and this layout becomes the decor's child.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the holder the content will be placed in. If there is none,
        // nothing is attached and contentView stays null, so every touch method falls back to
        // plain FrameLayout behaviour.
        View decorChild = decor.getChildAt(0);
        if (decorChild == null) {
            return;
        }
        // The theme's window background is drawn on the moved child, so it slides along with the
        // content.
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        // A view can have only one parent, so it must leave the decor before addView, or addView
        // throws IllegalStateException.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentView == null || finishing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Raw screen coordinates are used, so downX stays comparable with later raw X
                // values while the content is translated.
                fromEdge = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // A drag is intercepted only if it starts in the edge strip, has moved right by
                // more than touchSlop, and has moved less vertically than horizontally. For
                // example, with touchSlop 24, dx 30 and dy 10 intercepts, but dy 40 does not.
                if (fromEdge && dx > touchSlop && Math.abs(ev.getRawY() - downY) < dx) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView == null || finishing) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This branch runs when no child took the down event. Claiming the down only for
                // edge touches makes the following MOVE events arrive here.
                return fromEdge;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                // Starts the drag when events come straight here instead of through interception.
                // Unlike the intercept test, there is no vertical check.
                if (!dragging && fromEdge && dx > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The offset is clamped at 0, so moving left of the start point never pulls
                    // the content left of its origin.
                    contentView.setTranslationX(Math.max(0, dx));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int current = (int) contentView.getTranslationX();
                    // Only ACTION_UP past a third of the width completes the gesture; CANCEL
                    // always springs back. For example, with width 1080 the threshold is 360, and
                    // a translation of 400 scrolls the remaining 680 px in 250 ms.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && current > getWidth() / 3) {
                        finishing = true;
                        scroller.startScroll(current, 0, getWidth() - current, 0, 250);
                    } else {
                        scroller.startScroll(current, 0, -current, 0, 250);
                    }
                    // Schedules the first computeScroll frame of the settle animation.
                    postInvalidateOnAnimation();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (contentView == null) {
            return;
        }
        // Each frame copies the scroller's x into translationX. Once the animation ends with
        // finishing set, the activity is finished with no window transition, and the isFinishing
        // check keeps finish from running twice.
        if (scroller.computeScrollOffset()) {
            contentView.setTranslationX(scroller.getCurrX());
            postInvalidateOnAnimation();
        } else if (finishing && activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
