/*
 * Opens WeizCashActivity from TiXianActivity when its view is clicked. The intent carries no
 * extras, so the target screen receives no data from this one.
 */
package com.evritro.app;

import android.content.Intent;
import android.view.View;

import com.evritro.app.activity.earn.WeizCashActivity;

class TiXianToWeizCashClickListener implements android.view.View.OnClickListener {
	final TiXianActivity activity;

	TiXianToWeizCashClickListener(TiXianActivity tiXianActivity) {
		activity = tiXianActivity;

	}

	public void onClick(View v) {
		Intent toWeizCashIntent = new Intent(activity,
				WeizCashActivity.class);
		activity.startActivity(toWeizCashIntent);
	}
}
