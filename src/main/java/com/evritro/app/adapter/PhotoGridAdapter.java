/*
 * Each bind reads the ImageItem's public fields, so a change to isSelected shows up the next time
 * that cell binds.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.R;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.ImageItem;

import java.util.List;

/**
 * 相册图片网格: each image with a tick when it is selected.
 */
public class PhotoGridAdapter extends BaseDataAdapter<ImageItem> {

	public PhotoGridAdapter(Context context, List<ImageItem> images) {
		super(images, context);
	}

	@Override
	public View creatView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = inflater.inflate(R.layout.item_photo_grid, parent, false);
		}
		ImageItem item = items.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.thumbnailPath, (ImageView) v.findViewById(R.id.photo_image));
		// Visibility is set both ways on every bind, so a recycled cell never keeps its last
		// image's tick.
		v.findViewById(R.id.photo_selected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		return v;
	}
}
