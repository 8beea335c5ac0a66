/*
 * Handles the daily sign-in request for SignInActivity. onStart calls showSignProgress, and each
 * outcome closes the activity's progressDialog. A parsed response with error "0" updates the
 * shared user info from the app instance: level and rank on upgrade, gold, points, sign dates and
 * streak. That info is then saved to preferences and the activity's state and task texts are
 * refreshed. Any other outcome shows a network failure toast.
 */
package com.evritro.app;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.SignInfo;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

class SignInInfoCallback extends RequestCallBack<String> {
	final SignInActivity activity;

	SignInInfoCallback(SignInActivity signInActivity) {
		activity = signInActivity;
	}

	public void onStart() {
		activity.showSignProgress();
	}

	public void onFailure(HttpException httpexception, String s) {
		ToastUtil.showText(activity.getResources().getString(
				R.string.feedbackactivity_networkerror));
		activity.progressDialog.cancel();
	}

	public void onSuccess(ResponseInfo<String> responseinfo) {
		try {
			activity.signInfo = JSONObject.parseObject(
					responseinfo.result, SignInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (activity.signInfo == null
				|| !"0".equals(activity.signInfo.getError())) {
			// The dialog is cancelled only while the activity is not finishing.
			if (!activity.isFinishing())
				activity.progressDialog.cancel();
			ToastUtil.showText(activity.getResources().getString(
					R.string.newsdetailfragment_fmnetworkfail));
		} else {
			activity.progressDialog.dismiss();
			// An is_upgrade of "1" sets the new level and uses the parsed level as an index into
			// militaryRankNames; for example, level "3" picks militaryRankNames[3]. A non-numeric
			// level skips only the rank, and the upgrade dialog still shows.
			if ("1".equals(activity.signInfo.getIs_upgrade())) {
				AppApplication.getInstance().getUserInfo()
						.setLevel(activity.signInfo.getLevel());
				try {
					AppApplication
							.getInstance()
							.getUserInfo()
							.setMilitaryRank(
									AppConfig.militaryRankNames[Integer.valueOf(
											activity.signInfo.getLevel())
											.intValue()]);
				} catch (NumberFormatException e) {
					if (activity.pendingFlag)
						e.printStackTrace();
				}
				DialogUtils.showUpgrade(activity.context,
						activity.signInfo.getLevel());
			}
			// The server's current time becomes the sign date that is added to the user's sign-in
			// date list.
			activity.lastText = activity.signInfo.getNowTime();
			if (TextUtils.isEmpty(activity.integral))
				activity.integral = "0";
			AppApplication.getInstance().getUserInfo()
					.setGold(activity.signInfo.getGold_count());

			AppApplication.getInstance().getUserInfo().getSignDate()
					.add(activity.lastText);
			AppApplication.getInstance().getUserInfo().setSignIn("true");
			AppApplication.getInstance().getUserInfo()
					.setIntegral(activity.signInfo.getScore_count());
			// The streak is the activity's keepDays plus one, so 4 becomes "5".
			AppApplication
					.getInstance()
					.getUserInfo()
					.setKeepDays(
							String.valueOf(activity.keepDays + 1));
			// Saved after all fields are updated, so the stored user info includes this sign-in
			// before the activity's views are refreshed.
			UserInfoStore.saveUserInfo(UserInfoStore.getSharePf(),
					AppApplication.getInstance().getUserInfo(), null, false);
			activity.updateUserState();
			ToastUtil.makeText((activity.getResources()
					.getString(R.string.signinactivity_qdok)));
			activity.updateTaskTexts();
		}
	}
}
