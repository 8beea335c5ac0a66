/*
 * Shows one forum circle: a header built from the circle data passed in the intent, followed by
 * pages of threads fetched by POST with the circle id, page number and sort order. onCreate reads
 * the circle, settles the order, builds the views and asks for page 1. Pull-to-refresh and the
 * sort tabs reset page to 1; stopping the scroll at the end of the list increments page and
 * requests the next one. Each response goes to CircleForumCallback along with the loadMore flag.
 * orderType is static, so it is shared by every instance and lasts for the process; a thread
 * posted from SendArticleActivity comes back through onActivityResult and is put at the top.
 */
package com.evritro.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evritro.app.adapter.ForumAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ForumChanmelItem;
import com.evritro.app.bean.ForumEntity;
import com.evritro.app.bean.SendArticalResult;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.AnimUtil;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.LoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆圈列表页面
 * 
 */
public class CircleActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener {

	/**
	 * Static, so preferences are read only while it is null or empty. "2" gives the hottest title;
	 * any other value gives the newest title.
	 */
	private static String orderType;// 排序类型
	ListView listView; // 圆圈列表
	SwipeRefreshLayout swipeRefreshLayout;
	private ImageView themeButton; // 右上角发表文章按钮
	private LoadView loadView;
	ImageView arrowView;

	private TextView titleView;// 页面标题
	private AlertDialog sortDialog;
	private View hotCheck; // 热度排序点中标记
	private View latestCheck; // 时间排序点中标记
	private View hotTab; // 热度排序tab
	private View latestTab; // 时间排序tab
	/**
	 * Never null once initForumItem has run.
	 */
	private ForumChanmelItem forumItem; // 所在的圆圈数据

	/**
	 * Null is treated as empty by showStatus, paging and onActivityResult.
	 */
	List<ForumEntity> forumList; // 帖子列表
	ForumAdapter forumAdapter;
	private HttpUtils httpUtils;
	/**
	 * Set on every scroll event, then consumed and cleared in onScrollStateChanged.
	 */
	private boolean atListEnd;
	public final int STATE_ERROR = 0;
	public final int STATE_ERROR_MSG = 1;
	public final int STATE_LOADING = 2;
	public final int STATE_SUCCESS = 3;
	/**
	 * One-based page sent with each request. Refresh and setOrder reset it to 1, and paging
	 * increments it before the response arrives.
	 */
	int page = 1;
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so it is already set while the base class runs.
		tag = "CircleActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		// Must come before initViews, because addHeaderView2 reads forumItem.
		initForumItem();
		httpUtils = HttpHelper.getHttpUtilsNoCache();

		inflater = LayoutInflater.from(this);

		// With no saved choice the default is "2" (hottest).
		if (orderType == null || "".equals(orderType)) {
			orderType = AppApplication.getInstance().getAppConfigFile().getString(
					AppConfig.forumSortKey, "2");
		}
		initViews();

