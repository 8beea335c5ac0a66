/*
 * Loads the four hint texts for the sign-in screen and counts how often they were loaded. While
 * loading, the adjutant area shows a progress view. On failure it shows fixed network hints. On
 * success it uses the server's hints when error is "0" and otherwise keeps the local defaults.
 * Each success stores the given count plus one in preferences under sign_adjutant_textCount.
 */
package com.evritro.app;

import android.text.Html;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

class SignInTaskCallback extends RequestCallBack<String> {
	/**
	 * Value that onSuccess stores plus one.
	 */
	final int count;
	final SignInActivity activity;

	SignInTaskCallback(SignInActivity signInActivity, int i) {
		activity = signInActivity;
		count = i;
	}

	public void onStart() {
		// Sets a default adjutant prompt first, so showPrompts still has a text when the
		// response's error is not "0".
		activity.adjutantPrompt = activity.getResources().getString(
				R.string.signinactivity_qboff);
		activity.adjutantProgress.setVisibility(View.VISIBLE);
		activity.adjutantText.setVisibility(View.GONE);
	}

	public void onFailure(HttpException httpexception, String s) {
		activity.adjutantProgress.setVisibility(View.GONE);
		activity.adjutantText.setVisibility(View.VISIBLE);

		activity.adjutantText
				.setText(Html.fromHtml(AppApplication
						.getInstance()
						.getString(R.string.signinactivity_ycnetwork)));
		activity.taskTipText.setText(AppApplication.getInstance().getString(
				R.string.signinactivity_looktask));
		activity.handTipText
				.setText(AppApplication.getInstance().getString(
						R.string.signinactivity_sshand));
		activity.shangchengTipText.setText(AppApplication.getInstance().getString(
				R.string.signinactivity_jbgift));
	}

	public void onSuccess(ResponseInfo<String> responseinfo) {
		activity.adjutantProgress.setVisibility(View.GONE);
		activity.adjutantText.setVisibility(View.VISIBLE);
		String renwuPrompt = activity.getResources().getString(
				R.string.signinactivity_taskjflush);
		String shangchenPrompt = activity.getResources().getString(
				R.string.signinactivity_cj);
		String choujiangPrompt = activity.getResources().getString(
				R.string.signinactivity_hggift);
		try {
			JSONObject jsonObject = new JSONObject(responseinfo.result);
			// Prompts are copied into activity.prompts at index 0 to 3, in the order adjutant,
			// renwu, choujiang, shangchen. getString throws on a missing key, so the prompts after
			// it keep their defaults.
			if ("0".equals(jsonObject.getString("error"))) {
				activity.adjutantPrompt = jsonObject.getString("justantPrompt");
				activity.prompts[0] = activity.adjutantPrompt;
				renwuPrompt = jsonObject.getString("renwuPrompt");
				activity.prompts[1] = renwuPrompt;
				choujiangPrompt = jsonObject.getString("choujiangPrompt");
				activity.prompts[2] = choujiangPrompt;
				shangchenPrompt = jsonObject.getString("shangchenPrompt");
				activity.prompts[3] = shangchenPrompt;
			}
		} catch (JSONException e) {
			// Invalid JSON or a missing key replaces the adjutant prompt with an error text.
			activity.adjutantPrompt = activity.getResources().getString(
					R.string.signinactivity_qberrpr);
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// Runs for every successful response, so the count goes up whether or not the server
		// returned hints.
		activity.showPrompts(activity.adjutantPrompt, renwuPrompt, choujiangPrompt, shangchenPrompt);
		activity.editor.putInt("sign_adjutant_textCount", count + 1);
		activity.editor.commit();
	}
}
