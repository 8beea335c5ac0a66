/*
 * Re-enables exchanging on PraiseActivity when a request succeeds: canExchange goes back to true
 * and the exchange button gets its string resource text. Failures change nothing.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RefreshCallback extends RequestCallBack<String> {
    final PraiseActivity activity;

    RefreshCallback(PraiseActivity praiseactivity) {
        activity = praiseactivity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The body is not inspected, so any HTTP success restores the exchange state.
        activity.canExchange = true;
        activity.exchangeButton.setText(activity.getResources().getString(R.string.malldetailactivity_goonbuy));
    }
}
