// Stand-in for Sina Weibo SDK SsoHandler (not on Maven Central): no Weibo sign-in; results are ignored.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
