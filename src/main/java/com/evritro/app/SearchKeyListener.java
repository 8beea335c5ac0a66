/*
 * When Enter is pressed down in the search box, hides the soft keyboard. If the trimmed text is
 * not already stored, it also inserts that text into the search history and reloads the history
 * list with an empty filter.
 */
package com.evritro.app;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() must not be null here, because the window token is taken from the
            // focused view.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            if (!activity.hasData(activity.searchEdit.getText().toString().trim())) {
                activity.insertData(activity.searchEdit.getText().toString().trim());
                activity.queryData("");
            }
        }
        // Returning false lets the key event continue, so the editor also receives Enter,
        // including the key-up that is not handled here.
        return false;
    }
}
