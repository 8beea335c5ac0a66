/*
 * A ListView that draws one extra view, the pinned header, at its top-left over the rows. The
 * header is measured with the list's own specs and placed at (0,0) at its measured size. It is
 * drawn in dispatchDraw after the rows, so it covers them.
 */
package com.evritro.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** A ListView that keeps a header view pinned over its top (the adapter sets what it shows). */
public class HeadListView extends ListView {
	private View pinnedHeader;

	public HeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeader = view;
		// The relayout measures and places the new header before it is drawn; without it, the
		// header would draw at its old size or at zero size.
		requestLayout();
	}

	public View getPinnedHeaderView() {
		return pinnedHeader;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeader != null) {
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeader != null) {
			pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedHeader != null) {
			drawChild(canvas, pinnedHeader, getDrawingTime());
		}
	}
}
