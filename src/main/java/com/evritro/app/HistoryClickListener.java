/*
 * Bound to one row of the search history adapter: a click deletes that row's record through
 * SearchActivity and then reloads the history with an empty filter.
 */
package com.evritro.app;

import android.view.View;

class HistoryClickListener implements View.OnClickListener {
    final SearchActivity.HistoryAdapter activity;
    final int position;

    HistoryClickListener(SearchActivity.HistoryAdapter activity, int position) {
        // The position is fixed when the listener is created, so it deletes the entry that was at
        // that index then.
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //删除当前行的记录
        activity.searchActivity.deleteRecord(activity.historyItems.get(position));
        activity.searchActivity.queryData("");
    }
}
