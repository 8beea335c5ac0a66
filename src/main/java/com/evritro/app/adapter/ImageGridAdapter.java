/*
 * Shows related image sets in a grid. Each cell holds the set's title and the first thumbnail,
 * loaded through ImageLoadManager's small-image call.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.ImgList;
import com.evritro.app.util.ImageLoadManager;

import java.util.List;

/**
 * 相关推荐的图集: 第一张缩略图和标题
 */
public class ImageGridAdapter extends BaseDataAdapter<ImgList> {

	public ImageGridAdapter(List<ImgList> items, Context context) {
		super(items, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the grid's layout params apply to
			// the cell.
			convertView = inflater.inflate(R.layout.item_image_grid, parent, false);
		}
		ImgList item = items.get(position);
		((TextView) convertView.findViewById(R.id.item_image_title)).setText(item.getArticle_title());
		ImageView image = (ImageView) convertView.findViewById(R.id.item_image);
		// A set with a null or empty thumbnail list skips the load, so get(0) is never reached on
		// an empty list.
		if (item.getArticle_thumb() != null && !item.getArticle_thumb().isEmpty()) {
			ImageLoadManager.getInstance().loadSmallImage(item.getArticle_thumb().get(0), image);
		}
		return convertView;
	}
}
