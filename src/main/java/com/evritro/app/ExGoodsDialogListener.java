/*
 * Dialog click listener held for ExGoodsActivity; its onClick takes no action for any button.
 */
package com.evritro.app;

import android.content.DialogInterface;

class ExGoodsDialogListener implements DialogInterface.OnClickListener {
	final ExGoodsActivity activity;

	ExGoodsDialogListener(ExGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
