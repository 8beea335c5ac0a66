/*
 * Calls the fragment's onRefresh when it receives what 2, the MODE_LOADING code that
 * startInitialLoad sends after 500 ms.
 */
package com.evritro.app.detail;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
  final NewsFragment fragment;

  RefreshHandler(NewsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 2)
      fragment.onRefresh();
  }
}
