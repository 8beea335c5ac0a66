/*
 * Opens ImagesDetail for the tapped related gallery and passes the item at the tapped position of
 * data's list as the "imgList" extra, so the adapter's positions must match that list's order.
 */
package com.evritro.app.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evritro.app.ImagesDetail;
import com.evritro.app.bean.ImgDetailReBase;

/**
 * 点击相关推荐的一个图集: 打开它的看图页
 */
class RelatedImageClickListener implements AdapterView.OnItemClickListener {

	final ImageDetailFragment owner;
	final ImgDetailReBase data;

	RelatedImageClickListener(ImageDetailFragment owner, ImgDetailReBase data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(owner.getActivity(), ImagesDetail.class);
		intent.putExtra("imgList", data.getData().get(position));
		owner.startActivity(intent);
	}
}
