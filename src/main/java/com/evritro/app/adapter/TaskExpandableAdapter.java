/*
 * Feeds an expandable list from TaskData groups, each holding child tasks. getShowType() drives a
 * group's look: 1 and 2 draw a header bar with an icon and a fixed title, any other value draws
 * the task's own title and bonus, and only groups with showType 0 report children. getTastType()
 * equal to "0" paints the group's line and circle and each child's line red, other values orange.
 * A child with button text shows a button that carries getChildButtonType() in tag_first and uses
 * the listener given to the constructor.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.bean.TaskBean.TaskData;
import com.evritro.app.bean.TaskBean.TaskData.ChildTaskData;

import java.util.List;

/**
 * filename    : TaskExpandableAdapter
 * description : 任务列表适配器
 */
public class TaskExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<TaskData> taskGroups;
	/**
	 * Set on each child button that is shown; group views get no listener here.
	 */
	private OnClickListener clickListener;

	public TaskExpandableAdapter(Context context, List<TaskData> taskGroups, OnClickListener clickListener) {
		super();
		this.context = context;
		this.taskGroups = taskGroups;
		this.clickListener = clickListener;
	}

	@Override
	public int getGroupCount() {
		return taskGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// 如果不是一般类型任务
		if (taskGroups.get(groupPosition).getShowType() != 0)
			return 0;

		// Reached only for showType 0, where getChildList() must not be null.
		return taskGroups.get(groupPosition).getChildList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return taskGroups.get(groupPosition);
	}

	/**
	 * Does not check showType; callers keep childPosition below getChildrenCount.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return taskGroups.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids are unique only within their group: the first child of every group has id 0.
	 * hasStableIds returns false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TaskGroupHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.taskgroup_item, null);
			holder = new TaskGroupHolder();
			holder.groupIcon = (ImageView) convertView.findViewById(R.id.civ_groupimg);
			holder.groupTopBar =  (RelativeLayout) convertView.findViewById(R.id.rl_group_top);
			holder.groupTopTitle = (TextView) convertView.findViewById(R.id.tv_top_grouptitle);
			holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.ll_group);
			holder.groupTitle = (TextView) convertView.findViewById(R.id.tv_grouptitle);
			holder.groupBonus = (TextView) convertView.findViewById(R.id.tv_groupbonus);
			// groupLine and groupCircle are used only for their backgrounds, so they are kept as
			// plain Views.
			holder.groupLine = convertView.findViewById(R.id.view_line);
			holder.groupCircle = convertView.findViewById(R.id.view_circle);
			
			convertView.setTag(holder);
		}else {
			holder = (TaskGroupHolder) convertView.getTag();
		}
		
		TaskData taskData = taskGroups.get(groupPosition);
		// Every branch sets both the header bar and the task layout visibility because a recycled
		// group view may have shown the other form.
		if (taskData.getShowType() == 1) { // 新手任务
			holder.groupTopBar.setVisibility(View.VISIBLE);
			holder.groupLayout.setVisibility(View.GONE);
			holder.groupIcon.setImageResource(R.drawable.task_new_icon);
			holder.groupTopTitle.setText("新手任务");
		}else if (taskData.getShowType() == 2) { // 日常任务
			holder.groupTopBar.setVisibility(View.VISIBLE);
			holder.groupLayout.setVisibility(View.GONE);
			holder.groupIcon.setImageResource(R.drawable.task_daily_icon);
			holder.groupTopTitle.setText("日常任务");
		}else {
			holder.groupTopBar.setVisibility(View.GONE);
			holder.groupLayout.setVisibility(View.VISIBLE);
			holder.groupTitle.setText(taskData.getTastTitle());
			holder.groupBonus.setText(taskData.getTastBonus());
		}
		
		// 设置红橙线
		if ("0".equals(taskData.getTastType())) { // 红
			// The "0".equals form means a null tastType falls to orange, as does any other value.
			holder.groupLine.setBackgroundColor(Color.rgb(0xea, 0x1f, 0x1f));
			holder.groupCircle.setBackgroundResource(R.drawable.shape_circle);
		}else { // 橙
			holder.groupLine.setBackgroundColor(Color.rgb(0xf5, 0xa6, 0x23));
			holder.groupCircle.setBackgroundResource(R.drawable.shape_circle_yellow);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TaskChildHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.taskchild_item, null);
			holder = new TaskChildHolder();
			holder.childTitle = (TextView) convertView.findViewById(R.id.tv_child_title);
			holder.childButton = (TextView) convertView.findViewById(R.id.tv_button);
			holder.childLine = convertView.findViewById(R.id.view_line);
			
			convertView.setTag(holder);
		}else {
			holder = (TaskChildHolder) convertView.getTag();
		}
		
		ChildTaskData childTaskData = (ChildTaskData) taskGroups.get(groupPosition).getChildList().get(childPosition);
		holder.childTitle.setText(childTaskData.getChildTitle());
		// TextUtils.isEmpty treats null and "" alike: both gray the title and hide the button.
		if (TextUtils.isEmpty(childTaskData.getChildButton())) { // 无按钮
			holder.childTitle.setTextColor(Color.rgb(0x66, 0x66, 0x66));
			holder.childButton.setVisibility(View.GONE);
		}else {
			holder.childTitle.setTextColor(Color.rgb(0x22, 0x22, 0x22));
			holder.childButton.setVisibility(View.VISIBLE);
			holder.childButton.setText(childTaskData.getChildButton());
			// A child that takes the no-button branch keeps whatever tag and listener its recycled
			// button had, but the button is hidden.
			holder.childButton.setTag(R.id.tag_first, childTaskData.getChildButtonType());
			holder.childButton.setOnClickListener(clickListener);
		}
		
		// 设置红橙线
		if ("0".equals(taskGroups.get(groupPosition).getTastType())) { // 红
			// Children use their group's tastType, so a child's line always matches its group's
			// line color.
			holder.childLine.setBackgroundColor(Color.rgb(0xea, 0x1f, 0x1f));
		}else { // 橙
			holder.childLine.setBackgroundColor(Color.rgb(0xf5, 0xa6, 0x23));
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	
	/**
	 * Caches one group row's views; which fields are shown depends on showType.
	 */
	class TaskGroupHolder {
		ImageView groupIcon;
		RelativeLayout groupTopBar;
		TextView groupTopTitle;
		LinearLayout groupLayout;
		TextView groupTitle;
		TextView groupBonus;
		View groupLine;
		View groupCircle;
	}
	
	class TaskChildHolder {
		TextView childTitle;
		TextView childButton;
		View childLine;
	}

}
