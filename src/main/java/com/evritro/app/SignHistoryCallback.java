/*
 * Fills QianDaoListActivity's sign history from a Gson-parsed reply. On error code "0" it appends
 * the returned entries to signList, writes the number of consecutive days into dayText and loads
 * the avatar into the activity's avatar view. It then refreshes the adapter and shows the loaded
 * state. A transport failure shows the load view's error page; a bad parse or any other code only
 * toasts.
 */
package com.evritro.app;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.bean.SignHistoryBean;
import com.evritro.app.bean.SignListBean;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.util.PreferenceHelper;
import com.evritro.app.util.ToastUtil;

import java.util.List;

class SignHistoryCallback extends RequestCallBack<String> {
    final QianDaoListActivity activity;
    /**
     * The user whose avatar URL is used when no changeimg preference is stored.
     */
    final UserInfos userInfos;

    SignHistoryCallback(QianDaoListActivity qiandaolistactivity, UserInfos userinfos) {
        activity = qiandaolistactivity;
        userInfos = userinfos;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
        activity.loadView.showErrorPage("\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25,\u65e0\u6cd5\u67e5\u770b\u66f4\u591a\u6392\u884c");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        SignHistoryBean obj;
        Gson gson = new Gson();
        try {
            obj = gson.fromJson(responseInfo.result, SignHistoryBean.class);
        } catch (JsonSyntaxException jsonsyntaxexception) {
            jsonsyntaxexception.printStackTrace();
            obj = null;
        }
        if (obj == null) {
            ToastUtil.showText("\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25,\u65e0\u6cd5\u67e5\u770b\u66f4\u591a\u6392\u884c");
        } else if ("0".equals(obj.getError())) {
            SignHistoryBean.DataBean data = obj.getData();
            // data and its sign list are used without null checks, so this branch needs the reply
            // to carry both.
            List<SignListBean> list = data.getSignList();
            activity.signList.addAll(list);
            // For example, keepdays 7 puts 7 between the fixed prefix and suffix, with a space on
            // each side.
            activity.dayText.setText((new StringBuilder()).append("\u5df2\u8fde\u7eed\u7b7e\u5230 ").append(data.getKeepdays()).append(" \u5929").toString());
            // Read before initImageOptions runs, so that call cannot affect which avatar source is
            // chosen.
            String changeImg = PreferenceHelper.getInstance(activity).getString("changeimg");
            activity.initImageOptions();
            // A locally changed avatar takes precedence over the one from the user info
            if (!TextUtils.isEmpty(changeImg)) {
                ImageLoader.getInstance().displayImage(changeImg, activity.avatar, activity.imageOptions, null);
            } else {
                ImageLoader.getInstance().displayImage(userInfos.getAvatar(), activity.avatar, activity.imageOptions, null);
            }
            // The adapter refresh and showSuccess come last, after the new rows and header values
            // are in place.
            activity.adapter.notifyDataSetChanged();
            activity.loadView.showSuccess();
        } else {
            // Any other code shows the server message and leaves the load view in its current
            // state.
            ToastUtil.showText(obj.getMessage());
        }
    }
}