		loadThreads(true);

	}

	/**
	 * 读取传入的圆圈数据，没有时使用默认数据
	 */
	private void initForumItem() {
		forumItem = (ForumChanmelItem) getIntent().getSerializableExtra(
				"dataEntity");
		// The fallback leaves both image URLs empty, so the header skips image loading.
		if (forumItem == null) {
			forumItem = new ForumChanmelItem();
			forumItem.setCardSum("100");
			forumItem.setDesc("暂无描述");
			forumItem.setHeadImg("");
			forumItem.setImg("");
			forumItem.setName("无名");
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		titleView = (TextView) findViewById(R.id.title);
		if ("2".equals(orderType)) {
			titleView.setText(getResources().getString(R.string.hottest));
		} else {
			titleView.setText(getResources().getString(R.string.newest));
		}

		themeButton = (ImageView) findViewById(R.id.top_bar_right_menu_button);

		// Picks the day or night icon from the global mode flag.
		if (AppConfig.isDayMode) {
			themeButton.setImageResource(R.drawable.btn_addto_selector);
		} else {
			themeButton.setImageResource(R.drawable.btn_addto_selector_night);
		}
		arrowView = (ImageView) findViewById(R.id.title_arrow);
		arrowView.setVisibility(View.VISIBLE);

		themeButton.setVisibility(View.VISIBLE);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		listView = (ListView) findViewById(R.id.circle_container);

		loadView = (LoadView) findViewById(R.id.load_view);
		titleView.setOnClickListener(this);
		themeButton.setOnClickListener(this);
		arrowView.setOnClickListener(this);
		loadView.setErrorPageClickListener(this);
		DialogUtils.initSwipeRefreshLayout(currentActivity, swipeRefreshLayout, listView, false);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);

		// loadView fills the list area while there are no thread rows.
		listView.setEmptyView(loadView);

		// The header is added before any adapter is set, which older ListView versions require.
		addHeaderView2();

	}

	/**
	 * 添加listView的头部布局
	 */
	private void addHeaderView2() {
		View convertView = inflater.inflate(R.layout.item_circle_grid, null);

		View more = convertView.findViewById(R.id.to_circle_user);
		ImageView forumImg = (ImageView) convertView
				.findViewById(R.id.img_news); // 圆圈大图片
		TextView forumTitle = (TextView) convertView
				.findViewById(R.id.forum_title); // 圆圈标题
		TextView cardCount = (TextView) convertView
				.findViewById(R.id.card_count); // 圆圈帖子数
		ImageView userFaceImg = (ImageView) convertView
				.findViewById(R.id.user_face_img); // 用户头像
		forumTitle.setText(forumItem.getName());
		// For example, a card sum of "100" shows as "帖子100个".
		cardCount.setText("帖子" + forumItem.getCardSum() + "个");
		// Null or empty URLs are skipped so no image load is started for them.
		if (forumItem.getHeadImg() != null
				&& !"".equals(forumItem.getHeadImg())) {
			AppApplication.getBitmapUtils().display(userFaceImg, forumItem.getHeadImg());
		}

		if (forumItem.getImg() != null && !"".equals(forumItem.getImg())) {
			AppApplication.getBitmapUtils().display(forumImg, forumItem.getImg());
		}

		more.setOnClickListener(this);
		// A click on the header root reaches onClick with the root's id, and only ids listed in
		// its switch act.
		convertView.setOnClickListener(this);

		listView.addHeaderView(convertView);
	}

	/**
	 * 请求当前页的帖子列表
	 */
	private void loadThreads(final boolean loadMore) {
		// loadMore is true for first-page, refresh and retry loads and false for next-page loads.
		// It is only passed on to the callback.
		RequestParams params = new RequestParams();

		params.addBodyParameter("fid", forumItem.getId());
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("order", orderType);

		ApiUrls.addPublicParams(params);

		httpUtils.send(HttpMethod.POST, ApiUrls.quanziThreadJsonUrl,
				params, new CircleForumCallback(this, loadMore));

	}

	/**
	 * 列表为空时切换加载视图的显示状态<br/>
	 * STATE_ERROR<br/>
	 * STATE_ERROR_MSG<br/>
	 * STATE_LOADING<br/>
	 * STATE_SUCCESS<br/>
	 * 
	 * @param state
	 *            状态码
	 * @param message
	 *            错误提示(只有在状态等于STATE_ERROR_MSG的时候才使用此参数)
	 */
	final void showStatus(final int state, final String message) {

		// Each state changes loadView only while the list is null or empty. Once rows are showing,
		// a later error or load does not cover them.
		switch (state) {

		case STATE_ERROR:
			if (forumList == null || forumList.size() == 0)
				loadView.showErrorPage();
			break;
		case STATE_ERROR_MSG:
			if (forumList == null || forumList.size() == 0)
				loadView.showErrorPage(message);
			break;
		case STATE_LOADING:
			if (forumList == null || forumList.size() == 0)
				loadView.showLoadPage();
			break;
		case STATE_SUCCESS:
			if (forumList == null || forumList.size() == 0)
				loadView.showSuccess();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示切换排序方式的dropMenu
	 */
	private void showSortDialog() {
		// The arrow turns 180 degrees every time the menu opens.
		arrowView.startAnimation(AnimUtil.getRote180());
		// The dialog is built once and reused. The tab and check views exist only after this first
		// build, and setOrder relies on them.
		if (sortDialog == null) {
			sortDialog = new AlertDialog.Builder(currentActivity).create();
			sortDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER);

			View popView = inflater
					.inflate(R.layout.dialog_circle_sort, null);

			latestTab = popView.findViewById(R.id.tab_right1);
			hotTab = popView.findViewById(R.id.tab_left1);
			hotCheck = popView.findViewById(R.id.hot_left_check);
			latestCheck = popView.findViewById(R.id.latest_right_check);

			latestTab.setOnClickListener(this);
			hotTab.setOnClickListener(this);

			// The tab matching the current order gets tab_bg_n and the other gets tab_bg_h, the
			// same scheme onClick applies.
			if ("2".equals(orderType)) {
				hotCheck.setVisibility(View.VISIBLE);
				latestCheck.setVisibility(View.GONE);
				latestTab.setBackgroundResource(R.drawable.tab_bg_h);
				hotTab.setBackgroundResource(R.drawable.tab_bg_n);
			} else {
				hotCheck.setVisibility(View.GONE);
				latestCheck.setVisibility(View.VISIBLE);
				latestTab.setBackgroundResource(R.drawable.tab_bg_n);
				hotTab.setBackgroundResource(R.drawable.tab_bg_h);
			}

			sortDialog.setOnDismissListener(new CircleDismissListener(this));
			// The content view is set on the window after show(), once the dialog window has been
			// created.
			sortDialog.show();
			sortDialog.setCanceledOnTouchOutside(true);
			sortDialog.getWindow().setContentView(popView);
		} else {
			sortDialog.show();
		}
	}

	/**
	 * 下拉刷新,回到第一页
	 */
	@Override
	public void onRefresh() {
		page = 1;

		loadThreads(true);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header. For example, total 20, first 15, visible 4: 19 >=
		// 19, so the end counts as reached one row early.
		atListEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}

	/**
	 * 滚到底部停下时加载下一页
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging needs an idle list at the end, no refresh running and at least one thread.
		// Clearing the flag means one stop issues one request.
		if (scrollState == SCROLL_STATE_IDLE && atListEnd && !swipeRefreshLayout.isRefreshing()
				&& forumList != null && forumList.size() > 0) {
			atListEnd = false;
			page++;
			loadThreads(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_arrow:
		case R.id.title:
			showSortDialog();
			break;
		case R.id.top_bar_right_menu_button:

			Intent addCircleIntent = new Intent(currentActivity,
					SendArticleActivity.class);
			if (forumItem != null) {
				addCircleIntent.putExtra("fid", forumItem.getId());
			}
			// Request code 1 is the one handled in onActivityResult.
			startActivityForResult(addCircleIntent, 1);// 发表文章

			break;

		case R.id.to_circle_user:
			ToastUtil.showText(getResources().getString(R.string.newcomming));
			break;

		// The left tab selects order "1" with the newest title; the right tab selects "2" with the
		// hottest title.
		case R.id.tab_left1:
			titleView.setText(getResources().getString(R.string.newest));
			setOrder("1");
			hotTab.setBackgroundResource(R.drawable.tab_bg_h);
			latestTab.setBackgroundResource(R.drawable.tab_bg_n);
			break;
		case R.id.tab_right1:
			titleView.setText(getResources().getString(R.string.hottest));
			setOrder("2");
			hotTab.setBackgroundResource(R.drawable.tab_bg_n);
			latestTab.setBackgroundResource(R.drawable.tab_bg_h);
			break;
		case R.id.error_page:
		case R.id.no_net_biaoqing:

			// The retry is ignored while a pull-to-refresh request is already running.
			if (swipeRefreshLayout.isRefreshing()) // 正在下拉刷新
				break;
			loadThreads(true);
			break;
		}

	}

	/**
	 * 设置排序顺序
	 * 
	 * @param order
	 *            排序类型
	 */
	private void setOrder(String order) {
		// Dismissing the dialog fires the CircleDismissListener set in showSortDialog.
		sortDialog.dismiss();
		orderType = order;
		if ("2".equals(order)) {
			latestCheck.setVisibility(View.GONE);
			hotCheck.setVisibility(View.VISIBLE);
		} else {
			latestCheck.setVisibility(View.VISIBLE);
			hotCheck.setVisibility(View.GONE);
		}
		// A new order starts again from the first page.
		page = 1;
		loadThreads(true);

		// 保存用户选择的排序消息类型
		SharedPreferences.Editor editor = AppApplication.getInstance()
				.getAppConfigFile().edit();
		editor.putString(AppConfig.forumSortKey, order);
		// commit writes synchronously. Later launches read this value only when the static
		// orderType is empty.
		editor.commit();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		Intent intent = new Intent(currentActivity, CircleDetailActivity.class);

		try {
			// Positions include header rows, so the header count is subtracted. If the list is
			// null or the index is out of range, the exception is caught and the detail screen
			// still starts without "news".
			intent.putExtra("news", forumList.get(i - listView.getHeaderViewsCount()));
			if (forumItem != null) {
				intent.putExtra("circlrName", forumItem.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 1:
			// Only a successful result that carries data is used.
			if (resultCode == RESULT_OK && data != null) {

				SendArticalResult sendResult = (SendArticalResult) data
						.getSerializableExtra("sendArticl");
				if (sendResult != null && sendResult.getThread() != null) {
					if (forumList == null) {
						forumList = new ArrayList<ForumEntity>();
					}
					// Index 0 puts the new thread at the top of the list.
					forumList.add(0, sendResult.getThread());
					
					// If no page has created an adapter yet, one is made here around forumList.
					if (forumAdapter == null) {
						forumAdapter = new ForumAdapter(
								forumList, currentActivity);
						listView.setAdapter(forumAdapter);
					} else {
						forumAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}

	}
}
