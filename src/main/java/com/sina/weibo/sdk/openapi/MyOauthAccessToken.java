/*
 * Subclasses the SDK's Oauth2AccessToken without adding or overriding any members.
 */
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class MyOauthAccessToken extends Oauth2AccessToken {

}
