/*
 * Receives a boolean from DbHelper and, when true, switches CircleDetailActivity's favourite icon
 * to article_like_h; false or a failure leaves the icon as it is.
 */
package com.evritro.app;

import com.evritro.app.data.DbHelper;

class CircleLikeListener implements DbHelper.BooleanCallback {
    final CircleDetailActivity activity;


    CircleLikeListener(CircleDetailActivity circleDetailActivity) {
        activity = circleDetailActivity;
    }

    @Override
    public void onSuccess(boolean zan) {
        // 已经赞过
        if (zan) {
            activity.favImageView.setImageResource(R.drawable.article_like_h);
        }
    }

    @Override
    public void onFail(Exception localException) {
    }
}
