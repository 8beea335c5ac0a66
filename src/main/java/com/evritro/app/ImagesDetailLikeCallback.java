/*
 * Receives the favourite lookup from DbHelper and stores it in ImagesDetail.isFavorite. When the
 * result is true and photoViews exists, it switches favImage to the liked drawable. A false result
 * or a failure leaves the icon as it is.
 */
package com.evritro.app;

import com.evritro.app.data.DbHelper;

/*
 * 收藏查询
 * */
class ImagesDetailLikeCallback implements DbHelper.BooleanCallback {
	final ImagesDetail activity;

	ImagesDetailLikeCallback(final ImagesDetail act) {
		activity = act;
	}

	@Override
	public void onSuccess(boolean obj) {
		activity.isFavorite = obj;
		if (activity.isFavorite && activity.photoViews != null) {
			activity.favImage.setImageResource(R.drawable.article_like_h);
		}
	}

	@Override
	public void onFail(Exception ex) {

	}

}
