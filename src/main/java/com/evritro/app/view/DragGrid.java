/*
 * Lets the user reorder a GridView's cells by long-pressing and dragging. The first FIXED_COUNT
 * cells can be neither dragged nor dropped on. A long press records dragPosition and marks that
 * cell hidden in the ChannelAdapter. While dragPosition is set, onTouchEvent swaps cells under the
 * finger through the adapter, and release or cancel ends the drag.
 */
package com.evritro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evritro.app.adapter.ChannelAdapter;

/**
 * 用户频道表格：长按一个频道后拖动可以调整顺序，前两个频道固定不动
 */
public class DragGrid extends GridView implements AdapterView.OnItemLongClickListener {

	/** 固定不能拖动的频道数 */
	private static final int FIXED_COUNT = 2;
	/** 正在拖动的位置 */
	private int dragPosition = INVALID_POSITION;

	public DragGrid(Context context) {
		super(context);
		setOnItemLongClickListener(this);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnItemLongClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < FIXED_COUNT || !(getAdapter() instanceof ChannelAdapter)) {
			return false;
		}
		dragPosition = position;
		((ChannelAdapter) getAdapter()).setHidePosition(position);
		// Stops a scrolling parent from taking the gesture while a cell is dragged; the block is
		// lifted again when the drag ends.
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		ChannelAdapter adapter = (ChannelAdapter) getAdapter();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Off the cells, pointToPosition gives INVALID_POSITION (-1), which the FIXED_COUNT
			// check also rejects. Dragging from 3 over 5 swaps 3 and 5 and moves dragPosition to
			// 5; dragging over 1 does nothing.
			if (position >= FIXED_COUNT && position != dragPosition) {
				adapter.exchange(dragPosition, position);
				dragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			adapter.setHidePosition(INVALID_POSITION);
			getParent().requestDisallowInterceptTouchEvent(false);
			// 交给GridView清除按下状态（长按之后抬起不会触发点击）
			return super.onTouchEvent(ev);
		}
		// Move events are consumed here and never reach GridView, so the grid does not scroll
		// during a drag.
		return true;
	}
}
