/*
 * On click, shows the search history panel in place of the hot words and suggestions, but only
 * when hastableData reports a non-zero result for an empty key.
 */
package com.evritro.app;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ClearHistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int hasData = activity.hastableData("");
        // A zero result leaves the layout unchanged; otherwise queryData("") reloads the history
        // with an empty filter.
        if (hasData != 0) {
            activity.historyLayout.setVisibility(View.VISIBLE);
            activity.hotLayout.setVisibility(View.GONE);
            activity.suggestListView.setVisibility(View.GONE);
            activity.queryData("");
        }
    }
}
