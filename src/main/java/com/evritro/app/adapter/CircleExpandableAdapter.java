/*
 * Feeds an expandable list with one group per Circle, titled with its name. Each group's children
 * are that circle's ForumChanmelItem channels, shown as name, description and card count. Group
 * and child ids are plain positions and ids are declared unstable, so the list rebinds by position
 * whenever the data changes.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.bean.Circle;
import com.evritro.app.bean.ForumChanmelItem;

import java.util.List;

/**
 * 全部圈子: 每组一个圈子分组, 组里是它的圈子(名称和简介)
 */
public class CircleExpandableAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	private final List<Circle> circles;

	public CircleExpandableAdapter(Context context, List<Circle> circles) {
		this.inflater = LayoutInflater.from(context);
		this.circles = circles;
	}

	@Override
	public int getGroupCount() {
		// A null circle list counts as no groups, and getChildrenCount likewise counts a null
		// channel list as zero children.
		return circles == null ? 0 : circles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<ForumChanmelItem> list = circles.get(groupPosition).getForumChannelList();
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return circles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return circles.get(groupPosition).getForumChannelList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group, so they repeat across groups; this matches
		// hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The view is inflated without a parent and reused through convertView. The title is
			// set again on every call, so a recycled view never keeps another group's name.
			convertView = inflater.inflate(R.layout.item_circle_group, null);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(circles.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forum_channel_item1, null);
		}
		ForumChanmelItem item = (ForumChanmelItem) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.desc)).setText(item.getDesc());
		((TextView) convertView.findViewById(R.id.card)).setText(item.getCardSum());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
