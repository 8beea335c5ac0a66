/*
 * Lists ranks in the order given and marks one row as selected. The marked level is the one passed
 * in for another user or, failing that, the logged-in user's own level; it is parsed once, in the
 * constructor.
 */
package com.evritro.app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.RankActivity;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.RankBean;

import java.util.List;

/**
 * 军衔列表，列表从最高军衔排到最低，高亮当前用户（或查看的其他用户）的军衔
 */
public class RankAdapter extends BaseDataAdapter<RankBean> {

	/** 高亮的军衔等级，-1表示不高亮 */
	private int level = -1;

	public RankAdapter(List<RankBean> items, RankActivity activity, String otherLevel) {
		super(items, activity);
		String levelText = otherLevel;
		if (TextUtils.isEmpty(levelText) && AppApplication.getInstance().isLogin()
				&& AppApplication.getInstance().getUserInfo() != null) {
			levelText = AppApplication.getInstance().getUserInfo().getLevel();
		}
		try {
			// Empty or non-numeric text, including null when nobody is logged in, ends as -1 and
			// no row is marked.
			level = Integer.parseInt(levelText);
		} catch (NumberFormatException e) {
			level = -1;
		}
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rank_list_item, null);
		}
		// Example for the row check below: with 10 ranks, level 1 marks row 9 and level 10 marks
		// row 0. Level 0 points at row 10, past the end, so nothing is marked.
		RankBean bean = items.get(position);
		((ImageView) convertView.findViewById(R.id.rank_icon)).setImageResource(bean.getRank());
		((TextView) convertView.findViewById(R.id.rank_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.rank_score)).setText(bean.getJifen());
		// 列表倒序，等级level(从1起)位于第(size-level)行
		convertView.setSelected(level >= 0 && position == items.size() - level);
		return convertView;
	}
}
