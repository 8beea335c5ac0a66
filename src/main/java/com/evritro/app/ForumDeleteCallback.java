/*
 * Handles the server reply to a thread delete request started by ForumDeleteListener. A network
 * failure only shows a toast. A reply whose "error" field is "0" removes the listener's entity
 * from the activity's thread list, refreshes the adapter and hides the edit button once nothing is
 * left.
 */
package com.evritro.app;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ForumDeleteCallback extends RequestCallBack<String> {

    final ForumDeleteListener listener;

    ForumDeleteCallback(ForumDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        ToastUtil.showText(listener.activity.getString(R.string.net_error));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Starts as "1" so a body that is not JSON, or lacks "error", falls through to the failure
        // toast.
        String error = "1";
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            error = jsonObject.getString("error");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (error.equals("0")) {
            ToastUtil.showText(listener.activity.getResources().getString(
                    R.string.myarcriesactivity_deletaok));
            // Removal relies on the entity being the same object held in threadList, as handed
            // over by the listener.
            listener.activity.threadList.remove(listener.entity);
            listener.activity.adapter.notifyDataSetChanged();
            // With an empty list there is nothing left to edit, so the edit button is hidden.
            if (listener.activity.threadList.size() == 0) {
                listener.activity.editButton.setVisibility(View.GONE);
            }
        } else {
            ToastUtil
                    .showText(listener.activity.getResources().getString(
                            R.string.myarcriesactivity_deletano));
        }
    }
}
