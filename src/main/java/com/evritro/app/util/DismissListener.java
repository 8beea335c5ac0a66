/*
 * Button listener for the install prompt's cancel-labelled button: it dismisses the dialog and
 * then cancels it.
 */
package com.evritro.app.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	DismissListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		dialog.cancel();
	}

}
