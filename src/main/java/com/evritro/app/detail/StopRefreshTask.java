/*
 * Stops the fragment's refresh spinner; flushData posts it 2 seconds after starting a refresh.
 */
package com.evritro.app.detail;

class StopRefreshTask implements Runnable {
  final NewsFragment fragment;

  StopRefreshTask(NewsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.refreshLayout.setRefreshing(false);
  }
}
