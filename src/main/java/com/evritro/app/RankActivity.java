/*
 * Shows the table of military ranks, with each rank's name, score and icon, and scrolls to one
 * rank. The three parallel AppConfig arrays are read from the last index to the first, so the
 * highest index comes first. The scroll target is the level passed in by another screen, or else
 * the logged-in user's own level.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evritro.app.adapter.RankAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.RankBean;
import com.evritro.app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 军衔列表的Activity
 * 
 */
public class RankActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_rank);
		initViews();
	}

	private void initViews() {

		ListView listView = (ListView) findViewById(R.id.listView);
		TextView tv_title = (TextView) findViewById(R.id.textView_apptitle);
		tv_title.setText(getResources().getString(R.string.rankactivity_jxrank));
		showRankList(listView);
	}

	private void showRankList(ListView listView) {
		String[] levels1 = AppConfig.militaryRankScores;
		List<RankBean> levels = new ArrayList<RankBean>();
		String[] jinxrank = AppConfig.militaryRankNames;
		// The score and icon arrays are indexed with the names array's index, so they need at
		// least as many entries as the names array.
		for (int i = jinxrank.length-1; i >=0; i--) {
			RankBean rankBean = new RankBean();
			rankBean.setJifen(levels1[i]);
			rankBean.setName(jinxrank[i]);
			rankBean.setRank(AppConfig.militaryRankIcons[i]);
			levels.add(rankBean);
		}
		Intent intent = getIntent();
		String otherLevel = intent.getStringExtra("otherUser_level");
		RankAdapter rankAdapter = new RankAdapter(levels, RankActivity.this,
				otherLevel);
		listView.setAdapter(rankAdapter);
		AppApplication application = AppApplication.getInstance();
		// A passed-in level wins over the user's own level. Row 19 - level matches the reversed
		// order when there are 20 ranks, e.g. level 5 goes to row 14, and a level that is not a
		// number throws NumberFormatException.
		if (otherLevel != null && !"".equals(otherLevel)) {
			listView.setSelection(19 - Integer.parseInt(otherLevel));
		} else if (application.isLogin()) {
			if (application.getUserInfo() != null) {
				listView.setSelection(19 - Integer.parseInt(AppApplication
						.getInstance().getUserInfo().getLevel()));
			}
		}
	}


}
