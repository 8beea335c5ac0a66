/*
 * Gesture handling for one page of ImageDetailFragment's gallery. A confirmed single tap reports
 * the page position to the fragment's OnPhotoClickListener, if one is set. A double tap finds the
 * PhotoView as the first child of re_content and toggles it between its minimum and medium scale,
 * centred on the tap point.
 */
package com.evritro.app.detail;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evritro.app.R;

import uk.co.senab.photoview.PhotoView;

/**
 * 双击放大到中等比例, 再双击还原; 单击交给 ImageDetailFragment 的 OnPhotoClickListener
 */
class PhotoDoubleTapListener implements GestureDetector.OnDoubleTapListener {

	final ImageDetailFragment owner;
	final int position;

	PhotoDoubleTapListener(ImageDetailFragment owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (owner.getOnClickPhotoView() != null) {
			owner.getOnClickPhotoView().onPhotoClick(position);
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		PhotoView photo = (PhotoView) ((ViewGroup) owner.getView().findViewById(R.id.re_content)).getChildAt(0);
		// 还接近原大小时放大 (缩放比例是从矩阵算出的, 带有误差), 否则还原
		if (photo.getScale() < (photo.getMinimumScale() + photo.getMediumScale()) / 2) {
			photo.setScale(photo.getMediumScale(), e.getX(), e.getY(), true);
		} else {
			photo.setScale(photo.getMinimumScale(), e.getX(), e.getY(), true);
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}
