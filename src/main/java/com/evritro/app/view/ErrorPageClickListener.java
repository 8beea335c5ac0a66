/*
 * A tap calls CommentMeView's pull-down refresh handler with no refresh view, so a retry takes the
 * same path as a pull.
 */
package com.evritro.app.view;

import android.view.View;

/** A tap on CommentMeView's error page loads the first page again. */
class ErrorPageClickListener implements View.OnClickListener {
	final CommentMeView view;

	ErrorPageClickListener(CommentMeView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.onPullDownToRefresh(null);
	}
}
