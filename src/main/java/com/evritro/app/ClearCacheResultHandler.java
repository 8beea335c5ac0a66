/*
 * Finishes a cache clear on the handler's thread. Any message resets the settings screen's cache
 * size label to 0MB and shows a cleared toast. The message contents are ignored.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;

import com.evritro.app.app.AppApplication;
import com.evritro.app.util.ToastUtil;

class ClearCacheResultHandler extends Handler {
	final ClearCacheDialogListener2 owner;

	ClearCacheResultHandler(ClearCacheDialogListener2 listener) {

		owner = listener;
	}

	public void handleMessage(Message msg) {
		owner.activity.cacheSizeText.setText("0MB");
		ToastUtil
				.makeText(
						AppApplication
								.getInstance()
								.getString(
										R.string.userpagefragment_clearcacheyes));
	}
}
