/*
 * Hides the soft keyboard on any editor action and returns false, so the TextView still runs its
 * default handling for that action.
 */
package com.evritro.app;

import android.view.KeyEvent;
import android.widget.TextView;

class ExGoodsEditorListener implements TextView.OnEditorActionListener {
	final ExGoodsActivity activity;

	ExGoodsEditorListener(ExGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.hideSoftInput();
		return false;
	}
}
