package com.evritro.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 头部可下拉放大的 ScrollView。布局里它只有一个子容器, 容器的第一个子 view 是头部(放大的部分),
 * 其余是内容。头部里的图片用 centerCrop 时, 增高头部就是放大图片。
 */
public class PullToZoomScrollViewEx extends PullToZoomBase {

    private View zoomView;
    private int headerHeight;
    private ValueAnimator restoreAnimator;

    public PullToZoomScrollViewEx(Context context) {
        super(context);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View getZoomView() {
        if (zoomView == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                zoomView = content.getChildAt(0);
            }
        }
        return zoomView;
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        View header = getZoomView();
        if (header == null) {
            return;
        }
        if (restoreAnimator != null) {
            restoreAnimator.cancel();
        }
        if (headerHeight <= 0) {
            headerHeight = header.getHeight();
        }
        setHeaderHeight(header, headerHeight + newScrollValue);
    }

    @Override
    protected void smoothScrollToTop() {
        final View header = getZoomView();
        if (header == null || headerHeight <= 0) {
            return;
        }
        restoreAnimator = ValueAnimator.ofInt(header.getHeight(), headerHeight);
        restoreAnimator.setDuration(200);
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight(header, (Integer) animation.getAnimatedValue());
            }
        });
        restoreAnimator.start();
    }

    private void setHeaderHeight(View header, int height) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }
}
