/*
 * Closes the dialog it was clicked in by dismissing and then cancelling it; nothing else happens.
 */
package com.evritro.app;

import android.content.DialogInterface;

class TuiJianCancelDialogListener implements DialogInterface.OnClickListener {
	final TuiJianListActivity activity;

	TuiJianCancelDialogListener(TuiJianListActivity tuiJianListActivity) {
		activity = tuiJianListActivity;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
	}
}
