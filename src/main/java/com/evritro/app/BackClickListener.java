/*
 * Makes the view it is attached to act as a back button: each click is forwarded to the sign list
 * activity's onBackPressed().
 */
package com.evritro.app;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
    final QianDaoListActivity activity;

    BackClickListener(QianDaoListActivity qiandaolistactivity) {
        activity = qiandaolistactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
