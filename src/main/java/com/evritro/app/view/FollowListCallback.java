/*
 * Routes the reply to FollowersView.initData back into the view. A transport failure shows its
 * error page. Any received body goes to onListLoaded, which still checks the payload and may show
 * the error page itself.
 */
package com.evritro.app.view;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** FollowersView.initData 的请求回调 */
class FollowListCallback extends RequestCallBack<String> {

    final FollowersView view;

    FollowListCallback(FollowersView view) {
        this.view = view;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        view.showErrorPage(true);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        view.onListLoaded(responseInfo.result);
    }
}
