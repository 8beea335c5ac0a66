/*
 * Shows the user's "comment me" push messages in a pull-to-refresh list, with a load view used as
 * loading and error overlay. Construction inflates the layout, registers a broadcast receiver for
 * comment-data and error actions, and asks CommentSyncManager for page 1 at once. handleData takes
 * a loaded PushMsgList and prepends or appends it through the adapter while moving the page
 * counter. Pull-down starts again from page 1, and pull-up asks for the current page. The receiver
 * stays registered until unRegistBC is called.
 */
package com.evritro.app.view;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evritro.app.R;
import com.evritro.app.adapter.CommentMeAdapter;
import com.evritro.app.bean.PushMsg;
import com.evritro.app.bean.PushMsgList;
import com.evritro.app.manager.CommentSyncManager;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论我的
 */
public class CommentMeView extends FrameLayout implements OnItemClickListener,
		OnRefreshListener2<ListView> {

	private PullToRefreshListView commentList;
	private android.content.Context context;
	private List<PushMsg> list;
	private CommentMeAdapter adapter;
	private MessageReceiver receiver;

	private LoadView loadView;
	/**
	 * Next page to request. It starts at 1, pull-down resets it to 1, and handleData raises it
	 * after each non-empty page it accepts, except page-1 data with isBCall true.
	 */
	private int page = 1;

	/**
	 * Set by refreshFromTop so that a pull-down callback arriving in the meantime neither resets
	 * page nor reloads.
	 */
	private boolean refreshing;

	public CommentMeAdapter getCommentMeAdapter() {

		return adapter;

	}

	public void setCommentMeAdapter(CommentMeAdapter adapter) {

		this.adapter = adapter;

	}

	public CommentMeView(Context context) {
		super(context);
		initView(context);

	}

	public CommentMeView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	public CommentMeView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initView(context);
	}

	public void initView(Context context) {
		this.context = context;
		registerReceiver(context);
		this.list = new ArrayList<PushMsg>();
		adapter = new CommentMeAdapter(list, context);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.comment_me_view, this);

		commentList = (PullToRefreshListView) rootView
				.findViewById(R.id.commentList);
		commentList.setOnRefreshListener(this);
		DialogUtils.initPullToRefreshListView(getContext(), commentList);

		commentList.setOnItemClickListener(this);
		commentList.setAdapter(adapter);

		initLoadView(rootView);

		loadComments(context);
	}

	private void registerReceiver(Context context) {

		this.receiver = new MessageReceiver(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("msg_action_comment_data");
		intentFilter.addAction("msg_action_error_data");
		// Maximum priority puts this receiver first among ordered-broadcast receivers for these
		// two actions.
		intentFilter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(receiver, intentFilter);

	}

	/**
	 * The receiver is registered in every constructor, so the owner must call this with a context
	 * to release it.
	 */
	public void unRegistBC(Context context) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	private void initLoadView(View view) {

		loadView = (LoadView) view.findViewById(R.id.loadView);

		loadView.setErrorPageClickListener(new ErrorPageClickListener(this));

	}

	private void showLoadPage() {
		loadView.showLoadPage();
	}

	private void showLoadSuccess() {
		loadView.showSuccess();
		commentList.onRefreshComplete();
	}

	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {

		// position counts the pull-to-refresh header row at index 0, so the row at position 1 is
		// list element 0.
		switch (list.get(position - 1).getPush_msg_type()) {
		case 1:

			ToastUtil.makeText("-----1-----");
			break;
		case 2:

			ToastUtil.makeText("-----2-----");

			break;
		case 5:
			ToastUtil.makeText("-----5-----");

			break;
		case 6:
			ToastUtil.makeText("-----6-----");

			break;

		default:
			break;
		}

	}

	private void loadComments(Context context) {

		// The full loading overlay appears only for a first-page request while nothing is listed
		// yet.
		if (page <= 1) {
			if (list != null && list.size() == 0) {
				showLoadPage();
			}
		}
		CommentSyncManager.getInstance().syncCommentMessages(context, page);

	}

	public void addData(boolean top, List<PushMsg> msgs) {
		adapter.addData(top, msgs);
	}

	public void addData(List<PushMsg> msgs) {
		adapter.addData(msgs);
	}

	private void refreshFromTop() {

		refreshing = true;

		// Any running refresh is ended before setRefreshing so the header starts a fresh refresh
		// at the top.
		commentList.onRefreshComplete();

		commentList.setRefreshing();

		ListView list = commentList.getRefreshableView();

		list.setSelection(0);

	}

	/**
	 * Page 1 prepends the messages; any other page appends them. A null or empty result only
	 * stops the spinner.
	 */
	final void handleData(PushMsgList data, boolean isBCall, int page) {

		if (data != null) {
			List<PushMsg> msgs = data.getData();

			if (page == 1 && msgs != null && msgs.size() > 0) {
				// With isBCall true, page-1 data is taken only while the list is empty, later
				// page-1 results are dropped, and page is not advanced here.
				if (isBCall) {
					if (list != null && list.size() == 0) {
						showLoadSuccess();
						addData(true, msgs);
						refreshFromTop();
						// Cleared right after refreshFromTop, so only pull-down callbacks made
						// during that call are ignored.
						refreshing = false;
					}

				} else {
					showLoadSuccess();
					// Example: the first load returns page 1, page becomes 2, so the next pull-up
					// requests page 2.
					this.page++;

					addData(true, msgs);
				}

			} else {
				if (msgs != null && msgs.size() > 0 && list != null
						&& adapter != null) {
					this.page++;
					addData(false, msgs);
					showLoadSuccess();
				} else {
					commentList.onRefreshComplete();
				}

			}

		} else {
			commentList.onRefreshComplete();
		}

	}

	
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshing) {
			return;
		}
		this.page = 1;
		loadComments(context);
	}

	
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadComments(context);
	}

}
