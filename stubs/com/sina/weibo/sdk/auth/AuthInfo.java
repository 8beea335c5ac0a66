// Stand-in for Sina Weibo SDK AuthInfo (not on Maven Central): the app key etc. of a sign-in; unused here.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
