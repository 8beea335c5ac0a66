/*
 * Starts the registration screen when the hongbao dialog's register text is tapped. It uses
 * request code 1 on the host activity, so the activity gets the result; a host that is not a
 * MainActivitying does nothing.
 */
package com.evritro.app.detail;

import android.content.Intent;
import android.view.View;

import com.evritro.app.MainActivitying;
import com.evritro.app.newview.activity.NewRegisterActivity;

class RegisterClickListener implements View.OnClickListener{
    final HomeFragment2 home;

    RegisterClickListener(HomeFragment2 homeFragment2){
        this.home = homeFragment2;
    }

    @Override
    public void onClick(View view) {
        if (home.activity instanceof MainActivitying) {
            ((MainActivitying) home.activity).startActivityForResult(new Intent(home.activity, NewRegisterActivity.class), 1);
        }
    }
}
