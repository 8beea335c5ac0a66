/*
 * Runs WebActivity UI work requested through its JsBridge on the handler's thread, keyed by
 * message code. Code 0 shows an error page in the load view. Code 1 lazily creates a SharePopup
 * and shows it at the bottom of the window. Code 2 shares the activity's shareBean through the
 * route picked by its channel, or falls back to code 1. The activity's shareDialog and shareBean
 * are state shared with it and read or written here.
 */
package com.evritro.app;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.evritro.app.config.AppConfig;
import com.evritro.app.share.SharePopup;
import com.evritro.app.util.ShareStats;

class WebShareHandler extends Handler {
    final WebActivity.JsBridge owner;

    WebShareHandler(WebActivity.JsBridge JsBridge) {
        owner = JsBridge;
    }

    @Override
    public void handleMessage(Message message) {
        if (message != null) {
            switch (message.what) {
                case 0:
                    if (owner.activity.loadView != null) {
                        owner.activity.loadView.setVisibility(View.VISIBLE);
                        owner.activity.loadView.showErrorPage("\u52a0\u8f7d\u9519\u8bef");
                    }
                    break;
                case 1:
                    // The popup is built once and reused, so later code-1 messages only show it
                    // again.
                    if (owner.activity.shareDialog == null) {
                        owner.activity.shareDialog = new SharePopup(owner.activity, owner.activity);
                    }
                    // Nothing is shown on a finishing activity's window, and an already visible
                    // popup is not shown a second time.
                    if (!owner.activity.isFinishing()) {
                        if (!owner.activity.shareDialog.isShowing()) {
                            owner.activity.shareDialog.showAtLocation(owner.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        }
                    }
                    break;
                case 2:
                    if (owner.activity.shareBean != null) {
                        // Channel "1" shares to WeChat moments and "2" to a WeChat friend, as in
                        // JsBridgeHandler, "3" uses QQ; any other value opens the share popup.
                        if ("1".equals(owner.activity.shareBean.getChannel())) {
                            ShareStats.setNativeWXShareContent(owner.activity.currentActivity, owner.activity.shareBean, AppConfig.listTypeD);
                        } else if ("2".equals(owner.activity.shareBean.getChannel())) {
                            ShareStats.setNativeWXShareContent(owner.activity.currentActivity, owner.activity.shareBean, AppConfig.listTypeC);
                        } else if ("3".equals(owner.activity.shareBean.getChannel())) {
                            ShareStats.setQQShareContent(owner.activity.currentActivity, owner.activity.shareBean);
                        } else {
                            // Posting message 1 to this same handler, instead of showing the popup
                            // inline, reuses the finishing and already-showing checks of case 1.
                            sendEmptyMessage(1);
                        }
                    }
                    break;
            }
        }
    }
}
