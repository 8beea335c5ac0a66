/*
 * Binds forum threads into rows of title, author, circle, age and reply count. Each row's text
 * views are cached in a ForumHolder kept as the view's tag.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.ForumEntity;

import java.util.List;

/**
 * 帖子列表(热帖、圈子里的帖子、相关帖子): 标题、作者、圈子、时间和回复数
 */
public class ForumAdapter extends BaseDataAdapter<ForumEntity> {

	public ForumAdapter(List<ForumEntity> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ForumHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forum_list, null);
			holder = new ForumHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
			holder.authorText = (TextView) convertView.findViewById(R.id.item_source);
			holder.circleText = (TextView) convertView.findViewById(R.id.item_circle);
			holder.timeText = (TextView) convertView.findViewById(R.id.publish_time);
			holder.commentCountText = (TextView) convertView.findViewById(R.id.comment_count);
			// With the holder stored on the tag, a recycled convertView skips all five
			// findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ForumHolder) convertView.getTag();
		}
		ForumEntity forum = items.get(position);
		holder.titleText.setText(forum.getTitle());
		// A disabled title marks a thread as read. It is set on every bind so a recycled row never
		// keeps the previous thread's state.
		holder.titleText.setEnabled(!forum.isReadStatus());
		holder.authorText.setText(forum.getAuthor());
		holder.circleText.setText(forum.getCircleName());
		holder.timeText.setText(forum.getTimeAgo());
		// The reply count is followed by a suffix string from the app's resources; for example, 12
		// replies shows "12" plus that suffix.
		holder.commentCountText.setText(forum.getReplies() + AppApplication.getInstance().getString(R.string.pinglun_token1));
		return convertView;
	}

	private static class ForumHolder {
		TextView titleText;
		TextView authorText;
		TextView circleText;
		TextView timeText;
		TextView commentCountText;
	}
}
