/*
 * Registered by CircleFragment on its expandable list; it keeps the fragment reference and takes
 * no action when a group expands.
 */
package com.evritro.app.detail;

import android.widget.ExpandableListView;

class CircleGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final CircleFragment circleFragment;

    CircleGroupExpandListener(CircleFragment circleFragment) {
        this.circleFragment = circleFragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }
}
