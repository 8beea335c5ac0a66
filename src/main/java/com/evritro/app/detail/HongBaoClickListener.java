/*
 * Opens the home fragment's registration dialog when the hongbao icon, wired in initViews, is
 * tapped.
 */
package com.evritro.app.detail;

import android.view.View;

class HongBaoClickListener implements View.OnClickListener{
    final HomeFragment2 home;

    HongBaoClickListener(HomeFragment2 homeFragment2){
        this.home = homeFragment2;
    }

    @Override
    public void onClick(View view) {
        home.showRegisterDialog();
    }
}
