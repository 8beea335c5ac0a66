/*
 * Reveals the whole article on click. It sets the fragment's isLoading flag, which
 * ReadTimeScrollListener checks before timing reading, then lets the web view fill its parent and
 * hides the show-all controls.
 */
package com.evritro.app.detail;

import android.view.View;
import android.widget.RelativeLayout;

class ExpandClickListener implements View.OnClickListener {

    final NewsDetailFragment2 detailFragment;

    ExpandClickListener(NewsDetailFragment2 detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onClick(View v) {
        detailFragment.isLoading = true;
        // A new params object replaces any earlier size limit on the web view, in both directions.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        detailFragment.webView.setLayoutParams(layoutParams);
        detailFragment.showAllText.setVisibility(View.GONE);
        detailFragment.seeAllLayout.setVisibility(View.GONE);
    }
}
