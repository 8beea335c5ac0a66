/*
 * Shows the user's circles as grid cells of icon and name, built on BaseDataAdapter's items list
 * and inflater.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.ForumChanmelItem;

import java.util.List;

/**
 * 我的圈子: 图标和名称的格子
 */
public class CircleGridAdapter extends BaseDataAdapter<ForumChanmelItem> {

	public CircleGridAdapter(List<ForumChanmelItem> items, Context context) {
		super(items, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forum_channel_item2, null);
		}
		ForumChanmelItem item = items.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		if (item.getImg() != null) {
			// The URL is handed to the app-wide BitmapUtils, which loads the picture into the icon
			// view.
			AppApplication.getBitmapUtils().display(icon, item.getImg());
		}
		((TextView) convertView.findViewById(R.id.title)).setText(item.getName());
		// The layout has a tick view, but this grid always hides it, so no cell ever shows a
		// selected state.
		convertView.findViewById(R.id.duigou).setVisibility(View.GONE);
		return convertView;
	}
}
