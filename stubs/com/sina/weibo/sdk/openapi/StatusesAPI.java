// Stand-in for Sina Weibo SDK StatusesAPI (not on Maven Central): no Weibo posting here.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class StatusesAPI {

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken token) {
    }
}
