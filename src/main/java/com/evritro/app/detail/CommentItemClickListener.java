/*
 * Sends an empty message with what set to 1 to the hosting activity's Handler when any comment
 * list row is tapped; the position and id are not used.
 */
package com.evritro.app.detail;

import android.view.View;
import android.widget.AdapterView;

import com.evritro.app.callback.HandlerProvider;

class CommentItemClickListener implements AdapterView.OnItemClickListener {

    final NewsDetailFragment2 detailFragment;

    CommentItemClickListener(NewsDetailFragment2 detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click is ignored while the fragment has no activity. Otherwise the activity must
        // implement HandlerProvider, or the cast throws ClassCastException.
        if (detailFragment.activity != null) {
            ((HandlerProvider) detailFragment.activity).getHandler().sendEmptyMessage(1);
        }
    }
}
