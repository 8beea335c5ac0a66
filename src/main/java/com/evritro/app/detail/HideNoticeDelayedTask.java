/*
 * Hides the notice bar of the fragment reached through its ShowNoticeTask; that task posts this
 * one 2 seconds after showing the bar.
 */
package com.evritro.app.detail;

import android.view.View;

class HideNoticeDelayedTask implements Runnable {
  final ShowNoticeTask parent;

  HideNoticeDelayedTask(ShowNoticeTask task) {
    parent = task;
  }


  @Override
  public void run() {
    parent.fragment.notifyView.setVisibility(View.GONE);
  }
}
