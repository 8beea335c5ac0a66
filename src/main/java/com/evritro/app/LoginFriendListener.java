/*
 * Reports the result of a friend-list fetch in LoginActivity as short toasts. On completion it
 * shows the "json" entry of the returned map as text and shows nothing for a null map. Errors and
 * cancellation show fixed English messages.
 */
package com.evritro.app;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.view.UMFriendListener;

import java.util.Map;

class LoginFriendListener implements UMFriendListener {

    final LoginActivity loginActivity;

    LoginFriendListener(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int i, Map<String, Object> data) {
        if (data != null) {
            // The application context is used, so the toast does not need the activity to stay
            // alive.
            Toast.makeText(loginActivity.getApplicationContext(), data.get("json").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int i, Throwable t) {
        Toast.makeText(loginActivity.getApplicationContext(), "get fail", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int i) {
        Toast.makeText(loginActivity.getApplicationContext(), "get cancel", Toast.LENGTH_SHORT).show();
    }
}
