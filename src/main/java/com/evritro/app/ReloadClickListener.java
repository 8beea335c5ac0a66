package com.evritro.app;

import android.view.View;

/**
 * Retry handler on the sign list. It calls loadSignHistory again.
 */
class ReloadClickListener implements android.view.View.OnClickListener {
    final QianDaoListActivity activity;

    ReloadClickListener(QianDaoListActivity qiandaolistactivity) {
        activity = qiandaolistactivity;
    }

    @Override
    public void onClick(View view) {
        activity.loadSignHistory();
    }
}
