package com.evritro.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 配合 ViewPager 的标题指示器: 每个标题等宽平分, 底部一条横线跟随页面滑动。
 * 标题 view 的 tag 是它的下标(Integer), IndicatorClickListener 依此切换页面。
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#3a8ee8");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String[] titles;
    private float translationX;
    private boolean paddingLeft = true;
    OnTabClickListener tabClickListener;

    public interface OnTabClickListener {
        void onClick(int position);
    }

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(COLOR_SELECTED);
        applyPadding();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setText(titles[i]);
            tv.setTag(i);
            tv.setOnClickListener(new IndicatorClickListener(this));
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pageSelect(0);
    }

    /**
     * 标题区左侧是否留 15dp 的边距
     */
    public void setPaddingLeft(boolean paddingLeft) {
        this.paddingLeft = paddingLeft;
        applyPadding();
    }

    private void applyPadding() {
        setPadding(paddingLeft ? (int) (15 * density) : 0, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setOnIndicatorTitleClick(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * @param position 当前页
     * @param offset   向下一页滑动的比例, 0~1
     */
    public void scroll(int position, float offset) {
        translationX = tabWidth() * (position + offset);
        invalidate();
    }

    public void pageSelect(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        translationX = tabWidth() * position;
        invalidate();
    }

    private float tabWidth() {
        int count = titles == null ? 0 : titles.length;
        return count == 0 ? 0 : (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-places the line at the highlighted tab now that the tab width is known.
        for (int i = 0; i < getChildCount(); i++) {
            if (((TextView) getChildAt(i)).getCurrentTextColor() == COLOR_SELECTED) {
                translationX = tabWidth() * i;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float left = getPaddingLeft() + translationX;
        canvas.drawRect(left, getHeight() - 2 * density, left + tabWidth(), getHeight(), paint);
    }
}
