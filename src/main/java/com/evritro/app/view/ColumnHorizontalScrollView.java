/*
 * Shows or hides two shade images by comparing the scroll offset and visible width with the
 * measured width of the column container. setParam supplies the views, and updateShades runs again
 * on every scroll change and layout pass, so the shades follow both scrolling and content size.
 */
package com.evritro.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 首页栏目横向滚动条: 左右两侧的阴影图只在那一侧还有被遮住的栏目时显示。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private View contentLayout;
    private ImageView leftShade;
    private ImageView rightShade;
    private int screenWidth;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param contentLayout 放栏目的容器
     * @param leftShade     左侧阴影
     * @param rightShade    右侧阴影
     * @param moreLayout    "更多栏目"按钮区域
     * @param columnLayout  整个栏目条
     */
    public void setParam(Activity activity, int screenWidth, LinearLayout contentLayout, ImageView leftShade,
                         ImageView rightShade, LinearLayout moreLayout, RelativeLayout columnLayout) {
        this.screenWidth = screenWidth;
        this.contentLayout = contentLayout;
        this.leftShade = leftShade;
        this.rightShade = rightShade;
        updateShades(getScrollX());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades(l);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout can change the content width without any scroll, so the shades are checked again
        // here.
        updateShades(getScrollX());
    }

    private void updateShades(int scrollX) {
        // Until setParam has given all three views, nothing is updated.
        if (contentLayout == null || leftShade == null || rightShade == null) {
            return;
        }
        // Before the first layout the own width is 0, so the screen width stands in for it.
        int visibleWidth = getWidth() > 0 ? getWidth() : screenWidth;
        // The measured width is 0 until the container is measured, which hides both shades.
        int contentWidth = contentLayout.getMeasuredWidth();
        if (contentWidth <= visibleWidth) {
            leftShade.setVisibility(View.GONE);
            rightShade.setVisibility(View.GONE);
            return;
        }
        leftShade.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
        // Example with 720 px visible and 1000 px of content: at scrollX 0 only the right shade
        // shows; at 280, 280 + 720 reaches 1000, so only the left shows; in between both show.
        rightShade.setVisibility(scrollX + visibleWidth < contentWidth ? View.VISIBLE : View.GONE);
    }
}
