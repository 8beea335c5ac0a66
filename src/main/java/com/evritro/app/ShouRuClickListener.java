/*
 * Makes any click on its view reload the income screen's data through loadIncome.
 */
package com.evritro.app;

import android.view.View;

class ShouRuClickListener implements View.OnClickListener {
	final ShouRuActivity activity;

	ShouRuClickListener(ShouRuActivity shouRuActivity) {
		activity = shouRuActivity;
	}

	public void onClick(View v) {
		activity.loadIncome();
	}
}
