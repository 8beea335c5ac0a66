// Stand-in for Sina Weibo SDK Oauth2AccessToken (not on Maven Central): an empty token; there is no Weibo sign-in.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
