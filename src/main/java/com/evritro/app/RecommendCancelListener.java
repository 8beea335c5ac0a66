/*
 * Dialog button handler that closes the dialog by calling dismiss and then cancel; onClick never
 * uses the stored RecommendActivity reference.
 */
package com.evritro.app;

import android.content.DialogInterface;

class RecommendCancelListener implements android.content.DialogInterface.OnClickListener {
    final RecommendActivity activity;

    RecommendCancelListener(RecommendActivity recommendactivity) {
        activity = recommendactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        dialoginterface.cancel();
    }
}
