package com.norrano.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.adapter.ForumAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ForumChanmelItem;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.bean.SendArticalResult;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.CommonParams;
import com.norrano.news.utils.AnimationUtils2;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;
import com.norrano.news.view.LoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆圈列表页面
 * 
 */
public class CircleActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private static String orderType;// 排序类型
	PullToRefreshListView listView; // 圆圈列表
	private ImageView themeButton; // 右上角发表文章按钮
	private LoadView loadView;
	ImageView sortButton;

	private TextView titleView;// 页面标题
	private AlertDialog sortDialog;
	private View hotCheck; // 热度排序点中标记
	private View latestCheck; // 时间排序点中标记
	private View hotTab; // 热度排序tab
	private View latestTab; // 时间排序tab
	private ForumChanmelItem forumItem; // 所在的圆圈数据

	List<ForumEntity> forumList; // 帖子列表
	ForumAdapter forumAdapter;
	private HttpUtils httpUtils;
	private boolean loading = false;
	private final int STATE_DEFAULT = 1;
	public final int STATE_ERROR = 0;
	public final int STATE_ERROR_MSG = 1;
	public final int STATE_LOADING = 2;
	public final int STATE_SUCCESS = 3;
	private int page = 1;
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		tag = "CircleActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		applyTheme();
		httpUtils = HttpHelper.getHttputils();

		inflater = LayoutInflater.from(this);

		if (orderType == null || "".equals(orderType)) {
			orderType = AppApplication.getApp().getAppConfigFile().getString(
					AppConfig.KEY_CIRCLE_ORDER, "2");
		}
		initGestureDetector();

		setTranslucentStatus(true);

	}

	/**
	 * 读取传入的圆圈数据，没有时使用默认数据
	 */
	private void applyTheme() {
		forumItem = (ForumChanmelItem) getIntent().getSerializableExtra(
				"dataEntity");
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
	private void initGestureDetector() {

		titleView = (TextView) findViewById(R.id.title);
		if ("2".equals(orderType)) {
			titleView.setText(getResources().getString(R.string.hottest));
		} else {
			titleView.setText(getResources().getString(R.string.newest));
		}

		themeButton = (ImageView) findViewById(R.id.top_bar_right_menu_button);

		if (AppConfig.nightMode) {
			themeButton.setImageResource(R.drawable.btn_addto_selector_night);
		} else {
			themeButton.setImageResource(R.drawable.btn_addto_selector);
		}
		sortButton = (ImageView) findViewById(R.id.title_arrow);
		sortButton.setVisibility(View.VISIBLE);

		themeButton.setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.circle_container);

		loadView = (LoadView) findViewById(R.id.load_view);
		titleView.setOnClickListener(this);
		themeButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		loadView.setErrorPageClickListener(this);
		DialogUtils.initPullToRefreshListView(currentActivity, listView);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);

		listView.setEmptyView(loadView);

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
		cardCount.setText("帖子" + forumItem.getCardSum() + "个");
		if (forumItem.getHeadImg() != null
				&& !"".equals(forumItem.getHeadImg())) {
			AppApplication.getBitmapUtils().display(userFaceImg, forumItem.getHeadImg());
		}

		if (forumItem.getImg() != null && !"".equals(forumItem.getImg())) {
			AppApplication.getBitmapUtils().display(forumImg, forumItem.getImg());
		}

		more.setOnClickListener(this);
		convertView.setOnClickListener(this);

		((ListView) listView.getRefreshableView()).addHeaderView(convertView);
	}

	/**
	 * 请求当前页的帖子列表
	 */
	private void setTranslucentStatus(final boolean loadMore) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("fid", forumItem.getId());
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("order", orderType);

		CommonParams.addPublicParams(params);

		httpUtils.send(HttpMethod.POST,
				"http://community.example/api/quanzi/thread_json.php",
				params, new CircleThreadCallBack(this, loadMore));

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
	final void showStateView(final int state, final String message) {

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
		sortButton.startAnimation(AnimationUtils2.getRote180());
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

			sortDialog.setOnDismissListener(new SortDialogDismissListener(this));
			sortDialog.show();
			sortDialog.setCanceledOnTouchOutside(true);
			sortDialog.getWindow().setContentView(popView);
		} else {
			sortDialog.show();
		}
	}

	/**
	 * ListView下拉刷新回调方法
	 */
	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		page = 1;// 下拉刷新,回到第一页

		setTranslucentStatus(true);

	}

	/**
	 * ListView上拉刷新回调方法
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		setTranslucentStatus(false);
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
			startActivityForResult(addCircleIntent, 1);// 发表文章

			break;

		case R.id.to_circle_user:
			ToastUtils.showText(getResources().getString(R.string.newcomming));
			break;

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
		case R.id.top_bar_left_menu_button:

			if (listView.isRefreshing()) // 正在下拉刷新
				break;
			setTranslucentStatus(true);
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
		sortDialog.dismiss();
		orderType = order;
		if ("2".equals(order)) {
			latestCheck.setVisibility(View.GONE);
			hotCheck.setVisibility(View.VISIBLE);
		} else {
			latestCheck.setVisibility(View.VISIBLE);
			hotCheck.setVisibility(View.GONE);
		}
		setTranslucentStatus(true);

		// 保存用户选择的排序消息类型
		SharedPreferences.Editor editor = AppApplication.getApp()
				.getAppConfigFile().edit();
		editor.putString(AppConfig.KEY_CIRCLE_ORDER, order);
		editor.commit();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		Intent intent = new Intent(currentActivity, CircleDetailActivity.class);

		try {
			intent.putExtra("news", forumList.get(i - 2));
			if (forumItem != null) {
				intent.putExtra("circlrName", forumItem.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && data != null) {

				SendArticalResult sendResult = (SendArticalResult) data
						.getSerializableExtra("sendArticl");
				if (sendResult != null && sendResult.getThread() != null) {
					if (forumList == null) {
						forumList = new ArrayList<ForumEntity>();
					}
					forumList.add(0, sendResult.getThread());
					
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
