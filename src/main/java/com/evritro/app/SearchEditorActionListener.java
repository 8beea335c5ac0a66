/*
 * On any editor action in the search box, hides the keyboard, stores the trimmed text as
 * SearchActivity's keyword and starts a search with it.
 */
package com.evritro.app;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Hide soft keyboard
        activity.hideKeyboard();
        activity.keyword = activity.searchEdit.getText().toString().trim();
        activity.search(activity.keyword);

        // Returning true consumes the action, so the editor does no further handling of it.
        return true;
    }
}
