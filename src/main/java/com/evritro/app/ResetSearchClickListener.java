/*
 * On click, clears the search history through SearchActivity, reloads the history list, switches
 * back to the hot-words panel and hides the keyboard.
 */
package com.evritro.app;

import android.view.View;

class ResetSearchClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ResetSearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearHistory();
        activity.queryData("");
        activity.historyLayout.setVisibility(View.GONE);
        activity.hotLayout.setVisibility(View.VISIBLE);
        activity.hideKeyboard();
    }
}
