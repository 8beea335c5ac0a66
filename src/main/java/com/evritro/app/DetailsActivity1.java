/*
 * Shows one article in a two-page pager: page 0 holds the article detail fragment and page 1 the
 * comment fragment. Before anything else, onCreate builds the article entity from the launching
 * intent, either from a serialized extra or from the query parameters of a data URI, and writes it
 * back into the intent. The detail fragment reports back through the host callback. sendResult
 * stores the content used for sharing, setUrl fills the hidden URL bar, and changeUI reveals the
 * comment button. Written comments return through onActivityResult, and back navigation leaves the
 * comment page for the article before the screen closes.
 */
package com.evritro.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;
import com.evritro.app.adapter.CommentAdapter;
import com.evritro.app.adapter.TabPagerAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.NewsContent;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.callback.HandlerProvider;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.detail.CommentFragment;
import com.evritro.app.detail.NewsDetailFragment2;
import com.evritro.app.util.CommentDialog;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.ResourceLoadingDialog;
import com.evritro.app.util.ShareStats;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.MyViewPager;

import java.util.ArrayList;

public class DetailsActivity1 extends BaseActivity implements
		OnPageChangeListener, OnClickListener, NewsDetailFragment2.HostCallback, HandlerProvider {
	private ArrayList<Fragment> fragments;

	protected HttpUtils httpUtils;
	NewsContent newsContent;
	private AlertDialog alertDialog;

	MyViewPager viewPager;
	private ResourceLoadingDialog loadingDialog;


	
	private View contentView;

	private boolean initialReadMode;

	private String newsType;


	private  View titleView;

	private View moreSetButton;
	@Override
	protected void onCreate(Bundle arg0) {
		// Runs before super.onCreate so the intent already carries a "news" extra, and type "4"
		// for URI launches, before the base class or anything created later in this launch reads
		// it.
		readNewsFromIntent();
		super.onCreate(arg0);
		// Snapshot of the day/night flag at launch; onBackPressed compares the current flag
		// against it to tell the caller whether the read mode changed.
		initialReadMode = AppConfig.isDayMode;
		contentView = getLayoutInflater().inflate(R.layout.activity_detail1,
				null);
		setContentView(contentView);
		viewPager = (MyViewPager) findViewById(R.id.newsdetail_viewPager);
		moreSetButton = findViewById(R.id.more_set);
		viewPager.setOnPageChangeListener(this);
		moreSetButton.setOnClickListener(this);
		titleView=findViewById(R.id.newsDetail_include_title);
		titleView.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_share_w_share)).setOnClickListener(this);

		// 设置适配器
		fragments = new ArrayList<Fragment>();
		newsFragment =new NewsDetailFragment2();
		commentFragment = new CommentFragment();

		// 第二页是评论(toggleViewPage、onBackPressed、"更多评论"都切到这一页)
		fragments.add(newsFragment);
		fragments.add(commentFragment);
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener((OnPageChangeListener) this);

		qzoneButton = (ImageView) findViewById(R.id.share_w_qzone);
		sinaButton = (ImageView) findViewById(R.id.share_w_sina);
		collectButton = (ImageView) findViewById(R.id.share_w_shoucang);
		strategyButton = (ImageView) findViewById(R.id.share_w_gonglue);
		qzoneButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		strategyButton.setOnClickListener(this);

		// Any exception from building or running the lookup is swallowed, so a failed check never
		// aborts onCreate.
		try {
			checkCollected();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private ImageView qzoneButton;

	private ImageView sinaButton;

	ImageView collectButton;

	private ImageView strategyButton;

	/**
	 * Queries the collect table for a row whose _id is this article's id and whose uid is the
	 * current user id. The query is built by concatenating both values into the where clause, and
	 * the result goes to a Details1CollectListener bound to this activity.
	 */
	private void checkCollected() {

		DbHelper
				.getInstance()
				.getSCData(
						this,
						"select * from "
								+ DbConfig.collectTable
								+ " where _id="
								+ news.getArticle_id()
								+ " and uid = "
								+ AppApplication.getInstance().getUserId_2(),
								new Details1CollectListener(
								this));
	}

	NewsDetailFragment2 newsFragment;
	CommentFragment commentFragment;
	/**
	 * Returned by getHandler and passed to CommentDialog when a new comment is sent, so results of
	 * that send come back through this one handler.
	 */
	private Handler handler = new Details1Handler(this);
	private CommentDialog commentDialog;
	private void initHelpers() {
	}

	private NewsEntity news;


	/**
	 * Three cases. With no intent, an empty entity is used. With no data URI, the "news" extra is
	 * used. Otherwise the entity is rebuilt from query parameters, so newsid=123 with no
	 * newsCategoryId gives article id 123 and type "1".
	 */
	private void readNewsFromIntent() {

		Intent intent;
		intent = getIntent();
		if (intent == null) {
			news = new NewsEntity();
		} else {
			newsType = intent.getStringExtra("type");
			Uri uri = intent.getData();

			// A missing "news" extra is replaced with an empty entity, which is stored back so
			// later reads of the intent find the same object.
			if (uri == null) {
				news = (NewsEntity) intent.getSerializableExtra("news");
				LogUtils.log("news---" + news);
				if (news == null) {
					news = new NewsEntity();

					intent.putExtra("news", news);
				}

				LogUtils.log("news.getArticle_id()---"
						+ news.getArticle_id());
			} else {
				// 根据链接参数生成news
				String newsId = uri.getQueryParameter("newsid");
				String newsCategoryId = uri
						.getQueryParameter("newsCategoryId");
				String appnavId = uri.getQueryParameter("appnavId");
				news = new NewsEntity();
				try {
					// A missing or non-numeric newsid throws NumberFormatException here, which
					// skips the type and nav id assignments below; the entity keeps its defaults
					// but is still stored.
					news.setArticle_id(Integer.valueOf(newsId));
					if (!TextUtils.isEmpty(newsCategoryId)) {
						news.setArticle_type(newsCategoryId);
					} else {
						// 默认类型为1
						news.setArticle_type("1");
					}

					if (!TextUtils.isEmpty(appnavId)) {
						news.setApp_nav_id(appnavId);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// The "type" extra is overwritten with "4", but newsType was already read above,
				// so this launch keeps the incoming value.
				intent.putExtra("news", news);
				intent.putExtra("type", "4");
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newsDetail_include_title:
			// Tapping the title scrolls the article back to the top, but only while the article
			// page is showing.
			if (viewPager.getCurrentItem() == 0) {
				newsFragment.scrollToTop();
			}
			break;

		// The shade and the hide-keyboard button only receive this listener once toggleUrlBar has
		// looked them up, and they close the bar the same way its hide branch does.
		case R.id.newsDetail_shade:
			DialogUtils.closeInputSoft(currentActivity, urlEditText);
			urlLayout.setVisibility(View.GONE);
			shadeView.setVisibility(View.GONE);
			break;
		case R.id.ll_share_w_share:
			showShareView();
			break;
		case R.id.share_w_qzone:
			if (newsContent != null) {
				ShareStats.setQZONEShareContent(currentActivity, newsContent);
			}
			break;
		case R.id.share_w_sina:
			if (newsContent!=null) {
				ShareStats.setSINAShareContent(currentActivity, newsContent);
			}
			break;
		// saveShareNews either adds the article to the collection or, when shareMode is 1, takes
		// the cancel path; any exception it throws is swallowed.
		case R.id.share_w_shoucang:
			if (newsFragment == null) {
				ToastUtil.makeText(R.drawable.handle_fail, "请稍候再试");
			} else {
				try {
					saveShareNews();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.share_w_gonglue:
			if (newsFragment != null) {
				newsFragment.setFontSize();
			}
			break;
		// Request code 1 is what onActivityResult matches to send a new top-level comment, and
		// saveKey is unique per article id.
		case R.id.detail_textview_comment:
			Intent intent = new Intent(this, SendCommentActivity.class);
			intent.putExtra("comtType", "1");
			intent.putExtra("saveKey", "news_" + news.getArticle_id());
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
			break;
		case R.id.imageview_comment:
			toggleViewPage();
			StatService.onEvent(this, "1010", "评论按钮", 1);
			break;

		case R.id.editView_url:

			toggleUrlBar();
			break;
		case R.id.more_set:
			showShareView();
			break;
		case R.id.imageView_hidesoft:
			DialogUtils.closeInputSoft(currentActivity, urlEditText);
			urlLayout.setVisibility(View.GONE);
			shadeView.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/**
	 * Posts the article id and the logged-in user's id to the cancel-collect endpoint, with the
	 * reply handled by CancelCollectCallback. If there is no entity or no user info, nothing is
	 * sent. The HttpUtils instance is created on first use and then reused.
	 */
	private void collectNews() {
		if (news != null) {
			UserInfos userInfo = AppApplication.getInstance()
					.getUserInfo();
			if (userInfo != null) {
				if (httpUtils == null) {
					httpUtils = HttpHelper.getHttpUtilsNoCache();
				}
				RequestParams params = new RequestParams();
				params.addBodyParameter("articleId",
						"" + news.getArticle_id());
				params.addBodyParameter("uid", userInfo.getId());
				ApiUrls.addPublicParams1(params);
				httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.cancelCollectUrl, params,
						new CancelCollectCallback(this));
			}
		}
	}

	/**
	 * When set to 1, the collect button takes the cancel path in collectNews; it is
	 * package-visible and this class only reads it.
	 */
	int shareMode = 0;

	/**
	 * Requires a logged-in user, otherwise it only shows a toast. The request body uses
	 * getUserId_2 for the uid, and public parameters are added before posting to the collect
	 * endpoint.
	 */
	public void saveShareNews() {
		if (shareMode == 1) {
			collectNews();
			return;
		}
		if (AppApplication.getInstance().getUserInfo() == null) {
			ToastUtil.showText("没有检测到登录账户,请重新登录");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("articleId", "" + news.getArticle_id());
		params.addBodyParameter("uid", AppApplication.getInstance().getUserId_2());
		ApiUrls.addPublicParams1(params);
		HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.POST,
				ApiUrls.collectUrl, params,
				new CollectCallback(this));
	}

	private View shadeView;

	private void showShareView() {
		if (newsFragment != null) {
			newsFragment.initShareView(false);
		}
	}



	/**
	 * The entity is saved here and put back onto the intent's "news" extra on restore. Restore
	 * runs after onCreate, so it affects only later reads of the intent, not the news field
	 * already set.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 将实参保存起来
		outState.putSerializable("news", news);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		NewsEntity tmpNews = (NewsEntity) savedInstanceState
				.getSerializable("news");
		if (tmpNews != null) {
			Intent intent = getIntent();
			intent.putExtra("news", tmpNews);
		}
		super.onRestoreInstanceState(savedInstanceState);

	}

	/**
	 * 查看更多评论：切换到评论页，已在评论页时刷新
	 */
	final void refreshComments() {
		// Page 1 is the comment page: if it is already showing, it is refreshed; otherwise the
		// pager moves to it.
		if (viewPager.getCurrentItem() == 1) {
			commentFragment.onRefresh();
		} else {
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void changeUI() {
		findViewById(R.id.imageview_comment).setVisibility(View.VISIBLE);
	}

	private void toggleViewPage() {
		if (viewPager != null) {
			if (viewPager.getCurrentItem() == 0) {
				viewPager.setCurrentItem(1);
			} else {
				viewPager.setCurrentItem(0);
			}
		}
	}

	@Override
	public void doBack(View v) {
		AppManager.getAppManager().finishActivity();
		overridePendingTransition(0, R.anim.slide_out_right);

	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismissDialog();

		}

		// On teardown, clears the global detail-open flag and empties the "commentMsg" draft
		// stored in the "useInfo" preferences.
		AppConfig.detailOpen = false;


		getSharedPreferences("useInfo", Context.MODE_PRIVATE)
				.edit().putString("commentMsg", "").commit();
		super.onDestroy();
	}

	@Override
	public void sendResult(NewsContent mNewsContent) {
		// newsContent stays null until the fragment calls this, and until then the qzone and sina
		// buttons do nothing.
		this.newsContent = mNewsContent;
		if (mNewsContent != null) {
			// Stored in a static field on ShareStats, so the latest article to report its content
			// wins for all later shares.
			ShareStats.articleId = "" + mNewsContent.getArticle_id();
		}
	}



	private TextView urlTextView;
	private View hideSoftButton;
	/**
	 * Ignores empty URLs. The trimmed URL is kept in an invisible but clickable view, and
	 * toggleUrlBar copies its text, so that method depends on this one having found the view
	 * first. The title's click listener is also replaced with a Details1ClickListener.
	 */
	@Override
	public void setUrl(String url) {

		if (!TextUtils.isEmpty(url)) {
			if (urlTextView == null) {
				urlTextView = (TextView) findViewById(R.id.editView_url);
			}
			urlTextView.setText(url.trim());
			urlTextView.setVisibility(View.INVISIBLE);
			urlTextView.setOnClickListener(this);

			findViewById(R.id.newsDetail_include_title).setOnClickListener(
					new Details1ClickListener(this));
		}
	}




	private View urlLayout;

	private EditText urlEditText;
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Recomputed on every scroll callback: the flag is true only for a type "1" article while page
	 * 0 is current, so swiping to comments clears it.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

		AppConfig.isTypeOneArticle = false;

		if ("1".equals(news.getArticle_type())) {
			if (viewPager.getCurrentItem() == 0) {
				AppConfig.isTypeOneArticle = true;
			}
		}

	}

	@Override
	public void onPageSelected(int arg0) {
		// Sets the flag from the article type alone, whatever page was selected; the next scroll
		// callback narrows it again to page 0.
		if (!"1".equals(news.getArticle_type())) {
			AppConfig.isTypeOneArticle = false;
		} else {
			AppConfig.isTypeOneArticle = true;
		}
	}

	/**
	 * Order matters here. The comment page first returns to the article page. The fragment then
	 * gets a chance to handle the press, and a true result (or no fragment) closes normally.
	 * Otherwise type "3" launches return to MainActivitying, either by finishing onto an existing
	 * instance or by starting a new one.
	 */
	@Override
	public void onBackPressed() {
		if (viewPager != null && viewPager.getCurrentItem() == 1) {
			viewPager.setCurrentItem(0);
			return;
		}
		if (newsFragment == null || newsFragment.onBackPress()) {
			// When the day/night mode differs from the launch snapshot, the intent is returned
			// with "readModeStyle"="ok" and RESULT_OK so the caller can restyle.
			if(initialReadMode != AppConfig.isDayMode){
				Intent data = getIntent();
				data.putExtra("readModeStyle", "ok");
				setResult(RESULT_OK,data);
			}
			
			super.onBackPressed();
			return;
		}
		if (newsType != null && "3".equals(newsType)) {
			if (AppManager.getAppManager().isHaveActivity(
					MainActivitying.class)) {
				AppManager.getAppManager().finishActivity();

				overridePendingTransition(0, R.anim.slide_out_right);
			} else {
				Intent intent = new Intent(this, MainActivitying.class);
				AppManager.getAppManager().finishActivity();
				startActivity(intent);
			}
		} else {
			if(initialReadMode != AppConfig.isDayMode){
				Intent data = getIntent();
				data.putExtra("readModeStyle", "ok");
				setResult(RESULT_OK,data);
			}
			
			super.onBackPressed();

		}

	}

	/**
	 * Finds the URL overlay views and wires their listeners on the first call only. Showing the
	 * bar copies the URL text, focuses the field and opens the keyboard. Hiding it closes the
	 * keyboard and removes both the bar and the shade.
	 */
	final void toggleUrlBar() {
		
			if (urlLayout==null) {
				 urlLayout = findViewById(R.id.newsDetail_include_url);
				
				 urlEditText =(EditText) findViewById(R.id.editView_shadeurl);
				 hideSoftButton = findViewById(R.id.imageView_hidesoft);
				
				 shadeView = findViewById(R.id.newsDetail_shade);
				hideSoftButton.setOnClickListener(this);
			    shadeView.setOnClickListener(this);
			
			}
			
		
		if (urlLayout.getVisibility() == View.VISIBLE) {
			

			DialogUtils.closeInputSoft(currentActivity, urlEditText);
			urlLayout.setVisibility(View.GONE);
			shadeView.setVisibility(View.GONE);
		} else {
			urlEditText.setText(urlTextView.getText().toString());
			urlLayout.setVisibility(View.VISIBLE);
			shadeView.setVisibility(View.VISIBLE);
			urlEditText.requestFocus();
			DialogUtils.getSoftware(urlEditText);
		}
	}

	/**
	 * A comment result returns early, so the share SDK only sees other results. Reply results go
	 * to the comment adapter when it exists, and request code 1 goes to a CommentDialog that is
	 * created once. Any other result with data is passed to UMShareAPI, and its exceptions are
	 * swallowed.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		super.onActivityResult(arg0, arg1, data);
		// 写好的评论/回复在这里发出，发出的评论经handler加到评论页
		if (arg1 == SendCommentActivity.RESULT_COMMENT && data != null) {
			String msg = data.getStringExtra(SendCommentActivity.COMMENT_MSG_KEY);
			if (arg0 == CommentAdapter.REPLY_REQUEST_CODE && commentFragment.commentAdapter != null) {
				commentFragment.commentAdapter.sendNewsReply(msg, news);
			} else if (arg0 == 1) {
				if (commentDialog == null) {
					commentDialog = new CommentDialog();
				}
				commentDialog.sendNewsComment(this, news, null, msg, handler);
			}
			return;
		}
		if (data!=null) {
			try {
				UMShareAPI.get(this).onActivityResult(arg0, arg1, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
