// Stand-in for Umeng social SHARE_MEDIA (not on Maven Central): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
