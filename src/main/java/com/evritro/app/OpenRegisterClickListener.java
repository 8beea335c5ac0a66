/*
 * On click, starts NewRegisterActivity for a result with request code 1, so the returned result
 * can be matched by that code.
 */
package com.evritro.app;

import android.content.Intent;
import android.view.View;

import com.evritro.app.newview.activity.NewRegisterActivity;

class OpenRegisterClickListener implements android.view.View.OnClickListener {

    OpenRegisterClickListener(MainActivitying activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, NewRegisterActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    private final MainActivitying activity;
}
