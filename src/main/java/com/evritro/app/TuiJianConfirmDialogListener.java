/*
 * Dismisses the dialog and then calls loadNextPage on TuiJianListActivity, so this choice both
 * closes the dialog and starts the next load.
 */
package com.evritro.app;

import android.content.DialogInterface;

class TuiJianConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
	final TuiJianListActivity activity;
	TuiJianConfirmDialogListener(TuiJianListActivity tuiJianListActivity) {
		activity = tuiJianListActivity;
	}
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		activity.loadNextPage();
	}
}
