/*
 * Forwards any click on the view it is attached to into DetailsActivity1.toggleUrlBar.
 */
package com.evritro.app;

import android.view.View;

class Details1ClickListener implements View.OnClickListener {
	final DetailsActivity1 activity;

	Details1ClickListener(DetailsActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleUrlBar();
	}
}
