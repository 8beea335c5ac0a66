/*
 * Reads each ImageBucket's public fields directly on every bind. Because the tick follows the
 * bucket's selected flag, a changed selection appears as soon as the row binds again.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.R;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.ImageBucket;

import java.util.List;

/**
 * 相册列表: cover (first image), album name and image count; the selected album shows a tick.
 */
public class ImageBucketAdapter extends BaseDataAdapter<ImageBucket> {

	public ImageBucketAdapter(Context context, List<ImageBucket> buckets) {
		super(buckets, context);
	}

	@Override
	public View creatView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = inflater.inflate(R.layout.item_image_bucket, parent, false);
		}
		// The count is later joined to "" so the int reaches setText as text, not as a resource
		// id.
		ImageBucket bucket = items.get(position);
		((TextView) v.findViewById(R.id.bucket_name)).setText(bucket.bucketName);
		((TextView) v.findViewById(R.id.bucket_count)).setText("" + bucket.count);
		v.findViewById(R.id.bucket_selected).setVisibility(bucket.selected ? View.VISIBLE : View.GONE);
		ImageView cover = (ImageView) v.findViewById(R.id.bucket_cover);
		if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
			ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).thumbnailPath, cover);
		}
		return v;
	}
}
