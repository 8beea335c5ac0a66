/*
 * Hides the fragment's gray overlay layout every time the popup window it is attached to is
 * dismissed.
 */
package com.evritro.app.detail;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final NewsDetailFragment2 detailFragment;

    PopupDismissListener(NewsDetailFragment2 detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onDismiss() {
        detailFragment.grayLayout.setVisibility(View.GONE);
    }
}
