/*
 * On click, switches the search screen from the history panel to the hot-words panel and hides the
 * soft keyboard; stored history is untouched.
 */
package com.evritro.app;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ClearSearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.historyLayout.setVisibility(View.GONE);
        activity.hotLayout.setVisibility(View.VISIBLE);
        activity.hideKeyboard();
    }
}
