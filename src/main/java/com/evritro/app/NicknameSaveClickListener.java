/*
 * Positive-button listener for the nickname dialog in UserInfoActivity. It checks the entered text
 * and posts it to the server, handing the reply to NicknameUpdateCallback.
 */
package com.evritro.app;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;

class NicknameSaveClickListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;
    final EditText nicknameInput;
    NicknameSaveClickListener(UserInfoActivity activity, EditText nicknameInput) {
        this.activity = activity;
        this.nicknameInput = nicknameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Surrounding whitespace is trimmed first, so a name of only spaces counts as empty and
        // just closes the dialog.
        String nicknameText = nicknameInput.getText().toString().trim();
        if ("".equals(nicknameText)) {
            dialog.dismiss();
            return;
        }
        // An unchanged nickname shows the update-succeeded text without sending any request.
        if (nicknameText.equals(activity.userInfo.getNickname())) {
            ToastUtil.makeText(activity.getResources().getString(R.string.userinfoactivity_uptateok));
            return;
        }
        // The limit counts Java chars of the trimmed text: 21 or more are rejected with the
        // name-length message, and exactly 20 is sent.
        if (nicknameText.length() > 20) {
            ToastUtil.makeText(activity.getResources().getString(R.string.userinfoactivity_namelength));
            return;
        }
        // The POST body carries the user's id and the new nickname.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", activity.userInfo.getId());
        params.addBodyParameter("nickname", nicknameText);
        String uploadUrl = "http://service.example/api/app/edit_info.php?plat=android&proct=tiantiantansuo_app&apiCode=4";
        HttpHelper.getHttputils().send(HttpRequest.HttpMethod.POST, uploadUrl, params, new NicknameUpdateCallback(this, nicknameText));
    }
}
