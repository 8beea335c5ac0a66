/*
 * Turns a completed platform authorization into a call to LoginActivity.onLoginResult with a
 * platform code and the user's id, avatar URL and nickname. QQ maps to "1" and WEIXIN to "4", with
 * each field read straight from the returned map under that platform's own key names. SINA maps to
 * "2" and first parses the JSON under "result" into SinaUserInfo with fastjson. Other platforms
 * are ignored.
 */
package com.evritro.app;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evritro.app.model.SinaUserInfo;
import com.evritro.app.util.ToastUtil;

import java.util.Map;

class LoginPlatformAuthListener implements UMAuthListener {

    final LoginActivity loginActivity;

    LoginPlatformAuthListener(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (platform == SHARE_MEDIA.QQ) {//qq
            ToastUtil.makeText("QQ登录成功");
            loginActivity.dismissLoginProgress();
            loginActivity.onLoginResult("1", data.get("openid").toString(), data.get("profile_image_url").toString(), data.get("screen_name").toString());
        } else if (platform == SHARE_MEDIA.SINA) {//sina
            loginActivity.dismissLoginProgress();
            ToastUtil.makeText("微博登录成功");
            SinaUserInfo user = JSON.parseObject(data.get("result").toString(), SinaUserInfo.class);
            loginActivity.onLoginResult("2", user.getIdstr(), user.getProfile_image_url(), user.getScreen_name());
        } else if (platform == SHARE_MEDIA.WEIXIN) {//weixin
            loginActivity.dismissLoginProgress();
            ToastUtil.makeText("微信登录成功");
            loginActivity.onLoginResult("4", data.get("openid").toString(), data.get("headimgurl").toString(), data.get("nickname").toString());
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // An error shows a toast only, and cancel does nothing, so neither path dismisses the
        // login progress here.
        Toast.makeText(loginActivity.getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
    }
}
