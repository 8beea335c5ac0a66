/*
 * Dialog button handler that dismisses the dialog and then calls RecommendActivity.loadNextPage(),
 * so the load starts after the dialog is closed.
 */
package com.evritro.app;

import android.content.DialogInterface;

class RecommendConfirmListener implements android.content.DialogInterface.OnClickListener {
    final RecommendActivity activity;

    RecommendConfirmListener(RecommendActivity recommendactivity) {
        activity = recommendactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        activity.loadNextPage();
    }
}
