/*
 * Opens HuaFeiActivity from TiXianActivity when its view is clicked, using an intent that carries
 * no extras.
 */
package com.evritro.app;

import android.content.Intent;
import android.view.View;

class TiXianToHuaFeiClickListener implements android.view.View.OnClickListener {
	final TiXianActivity activity;

	TiXianToHuaFeiClickListener(TiXianActivity tiXianActivity) {
		activity = tiXianActivity;
	}

	public void onClick(View v) {
		Intent toHuaFeiIntent = new Intent(activity, HuaFeiActivity.class);
		activity.startActivity(toHuaFeiIntent);
	}
}
