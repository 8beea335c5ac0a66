package com.evritro.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动选择条(字号选择): 一条横线上等距排着几个档位, 上方是档位名。
 * 点击或拖动后松手, 选中离手指最近的档位并通知 OnSelectListener。
 */
public class SlideSelectView extends View {

    private static final int COLOR_LINE = Color.parseColor("#cccccc");
    private static final int COLOR_SELECTED = Color.parseColor("#3a8ee8");
    private static final int COLOR_TEXT = Color.parseColor("#666666");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String[] strings = new String[0];
    private int currentPosition;
    private float touchX = -1;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(int position);
    }

    public SlideSelectView(Context context) {
        this(context, null);
    }

    public SlideSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
    }

    public void setString(String[] strings) {
        this.strings = strings == null ? new String[0] : strings;
        invalidate();
    }

    /**
     * Positions outside the range are clamped to the nearest end.
     */
    public void setCurrentPosition(int position) {
        currentPosition = Math.max(0, Math.min(position, strings.length - 1));
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (70 * density), heightMeasureSpec));
    }

    private float margin() {
        return 25 * density;
    }

    private float pointX(int index) {
        float lineWidth = getWidth() - 2 * margin();
        return strings.length <= 1 ? getWidth() / 2f : margin() + lineWidth * index / (strings.length - 1);
    }

    private int nearest(float x) {
        int best = 0;
        for (int i = 1; i < strings.length; i++) {
            if (Math.abs(pointX(i) - x) < Math.abs(pointX(best) - x)) {
                best = i;
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strings.length == 0) {
            return;
        }
        float lineY = getHeight() * 2 / 3f;
        paint.setColor(COLOR_LINE);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(pointX(0), lineY, pointX(strings.length - 1), lineY, paint);
        for (int i = 0; i < strings.length; i++) {
            paint.setColor(i == currentPosition ? COLOR_SELECTED : COLOR_TEXT);
            canvas.drawText(strings[i], pointX(i), lineY - 16 * density, paint);
            paint.setColor(COLOR_LINE);
            canvas.drawCircle(pointX(i), lineY, 4 * density, paint);
        }
        // While dragging the knob follows the finger; otherwise it sits on the current position.
        float knobX = touchX >= 0 ? Math.max(pointX(0), Math.min(touchX, pointX(strings.length - 1)))
                : pointX(currentPosition);
        paint.setColor(COLOR_SELECTED);
        canvas.drawCircle(knobX, lineY, 9 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (strings.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchX = -1;
                currentPosition = nearest(event.getX());
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.onSelect(currentPosition);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchX = -1;
                invalidate();
                break;
        }
        return true;
    }
}
