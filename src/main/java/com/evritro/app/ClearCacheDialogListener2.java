/*
 * Starts cache clearing from the settings dialog. The dialog closes first, then ClearCacheThread2
 * deletes the files off the UI thread and ClearCacheResultHandler shows the result.
 */
package com.evritro.app;

import android.content.DialogInterface;
import android.os.Handler;

class ClearCacheDialogListener2 implements DialogInterface.OnClickListener {
	final SetActivity1 activity;

	ClearCacheDialogListener2(SetActivity1 settingsActivity1) {
		activity = settingsActivity1;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();

		// The handler is created on the thread running onClick, so the worker thread's message is
		// handled back on this thread.
		Handler handler = new ClearCacheResultHandler(this);
		Thread clearThread = new ClearCacheThread2(this, handler);
		clearThread.start();
	}
}
