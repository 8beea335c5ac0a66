/*
 * Applies the result of a follow toggle on another user's home page. When the reply's error is 0,
 * the activity's followStatus is flipped and the button redrawn. For a viewer with a user id, the
 * fan count and fans list are also adjusted to add or remove the viewer's own entry. Any other
 * outcome, including an empty body or bad JSON, hides progress and shows the refresh error toast.
 */
package com.evritro.app;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.UserListAdapter.FollowerItem;
import com.evritro.app.util.ToastUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class OtherHomeFollowCallback extends RequestCallBack<String> {

    final OtherHomePageActivity activity;

    final View view;

    OtherHomeFollowCallback(OtherHomePageActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        ToastUtil.showText(activity.getString(R.string.refresh_error));
        activity.showProgress(false);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String response = responseInfo.result;
        // Set only once the success path finishes, so every other path reaches the error toast at
        // the end.
        boolean ok = false;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int error = jsonObject.optInt("error");
                if (error == 0) {
                    // 切换关注状态
                    switch (activity.followStatus) {
                        // Statuses toggle in pairs, 0 with 1 and 2 with 3; any other value is left
                        // unchanged and the view is redrawn with it as is.
                        case 0:
                            activity.followStatus = 1;
                            break;
                        case 1:
                            activity.followStatus = 0;
                            break;
                        case 2:
                            activity.followStatus = 3;
                            break;
                        case 3:
                            activity.followStatus = 2;
                            break;
                    }

                    // Redraws the given view for the new status before the fan count and list are
                    // touched.
                    activity.updateFollowButton(view, activity.followStatus);

                    // Skipped when myUserId is empty, so such a viewer changes only the button,
                    // not the counts or list.
                    if (!TextUtils.isEmpty(activity.myUserId))
                        switch (activity.followStatus) {
                            // After the toggle, 1 and 3 add a fan. For example, status 2 becomes
                            // 3, fansCount goes from 10 to 11 and the viewer is inserted at the
                            // top of the fans list.
                            case 1:
                            case 3:
                                activity.fansCount++;
                                activity.refreshTabTexts();
                                FollowerItem item = new FollowerItem();
                                item.userId = activity.myUserId;
                                item.nickName = activity.myNickName;
                                item.headIconUrl = activity.myHeadIconUrl;
                                item.description = "";
                                // Type 4 marks this locally added entry, which is how the removal
                                // branch finds it again.
                                item.type = 4;
                                // The fans list may not be loaded yet; then only the count and tab
                                // texts change.
                                if (activity.fansView.getData() != null) {
                                    activity.fansView.getData().add(0, item);
                                    activity.fansView.notifyDataSetChanged();
                                }
                                break;
                            // Statuses 0 and 2 remove a fan: the count drops by one and every type
                            // 4 entry is taken out of the list.
                            case 0:
                            case 2:
                                activity.fansCount--;
                                activity.refreshTabTexts();
                                if (activity.fansView.getData() != null) {
                                    // Iterator.remove is used because removing from the list
                                    // inside a for-each loop would throw
                                    // ConcurrentModificationException.
                                    Iterator<FollowerItem> me = activity.fansView
                                            .getData().iterator();
                                    while (me.hasNext()) {
                                        FollowerItem temp = me.next();
                                        if (temp.type == 4)
                                            me.remove();
                                    }
                                    activity.fansView.notifyDataSetChanged();
                                }
                                break;
                        }
                    activity.showProgress(false);
                    ok = true;
                }
            } catch (JSONException e) {
                Log.e("OtherHomePageActivity", "", e);
            }
        }
        if (!ok) {
            activity.showProgress(false);
            ToastUtil.showText(activity.getString(R.string.refresh_error));
        }
    }
}
