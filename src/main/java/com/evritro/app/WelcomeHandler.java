/*
 * On any message, starts MainActivitying and calls the Welcome screen's onBackPressed to leave it.
 * The navigated flag makes later messages do nothing, so this handler opens the main screen only
 * once.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

// 欢迎界面处理
class WelcomeHandler extends Handler {
    final Welcome welcome;

    WelcomeHandler(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!welcome.navigated) {
            welcome.startActivity(new Intent(welcome.getApplicationContext(), MainActivitying.class));
            welcome.onBackPressed();
            welcome.navigated = true;
        }
    }
}
