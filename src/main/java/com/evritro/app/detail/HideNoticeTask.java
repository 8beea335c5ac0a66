/*
 * Hides the fragment's notice bar; showNotice posts this task 2 seconds after it shows the notice
 * text.
 */
package com.evritro.app.detail;

import android.view.View;

class HideNoticeTask implements Runnable {
  final NewsFragment fragment;

  HideNoticeTask(NewsFragment fragment) {
    this.fragment = fragment;
  }


  @Override
  public void run() {
    fragment.notifyView.setVisibility(View.GONE);
  }
}
