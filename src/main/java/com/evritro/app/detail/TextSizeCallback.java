/*
 * Applies a text-size choice to the fragment's web view as a zoom percentage taken from TEXT_ZOOM.
 */
package com.evritro.app.detail;

import android.os.Handler;
import android.os.Message;

/**
 * The text size picked in the size dialog (msg.what, 0 小 .. 4 超大) is applied to the thread's
 * page when it differs from the size it had.
 */
class TextSizeCallback extends Handler {
	/**
	 * The index is the size choice: 0 gives 85%, 1 gives the WebView default of 100%, and 4 gives
	 * 145%.
	 */
	static final int[] TEXT_ZOOM = {85, 100, 115, 130, 145};
	final ForumDetailFragment fragment;
	final int oldSize;

	TextSizeCallback(ForumDetailFragment fragment, int oldSize) {
		this.fragment = fragment;
		this.oldSize = oldSize;
	}

	@Override
	public void handleMessage(Message msg) {
		// Out-of-range choices, an unchanged size and a missing web view are all ignored.
		if (msg.what != oldSize && msg.what >= 0 && msg.what < TEXT_ZOOM.length && fragment.webView != null) {
			fragment.webView.getSettings().setTextZoom(TEXT_ZOOM[msg.what]);
		}
	}
}
