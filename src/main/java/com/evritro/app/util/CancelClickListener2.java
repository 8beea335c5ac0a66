/*
 * Dialog button listener that dismisses and then cancels the dialog it was pressed in, whichever
 * button fired.
 */
package com.evritro.app.util;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {

	CancelClickListener2() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		dialog.cancel();
	}
}
