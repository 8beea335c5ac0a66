/*
 * Shows a pull-to-refresh list of PushMsg items under the my_spt_ed title. The list is filled
 * locally with twelve entries before the adapter is built, so the adapter starts with all of them.
 * inView sets up an HTTP client, the load view and the empty view, and registers this activity for
 * error-page clicks. Pull-down resets page to 1 and calls onRefreshHook, while pull-up does
 * nothing.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.norrano.news.adapter.PushMsgAdapter;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.PushMsg;
import com.norrano.news.bean.PushMsgObj;
import com.norrano.news.view.LoadView;

import java.util.ArrayList;
import java.util.List;

public class AssistActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	HttpUtils httpUtils;

	private PullToRefreshListView listView;
	private PushMsgAdapter adapter;
	private List<PushMsg> msgList;
	private LoadView loadView;
	private View emptyView;
	private TextView errorText;
	private boolean isLoading = false;
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_assist_layout);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getString(R.string.my_spt_ed));
		msgList = new ArrayList<PushMsg>();
		inData();
		adapter = new PushMsgAdapter(msgList, this);
		listView.setAdapter(adapter);
	}

	// Fills the list with placeholder messages
	public void inData() {
		// Each entry holds a PushMsgObj with an empty nick name, user id "1" and rank 5.
		for (int i = 0; i < 12; i++) {
			PushMsg msg = new PushMsg();
			PushMsgObj obj = new PushMsgObj();
			obj.setZan_user_nick_name("");
			obj.setZan_user_id("1");
			obj.setZan_user_rank(5);
			msg.setPush_msg_obj(obj);
			msgList.add(msg);
		}
	}

	public void inView() {
		// The client decodes response text as UTF-8 and times out after 5000 ms.
		httpUtils = new HttpUtils();
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configTimeout(5000);
		loadView = (LoadView) findViewById(R.id.load_view);
		emptyView = findViewById(R.id.empty_layout);
		errorText = (TextView) findViewById(R.id.empty_text_view);
		loadView.setErrorPageClickListener(this);
	}

	private void onRefreshHook(boolean loading) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page starts at 1 and a pull-down returns it to 1 before the refresh hook runs.
		page = 1;
		onRefreshHook(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
}
