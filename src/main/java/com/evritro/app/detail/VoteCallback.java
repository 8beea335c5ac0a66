/*
 * Sends a like or dislike for the article. When the request starts it updates the tapped button at
 * once: pressed icon, count plus one, and voteState set. When the request ends, successful or not,
 * it inserts the article id and voteState into the local laud table.
 */
package com.evritro.app.detail;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

class VoteCallback extends
		RequestCallBack<String> {
	final NewsDetailFragment detail;

/**
 * The view that was tapped. Its id decides whether this is a like or a dislike.
 */
final TextView targetView;

	VoteCallback(NewsDetailFragment fragment,TextView clickedView)
	{
		this.detail=fragment;
		this.targetView=clickedView;
	}


		@Override
		public void onStart() {
			Drawable nav_up;
			// 如果点击的是赞
			if (targetView.getId() == detail.praiseText
					.getId()) {
				detail.voteState = 0;
				nav_up = AppApplication.getInstance()
						.getResources()
						.getDrawable(R.drawable.good_news_pressed);
			} else {
				detail.voteState = 1;
				nav_up = AppApplication.getInstance()
						.getResources()
						.getDrawable(R.drawable.bad_news_pressed);
			}
			nav_up.setBounds(0, 0,
					nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			targetView.setCompoundDrawables(nav_up, null, null, null);
			// The count comes from the button's own text, so it must be a decimal integer.
			// Example: "7" becomes "8" before the server has replied.
			targetView
					.setText((Integer.parseInt(targetView
							.getText().toString()) + 1)
							+ "");
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// The vote is recorded locally even when the request fails. The row is (article_id,
			// 'state'), and newsContent must be non-null.
			DbHelper.getInstance().changeData(
					detail.hostActivity,
					"insert into "
							+ DbConfig.laudTable
							+ " values ("
							+ detail.newsContent.getArticle_id() + ",'"
							+ String.valueOf(detail.voteState) + "')");
		}

		@Override
		public void onSuccess(
				ResponseInfo<String> responseInfo) {
			// Defaults to "1", so a body that cannot be parsed counts as not "0".
			String error = "1";
			try {
				JSONObject obj = new JSONObject(
						responseInfo.result);
				error = obj.getString("error");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Writes the same row as onFailure, whatever the error value turned out to be.
			DbHelper.getInstance().changeData(
					detail.hostActivity,
					"insert into "
							+ DbConfig.laudTable
							+ " values ("
							+ detail.newsContent.getArticle_id() + ",'"
							+ String.valueOf(detail.voteState) + "')");
			if (error.equals("0")) {

			}
		}

	}
