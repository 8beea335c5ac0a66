/*
 * Lists followers or followed users with name, description and avatar. Each row is built from a
 * FollowerItem whose public fields are read directly.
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

import java.util.List;

/**
 * 关注/粉丝用户列表
 */
public class UserListAdapter extends BaseDataAdapter<UserListAdapter.FollowerItem> {

	/** 关注/粉丝列表中的一个用户 */
	public static class FollowerItem {
		public String userId;
		public String nickName;
		public String headIconUrl;
		public String description;
		/** 关注状态；4表示当前登录用户自己 */
		public int type;
	}

	public UserListAdapter(List<FollowerItem> items, Context context) {
		super(items, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_list_item, null);
		}
		// Only name, description and avatar URL are bound; userId and type are not read here.
		FollowerItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.user_name)).setText(item.nickName);
		((TextView) convertView.findViewById(R.id.user_desc)).setText(item.description);
		// The avatar URL goes straight to the shared ImageLoader, which loads it into the row's
		// icon view.
		ImageLoader.getInstance().displayImage(item.headIconUrl, (ImageView) convertView.findViewById(R.id.user_icon));
		return convertView;
	}
}
