/*
 * Receives a boolean from DbHelper and sets the collect icon and shareMode to match: true gives
 * the selected icon and 1, false the normal icon and 0; failures are ignored.
 */
package com.evritro.app;

import com.evritro.app.data.DbHelper;

class Details1CollectListener implements DbHelper.BooleanCallback {
	final DetailsActivity1 activity;

	Details1CollectListener(DetailsActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(boolean result) {
		if (result) {
			activity.collectButton.setImageResource(R.drawable.infor_tabbar_collection_vis);
			activity.shareMode = 1;
		} else {
			activity.collectButton.setImageResource(R.drawable.infor_tabbar_collection_nor);
			activity.shareMode = 0;
		}
	}

	@Override
	public void onFail(Exception e) {
	}
}
