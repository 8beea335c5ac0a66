/*
 * Answer of DbHelper.getDataState for the open thread: true swaps favIcon to the filled icon,
 * while false or a failure leaves the icon unchanged. The null check skips a fragment whose
 * favIcon is not set.
 */
package com.evritro.app.detail;

import com.evritro.app.R;
import com.evritro.app.data.DbHelper;

/**
 * A thread already in the favourites shows the filled favourite icon.
 */
class DataStateCallback implements DbHelper.BooleanCallback {
	final ForumDetailFragment fragment;

	DataStateCallback(ForumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(boolean favorite) {
		if (favorite && fragment.favIcon != null) {
			fragment.favIcon.setImageResource(R.drawable.article_like_h);
		}
	}

	@Override
	public void onFail(Exception e) {
	}
}
