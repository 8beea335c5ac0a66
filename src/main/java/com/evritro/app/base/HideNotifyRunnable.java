/*
 * Hides the BaseListFragment's notify banner; showPageState posts this 2000 ms after it shows a
 * message.
 */
package com.evritro.app.base;

import android.view.View;

class HideNotifyRunnable implements Runnable {

    final BaseListFragment fragment;

    HideNotifyRunnable(BaseListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.notifyView.setVisibility(View.GONE);
    }

}
