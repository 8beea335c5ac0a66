/*
 * Forwards every click on its view to DetailsActivity.onToolbarClick, whichever view was clicked.
 */
package com.evritro.app;

import android.view.View;

class DetailsClickListener implements View.OnClickListener {
	final DetailsActivity activity;

	DetailsClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onToolbarClick();
	}
}
