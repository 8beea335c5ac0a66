/*
 * Shows the fragment's notice bar with the given text and stops the refresh spinner, then posts
 * HideNoticeDelayedTask to hide the bar 2 seconds later; showNoticeLater schedules this task.
 */
package com.evritro.app.detail;

import android.os.Handler;
import android.view.View;

class ShowNoticeTask implements Runnable {
  final NewsFragment fragment;
  final String text;

  ShowNoticeTask(NewsFragment fragment, String text) {
    this.fragment = fragment;
    this.text = text;
  }

  @Override
  public void run() {
    fragment.refreshLayout.setRefreshing(false);
    fragment.notifyText.setText(text);
    fragment.notifyView.setVisibility(View.VISIBLE);
    new Handler().postDelayed(new HideNoticeDelayedTask(this), 2000);
  }
}
