/*
 * Forwards every scroll change of the thread's scroll view to ForumDetailFragment.dismissPop,
 * whatever the offsets are, so the share hint closes while the user scrolls.
 */
package com.evritro.app.detail;

import com.evritro.app.listener.ScrollViewListener;

/**
 * Scrolling the thread closes the share hint.
 */
class DetailScrollListener implements ScrollViewListener {
	final ForumDetailFragment fragment;

	DetailScrollListener(ForumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		fragment.dismissPop();
	}
}
