/*
 * Loads another user's profile and fills the home page. When refreshing is true the progress
 * indicator brackets the request. The error view is hidden on start and shown on network or parse
 * failure. On success the header, tab texts and comments view are refreshed, the first tab is
 * selected, and each of the three lists is either bound or replaced by its error page.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class OtherHomeLoadCallback extends RequestCallBack<String> {

    final OtherHomePageActivity activity;

    final boolean refreshing;

    OtherHomeLoadCallback(OtherHomePageActivity activity, boolean refreshing) {
        this.activity = activity;
        this.refreshing = refreshing;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (refreshing)
            activity.showProgress(true);
        activity.setErrorVisible(false);
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        if (refreshing)
            activity.showProgress(false);
        activity.setErrorVisible(true);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (refreshing)
            activity.showProgress(false);

        // parseUserInfo fills the activity fields read below, so it must run before any of them
        // are used.
        if (activity.parseUserInfo(responseInfo.result)) {
            activity.refreshHeader();
            activity.refreshTabTexts();
            activity.commentsView.setNickName(activity.nickName);
            activity.commentsView.setHeadIconUrl(activity.headIconUrl);
            activity.viewPager.setCurrentItem(0);
            activity.highlightTab(0);

            // Each list is handled on its own, so a missing followers list does not stop comments
            // or fans from showing.
            if (activity.newsList != null)
                activity.commentsView.setData(activity.newsList);
            else
                activity.commentsView.showErrorPage(true);

            if (activity.followList != null)
                activity.followersView.setData(activity.followList);
            else
                activity.followersView.showErrorPage(true);

            if (activity.fansList != null)
                activity.fansView.setData(activity.fansList);
            else
                activity.fansView.showErrorPage(true);
        } else {
            activity.setErrorVisible(true);
        }
    }
}
