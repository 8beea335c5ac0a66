package com.evritro.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扇形进度: 大图下载时按百分比画出一块扇形
 */
public class SectorProgressView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public SectorProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.LTGRAY);
	}

	/** 0 - 100 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		oval.set(0, 0, getWidth(), getHeight());
		canvas.drawArc(oval, -90, progress * 360 / 100f, true, paint);
	}
}
