/*
 * Copies the user's level, points and gold from a task summary response into the shared user info
 * and the sign-in screen. Failures are ignored and change nothing. Only a parsed response with
 * error "0" changes anything, and the updated user info is then saved to preferences.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.MyTask;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.UserInfoStore;

class SignInUserTaskCallback extends RequestCallBack<String> {
	final SignInActivity activity;

	SignInUserTaskCallback(SignInActivity signInActivity) {
		activity = signInActivity;
	}

	public void onFailure(HttpException httpexception, String s) {
	}

	public void onSuccess(ResponseInfo<String> responseinfo) {
		MyTask myTask = null;
		try {
			myTask = JSON.parseObject(responseinfo.result,
					MyTask.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserInfos userInfo = AppApplication.getInstance().getUserInfo();
		if (myTask != null && "0".equals(myTask.getError())) {
			// A level above the stored one, which is parsed from its string, counts as an upgrade.
			// It sets the level, takes the rank from militaryRankNames at that level and shows the
			// upgrade dialog.
			if (myTask.getLevel() > Integer
					.valueOf(userInfo.getLevel()).intValue()) {
				userInfo.setLevel(String.valueOf(myTask.getLevel()));
				userInfo.setMilitaryRank(AppConfig.militaryRankNames[myTask
						.getLevel()]);
				DialogUtils.showUpgrade(activity.context, userInfo.getLevel());
			}
			userInfo.setIntegral(myTask.getScore());
			// Gold is wrapped in a try, so a failure here does not stop the screen update below.
			try {
				userInfo.setGold(String.valueOf(myTask.getGold()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.integralText.setText("" + myTask.getScore());
			activity.goldText.setText("" + myTask.getGold());
			// Rank icons are indexed from zero for level one, so level 3 uses
			// militaryRankIcons[2]. Rank names use the level itself as the index.
			activity.militaryRankImage
					.setImageResource(AppConfig.militaryRankIcons[Integer
							.valueOf(userInfo.getLevel()).intValue() - 1]);

			// The shop hint shows the gold value just set, placed between two resource strings.
			activity.shangchengTipText
					.setText(AppApplication.getInstance().getString(
							R.string.signinactivity_now)
							+ AppApplication.getInstance().getUserInfo()
									.getGold()
							+ AppApplication.getInstance().getString(
									R.string.signinactivity_jbdh));
			UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(),
					AppApplication.getInstance().getUserInfo(), null, false);

		}

	}
}
