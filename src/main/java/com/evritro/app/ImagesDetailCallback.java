/*
 * Builds the image pages of ImagesDetail from the article-detail reply. With error "0" it creates
 * one PhotoView per image URL and attaches a matrix listener to each. It then loads each image, or
 * a placeholder when image loading is off, adds the views to photoViews and refreshes the adapter
 * and views. Any other reply shows an open-failed toast.
 */
package com.evritro.app;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.ImageDetailBean;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UpdateUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * 		  (图集文章详情)
 */
class ImagesDetailCallback extends RequestCallBack<String> {
	final ImagesDetail activity;

	ImagesDetailCallback(final ImagesDetail act) {
		activity = act;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		
		activity.progressBar.setVisibility(View.INVISIBLE);
		// The reply passes through JsonResult before ImageDetailBean, and a null bean is handled
		// like a server error.
		activity.detailBean = ImageDetailBean.parseJsonObject(JsonResult
				.parseJsonObject(arg0.result));
		if (activity.detailBean != null
				&& "0".equals(activity.detailBean.getError())) {
			for (int i = 0; i < activity.detailBean.getImgurls().size(); i++) {
				PhotoView photoView = new PhotoView(
						activity);
				photoView.setOnMatrixChangeListener(new ImagesDetailMatrixListener(this));
				// When isLoadImage() is false, each page gets the list placeholder and
				// ImagesDetailBitmapCallback never runs, so the comment controls get no click
				// listener here.
				if (UpdateUtils.isLoadImage()) {
					AppApplication.getBitmapBig().display(
							photoView, activity.detailBean.getImgurls().get(i),
							new ImagesDetailBitmapCallback(this));
				} else {
					photoView
							.setImageResource(R.drawable.small_image_holder_listpage);
				}

				activity.photoViews.add(photoView);
			}
			activity.adapter.notifyDataSetChanged();
			activity.updateViews();
		} else {
			ToastUtil.showText(activity.getResources().getString(
					R.string.imagesdetail_h5_open));
		}
	}
}
