/*
 * When a history row is tapped, copies the text shown in its it_textview into the search box and
 * puts the cursor at the end; no search is started here.
 */
package com.evritro.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    HistoryItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tvString = (TextView) view.findViewById(R.id.it_textview);
        String mTextView = tvString.getText().toString();
        activity.searchEdit.setText(mTextView);
        // Using the text length as the selection puts the caret after the last character; for
        // example, a length of 5 gives position 5.
        activity.searchEdit.setSelection(activity.searchEdit.getText().length());
    }
}
