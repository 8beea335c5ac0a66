/*
 * Opens DetailsActivity for a tapped search result, passing the suggestion at that position as the
 * "news" extra with the type "6", and plays a slide-in-from-right transition.
 */
package com.evritro.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while there are no suggestions, which keeps get(position) from running
        // against an empty list.
        if (activity.suggestions == null || activity.suggestions.isEmpty())
            return;

        Intent intent = new Intent(activity, DetailsActivity.class);
        // The element must be Serializable, or this cast throws ClassCastException.
        intent.putExtra("news", (Serializable) activity.suggestions.get(position));
        intent.putExtra("type", "6");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
