/*
 * Registered by CircleFragment on its expandable list; it keeps the fragment reference and takes
 * no action when a group collapses.
 */
package com.evritro.app.detail;

import android.widget.ExpandableListView;

class CircleGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final CircleFragment circleFragment;

    CircleGroupCollapseListener(CircleFragment circleFragment) {
        this.circleFragment = circleFragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }
}
