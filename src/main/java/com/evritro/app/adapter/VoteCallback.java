/*
 * Handles the server answer to a vote request from ForumDetailFragment for one FollowerItem and
 * its view. On a response whose "error" is 0, the item's state flips within its pair and
 * updateVoteView redraws the target view. Every path, whether failure, empty body, bad JSON or
 * success, ends by clearing the fragment's loading flag. Any outcome other than a successful
 * toggle shows the refresh_error toast.
 */
package com.evritro.app.adapter;

import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.evritro.app.R;
import com.evritro.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class VoteCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final ForumDetailFragment fragment;
    final ForumDetailFragment.FollowerItem voteItem;
    final View targetView;

    VoteCallback(ForumDetailFragment fragment, ForumDetailFragment.FollowerItem voteItem, View targetView) {
        this.fragment = fragment;
        this.voteItem = voteItem;
        this.targetView = targetView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A network failure clears loading here, since onSuccess will not run.
        ToastUtil.showText(fragment.context.getString(R.string.refresh_error));
        ForumDetailFragment.setLoading(fragment, false);
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        boolean success = false;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optInt yields 0 when "error" is absent, so a JSON body without that field is
                // also treated as success.
                if (jsonObject.optInt("error") == 0) {
                    success = true;
                    // 状态成对切换：0 <-> 1，2 <-> 3
                    switch (voteItem.state) {
                        case 0:
                            voteItem.state = 1;
                            break;
                        case 1:
                            voteItem.state = 0;
                            break;
                        case 2:
                            voteItem.state = 3;
                            break;
                        case 3:
                            voteItem.state = 2;
                            break;
                    }
                    ForumDetailFragment.updateVoteView(fragment, targetView, voteItem.state);
                }
            } catch (JSONException e) {
            }
        }
        // Runs after every parse outcome, so loading is cleared even for an empty body or invalid
        // JSON.
        ForumDetailFragment.setLoading(fragment, false);
        if (!success) {
            ToastUtil.showText(fragment.context.getString(R.string.refresh_error));
        }
    }
}
