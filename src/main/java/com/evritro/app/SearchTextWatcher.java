/*
 * After each edit of the search box, hides the suggestion list and shows the history panel when
 * hasData finds the current text, or the hot-words panel otherwise; it then filters the history
 * with that text.
 */
package com.evritro.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.suggestListView.setVisibility(View.GONE);
        // Reads the box rather than s and does not trim, so "ab " and "ab" are looked up as
        // different keys.
        String tempName = activity.searchEdit.getText().toString();
        if (activity.hasData(tempName)) {
            activity.historyLayout.setVisibility(View.VISIBLE);
            activity.hotLayout.setVisibility(View.GONE);
        } else {
            activity.historyLayout.setVisibility(View.GONE);
            activity.hotLayout.setVisibility(View.VISIBLE);
        }
        activity.queryData(tempName);
    }
}
