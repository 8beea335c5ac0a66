/*
 * Dialog button handler whose onClick has an empty body, so pressing the button runs no app code.
 */
package com.evritro.app;

import android.content.DialogInterface;

class MallPraiseDismissListener implements DialogInterface.OnClickListener {

    final MallPraiseActivity activity;

    MallPraiseDismissListener(MallPraiseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
