/*
 * Builds and at once shows a title-less dialog holding only a spinner; the object keeps the dialog
 * so dismissDialog can close it later.
 */
package com.evritro.app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 资源加载中的转圈对话框, shown when made
 */
public class ResourceLoadingDialog {
	private final Dialog dialog;

	public ResourceLoadingDialog(Context context) {
		dialog = new Dialog(context);
		// The title feature must be requested before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(new ProgressBar(context));
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Outside touches do not close it; the back key still does.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// The window of a finished activity is already gone.
			}
		}
	}
}
