/*
 * Dialog button handler with an empty onClick, so pressing its button runs no app code.
 */
package com.evritro.app;

import android.content.DialogInterface;

class MallPraiseNoOpListener implements DialogInterface.OnClickListener {

    final MallPraiseActivity activity;

    MallPraiseNoOpListener(MallPraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
