/*
 * Timer task that sends an empty message to its handler on each tick, so the page change runs on
 * the handler's thread and not on the Timer thread.
 */
package com.evritro.app.detail;

import android.os.Handler;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
  final NewsFragment fragment;
  final Handler handler;

  AutoScrollTask(NewsFragment fragment, Handler handler) {
    this.fragment = fragment;
    this.handler = handler;
  }

  @Override
  public void run() {
    handler.sendEmptyMessage(0);
  }
}
