/*
 * Handles the article-detail reply for ImagesDetail_h5. A network failure shows the load-error
 * view. A fastjson-parsed reply with error "0" shows the loaded views and passes the image URL
 * list to loadImageUrls. Anything else hides the progress bar and shows an open-failed toast.
 */
package com.evritro.app;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.ImageDetailBean;
import com.evritro.app.util.ToastUtil;

// 图集文章详情
class ImagesDetailH5Callback extends RequestCallBack<String> {
	final ImagesDetail_h5 activity;

	ImagesDetailH5Callback(final ImagesDetail_h5 act) {
		activity = act;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showLoadError();
		activity.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		try {
			// A parse failure is only logged and leaves detailBean holding its value from before
			// this reply.
			activity.detailBean = JSONObject.parseObject(arg0.result,
					ImageDetailBean.class);
		} catch (Exception e) {

			e.printStackTrace();
		}
		if (activity.detailBean != null
				&& activity.detailBean.getError().equals("0")) {
			activity.showLoadedViews();
			activity.loadImageUrls(activity.detailBean.getImgurls());
		} else {
			activity.progressBar.setVisibility(View.INVISIBLE);
			ToastUtil.showText(activity.getResources().getString(
					R.string.imagesdetail_h5_open));
		}
	}
}
