/*
 * Handles the first step of a third-party login in LoginActivity. When authorization completes, it
 * asks the share API for the platform's user info and passes secondAuthListener to receive it. It
 * then closes the login progress. Error and cancel only close the progress.
 */
package com.evritro.app;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class LoginAuthListener implements UMAuthListener {

    final LoginActivity loginActivity;

    LoginAuthListener(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        loginActivity.shareApi.getPlatformInfo(loginActivity, platform, loginActivity.secondAuthListener);
        loginActivity.dismissLoginProgress();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        loginActivity.dismissLoginProgress();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        loginActivity.dismissLoginProgress();
    }
}
