/*
 * Callback that receives the position of the picture tapped in the large-image view.
 */
package com.evritro.app.listener;

/**
 * 看大图时单击图片 (ImageDetailFragment.setOnClickPhotoView)
 */
public interface OnPhotoClickListener {

	void onPhotoClick(int position);
}
