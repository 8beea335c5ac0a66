/*
 * On a dialog button press, closes the dialog and starts cache clearing on a background thread,
 * passing it a handler that reports completion back.
 */
package com.evritro.app;

import android.content.DialogInterface;
import android.os.Handler;

class ClearCacheDialogListener implements
        DialogInterface.OnClickListener {
    final SetActivity activity;

    ClearCacheDialogListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        // Created here, inside the click callback, so the handler is bound to the UI thread's
        // looper and its messages run there.
        Handler handler = new ClearCacheHandler(this);
        new ClearCacheThread(this, handler).start();
    }
}
