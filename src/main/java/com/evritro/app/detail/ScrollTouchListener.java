/*
 * Closes ForumDetailFragment's popup on ACTION_DOWN only, so one gesture calls dismissPop once and
 * not once for each move event.
 */
package com.evritro.app.detail;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the thread (a tap that does not scroll too) closes the share hint; the scroll view
 * still gets the touch.
 */
class ScrollTouchListener implements View.OnTouchListener {
	final ForumDetailFragment fragment;

	ScrollTouchListener(ForumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.dismissPop();
		}
		// Returning false leaves the event unconsumed, so the view goes on handling it.
		return false;
	}
}
