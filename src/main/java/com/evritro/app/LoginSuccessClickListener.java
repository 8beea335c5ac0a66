/*
 * Opens the recommendation page in WebActivity from the login-success screen. The URL comes from
 * appConfig's recommend URL, or from a fixed fallback when appConfig is null.
 */
package com.evritro.app;

import android.content.Intent;
import android.view.View;

class LoginSuccessClickListener implements View.OnClickListener {

    final LoginSuccessActivity loginSuccessActivity;

    LoginSuccessClickListener(LoginSuccessActivity loginSuccessActivity) {
        super();
        this.loginSuccessActivity = loginSuccessActivity;
    }

    @Override
    public void onClick(View v) {
        String url = loginSuccessActivity.appConfig == null ? "http://host.example/app/apprentices.html" : loginSuccessActivity.appConfig.getRecommend_url();
        Intent intent = new Intent(loginSuccessActivity, WebActivity.class);
        intent.putExtra("parameter1", url);
        // The success screen is closed with onBackPressed before the web page is started.
        loginSuccessActivity.onBackPressed();
        loginSuccessActivity.startActivity(intent);
    }
}
