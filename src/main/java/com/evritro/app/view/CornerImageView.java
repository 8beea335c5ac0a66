/*
 * Draws its image clipped to a rounded rectangle with a 10-pixel corner radius. Each constructor
 * moves the view to a software layer, and onDraw sets the clip before the normal image drawing.
 */
package com.evritro.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * @ClassName: CornerImageView
 * @Description: 圆角图片
 *
 */
public class CornerImageView extends ImageView {

	public CornerImageView(Context context) {
		super(context);
		 setViewType(context);
	}

	public CornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		 setViewType(context);
	}

	public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 setViewType(context);
	}

	@SuppressLint("NewApi")
	private void setViewType(Context context) {
		if(Build.VERSION.SDK_INT >= 11) {
			// Canvas.clipPath is not supported under hardware acceleration on some API levels, so
			// from API 11, when layer types exist, the view draws in software.
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			Path path = new Path();
			int w = this.getWidth();
			int h = this.getHeight();
			RectF rect = new RectF(0, 0, w, h);  
	        path.addRoundRect(rect, 10f, 10f, Path.Direction.CW);  
	        path.setFillType(Path.FillType.WINDING);  
	        // The clip applies to the super.onDraw below; if building it throws, the exception is
	        // swallowed and the image draws without rounded corners.
	        canvas.clipPath(path); 
		} catch (Exception e) {

		}
		super.onDraw(canvas);
	}

}
