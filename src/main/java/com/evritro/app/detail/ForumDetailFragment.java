/*
 * Shows one forum thread in a WebView-backed detail screen, together with hot comments, share
 * options and favorite and vote controls. onAttach keeps the host activity, which must implement
 * ForumContentListener and HandlerProvider. onCreate reads the thread entity from the "news"
 * intent extra, and onCreateView binds views, sets up the WebView and starts the detail request.
 * Network and database results come back through helper callbacks that are handed this fragment
 * and write its package-level fields, such as forumContent, commentCount, laudState and
 * commentAdapter. Favorites use SQL on a local database, votes and share data use HTTP GETs built
 * around the thread's tid, and a JavaScript bridge opens tapped page images in a gallery.
 */
package com.evritro.app.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.AboutForumDetailActivity;
import com.evritro.app.ImageShowActivity;
import com.evritro.app.R;
import com.evritro.app.SinaWeiboShareActivity;
import com.evritro.app.adapter.CommentAdapter2;
import com.evritro.app.adapter.ShareGridAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.ForumContent;
import com.evritro.app.bean.ForumEntity;
import com.evritro.app.bean.ShareGridBean;
import com.evritro.app.callback.HandlerProvider;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.TimeUtils;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.listener.ViewSizeListener;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ShareStats;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.CircleImageView;
import com.evritro.app.view.DetailScrollView;
import com.evritro.app.view.MyGridView;
import com.evritro.app.view.MyListView;
import com.evritro.app.view.MyWebView;

import java.util.ArrayList;

@SuppressLint("JavascriptInterface")
public class ForumDetailFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ViewSizeListener, DetailScrollView.ScrollBottomListener {
	private ViewGroup rootView;
	ForumEntity forumEntity;
	private HttpUtils httpHelper;
	ForumContent forumContent;
	CommentAdapter2 commentAdapter;

	// views
	ImageView favIcon;

	ProgressBar detailProgress;
	View noNetFace;

	MyWebView webView;
	MyListView hotCommentList;
	private View moreCommentView;
	TextView commentSumText, zanText, caiText;
	TextView nameText, titleText, timeText;
	TextView refreshText;
	TextView peopleCountText;
	CircleImageView iconImage;
	View recommendLayout;
	View commentLayout;
	View zanCaiLayout;
	private View zanLayout;
	private View caiLayout; 
	private TextView commentTitleText;
	View noNetView;
	private ProgressBar hotProgress;
	private ProgressBar shareProgress;
	View shareLayout;
	TextView noShareText;
	MyGridView shareGrid;
	private ImageView shareImage;

	private AlertDialog shareDialog;
	private PopupWindow sharePopup;

	ImageLoader imageLoader = ImageLoader.getInstance();

	ShareGridAdapter shareAdapter;
	ListView aboutListView;
	ShareGridBean shareBean;

	String commentCount;
	/**
	 * Vote state: -1 lets sendLaudStamp send a request, while 0 and 1 make it show a toast
	 * instead.
	 */
	int laudState = -1;
	/**
	 * Set by requestShare; onScrollBottom needs it true before the first share hint popup can
	 * appear.
	 */
	boolean shareRequested = false;
	boolean hasLoaded;

	Activity hostActivity;
	ForumContentListener contentListener;
	/**
	 * Message codes handled by DetailHandler: onPageFinished sends MSG_PAGE_FINISHED, and
	 * onViewSizeChanged queues MSG_SCROLL_SETTLED with a delay.
	 */
	private static final int MSG_PAGE_FINISHED = 0;
	private static final int MSG_SCROLL_SETTLED = 1;
	private static final int MSG_EXTRA = 2;
	Handler uiHandler = new DetailHandler(this);
	DetailScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onAttach has already run, so hostActivity is set; a missing "news" extra leaves
		// forumEntity null and the getTid call below throws.
		super.onCreate(savedInstanceState);
		httpHelper = HttpHelper.getHttputils();
		forumEntity = (ForumEntity) hostActivity.getIntent()
				.getSerializableExtra("news");
		// Writes process-wide static config that other code can read; the tid is stored as a
		// string.
		AppConfig.cachedText = forumEntity.getTid() + "";
		AppConfig.cachedContent = "2";
	}

	@Override
	public void onAttach(Activity activity) {
		hostActivity = activity;
		// Throws ClassCastException when the activity does not implement ForumContentListener.
		contentListener = (ForumContentListener) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_forum_detail, null);
		// Order matters: bindViews finds webView before initWebView configures it, and loadDetail
		// runs last so its callback finds the views in place.
		bindViews(rootView);
		initWebView();
		loadDetail();
		return rootView;
	}

	final void loadLaudState() {
		// Looks up this thread's row in the vote table by tid; LaudQueryCallback receives the
		// result.
		DbHelper.getInstance().queryData_news_laud(
				hostActivity,
				"select * from " + DbConfig.newsLaudTable + " where _id="
						+ forumEntity.getTid(), new LaudQueryCallback(this));
	}

	private void loadDetail() {
		// The %d format needs getTid to yield an integral value, or String.format throws
		// IllegalFormatConversionException.
		httpHelper
				.send(HttpMethod.GET,
						String.format(
								"http://bbs.forum.example/api/2.0.3/viewthread_json.php?tid=%d&plat=android&proct=tiantiantansuo_app&apiCode=4",
								forumEntity.getTid()),
						new DetailLoadCallback(this));
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setRenderPriority(RenderPriority.HIGH);
		settings.setJavaScriptEnabled(true);
		// Network images stay blocked until onPageFinished lifts the block.
		settings.setBlockNetworkImage(true);
		webView.setBackgroundResource(R.color.transparent);
		// The bridge name must match window.imagelistner in the script injected by
		// injectImageClick.
		webView.addJavascriptInterface(new ImageJsInterface(hostActivity
				.getApplicationContext()), "imagelistner");
		webView.setWebViewClient(new DetailWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		// Size changes of the web content are reported to onViewSizeChanged.
		webView.setOnViewSizeChangedListener(this);
	}

	@SuppressWarnings("ConstantConditions")
	private void bindViews(ViewGroup rootView) {
		zanCaiLayout = rootView.findViewById(R.id.newsDetail_zancailayout);
		commentLayout = rootView.findViewById(R.id.newsDetail_comment);
		noNetView = rootView.findViewById(R.id.detail_noNet);
		noNetFace = rootView.findViewById(R.id.no_net_biaoqing);
		shareProgress = (ProgressBar) rootView.findViewById(R.id.share_progress);
		hotProgress = (ProgressBar) rootView.findViewById(R.id.hot_progress);
		refreshText = (TextView) rootView.findViewById(R.id.detail_textview_refresh);
		detailProgress = (ProgressBar) rootView.findViewById(R.id.detail_progress);
		scrollView = (DetailScrollView) rootView.findViewById(R.id.newsDetail_scrollView);
		scrollView.setScrollListener(new DetailScrollListener(this));
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
		scrollView.setScrollBottomListener(this);
		titleText = (TextView) rootView.findViewById(R.id.newsDetail_textView_title);
		timeText = (TextView) rootView.findViewById(R.id.newsDetail_textView_time1);
		nameText = (TextView) rootView.findViewById(R.id.textView_name);
		iconImage = (CircleImageView) rootView.findViewById(R.id.imageView_icon);
		webView = (MyWebView) rootView.findViewById(R.id.detail_webview);
		zanText = (TextView) rootView.findViewById(R.id.newsDetail_textView_zhan);
		caiText = (TextView) rootView.findViewById(R.id.newsDetail_textView_cai);
		zanLayout = rootView.findViewById(R.id.newsDetail_textView_zhanLayout);
		caiLayout = rootView.findViewById(R.id.newsDetail_textView_caiLayout);
		commentTitleText = (TextView) rootView.findViewById(R.id.detail_textview_comment);
		// the comment counter lives in the host activity's layout
		commentSumText = (TextView) hostActivity.findViewById(R.id.newsDetail_textView_commentSum);
		aboutListView = (ListView) rootView.findViewById(R.id.aboutRemment_listview);
		moreCommentView = rootView.findViewById(R.id.detail_more_comment);
		moreCommentView.setOnClickListener(this);
		hotCommentList = (MyListView) rootView.findViewById(R.id.hotcomment_listview);
		shareGrid = (MyGridView) rootView.findViewById(R.id.share_gridView);
		recommendLayout = rootView.findViewById(R.id.newsDetail_reclayout);
		peopleCountText = (TextView) rootView.findViewById(R.id.tv_peopleCount);
		noShareText = (TextView) rootView.findViewById(R.id.tv_noshare);
		shareLayout = rootView.findViewById(R.id.share_layout);
		aboutListView.setOnItemClickListener(this);
		noNetFace.setOnClickListener(this);
		hostActivity.findViewById(R.id.imageView_back).setOnClickListener(this);
		zanLayout.setOnClickListener(this);
		caiLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		favIcon = (ImageView) hostActivity.findViewById(R.id.imageview_fav);
		favIcon.setOnClickListener(this);
		favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang);
		// The favorite icon is first reset to the not-saved image; the database check here runs
		// afterwards through DataStateCallback.
		loadDataState();
	}

	private void injectImageClick() {
		// The script builds one comma-separated string of every img src and tags each image with
		// its index. A click passes both to openImage; with three images it sends "a,b,c," and the
		// tapped index, for example 1.
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "var imgurl=''; for(var i=0;i<objs.length;i++)  " + "{"
				+ "imgurl+=objs[i].src+',';objs[i].setAttribute('myid',''+i);"
				+ "objs[i].onclick=function()      " + "{  "
				+ "var myid=parseInt(this.getAttribute('myid'),10);  "
				+ "window.imagelistner.openImage(imgurl,myid);      " + "}  "
				+ "}" + "})()");
	}

	@Override
	public void onClick(View v) {
		// Also receives clicks from the share dialog view and the share hint popup, since both are
		// given this fragment as their listener.
		switch (v.getId()) {
		case R.id.no_net_biaoqing:
			loadDetail();
			break;
		case R.id.imageView_back:
			hostActivity.onBackPressed();
			break;
		case R.id.imageview_fav:
			toggleFavorite();
			break;
		case R.id.imageview_share:
			showShareDialog();
			break;
		case R.id.detail_more_comment:
			((HandlerProvider) hostActivity).getHandler().sendEmptyMessage(1);
			break;
		case R.id.newsDetail_comment:
			((HandlerProvider) hostActivity).getHandler().sendEmptyMessage(1);
			break;
		case R.id.share_cancel:
			shareDialog.dismiss();
			break;
		case R.id.imageView_sinaweibo:
			shareSinaWeibo();
			shareDialog.dismiss();
			break;
		case R.id.imageView_qzone:
			shareDialog.dismiss();
			break;
		case R.id.imageView_qq:
			shareDialog.dismiss();
			break;
		case R.id.imageView_wechatmoments:
			shareDialog.dismiss();
			break;
		case R.id.imageView_wechat:
			shareDialog.dismiss();
			break;
		case R.id.newsDetail_textView_zhanLayout:
			sendLaudStamp(zanText);
			break;
		case R.id.newsDetail_textView_caiLayout:
			sendLaudStamp(caiText);
			break;
		case R.id.tv_noshare:
			showShareDialog();
			break;
		case R.id.image_share_pop:
			showShareDialog();
			break;
		}
	}

	private void sendLaudStamp(TextView button) {
		// A recorded vote of either kind blocks any new vote; only other states send a request.
		if (laudState == 0)
			ToastUtil.makeText(AppApplication.getInstance().getString(R.string.cashmalladapter_yestop));
		else if (laudState == 1)
			ToastUtil.makeText(AppApplication.getInstance().getString(R.string.forumdetailfragment_yesdown));
		else {
			// The two URLs differ only in stamp=true, which is used when the clicked view is not
			// zanText.
			String url = button.getId() == zanText.getId() ? String.format(
					"http://bbs.forum.example/api/2.0.3/thread_laud_stamp.php?tid=%d&plat=android&proct=tiantiantansuo_app&apiCode=4",
					forumEntity.getTid())
					: String.format(
							"http://bbs.forum.example/api/2.0.3/thread_laud_stamp.php?tid=%d&stamp=true&plat=android&proct=tiantiantansuo_app&apiCode=4",
							forumEntity.getTid());
			httpHelper.send(HttpMethod.GET, url,
					new LaudCallback(this, button));
		}
	}

	private void showTextSizeDialog() {
		// AppConfig.loadState is passed to the dialog callback as the current setting.
		int val = AppConfig.loadState;
		TextSizeCallback callback = new TextSizeCallback(this, val);
		DialogUtils.showSetTextSize(hostActivity,
				hostActivity.getSharedPreferences(AppConfig.configFileName, 0),
				callback);
	}

	private void showShareDialog() {
		// Any visible share hint popup is closed before the dialog opens.
		dismissPop();
		// The dialog is built once and reused, and only when ShareStats returns a view.
		if (shareDialog == null) {
			View view = ShareStats.getShareDialogView(hostActivity, false,
					this);
			if (view != null) {
				shareDialog = new AlertDialog.Builder(hostActivity).create();
				shareDialog.setCanceledOnTouchOutside(true);

				if (!getActivity().isFinishing()) {
					// Window settings are applied after show(): full screen width, wrapped height,
					// anchored at the bottom, with the share view as the content.
					shareDialog.show();
					Window window = shareDialog.getWindow();
					window.setWindowAnimations(R.style.dialogWindowAnim);
					window.setLayout(ScreenUtils.getWidthPixels(),
							LayoutParams.WRAP_CONTENT);
					window.setGravity(Gravity.BOTTOM);
					window.setContentView(view);
				}
			}
		} else {
			if (!hostActivity.isFinishing())
				shareDialog.show();
		}
	}

	/** Doubles single quotes so a value can sit inside a quoted SQL literal. */
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	private void toggleFavorite() {
		// Text fields go through escapeSql, while the numeric tid is concatenated as is. The fixed
		// literals fill the table's remaining columns in order.
		String sql = "insert into "
				+ DbConfig.favoriteTable
				+ " values('"
				+ String.valueOf(forumEntity.getTid())
				+ "','0','0','0','0','"
				+ escapeSql(forumEntity.getTitle())
				+ "','','','0','"
				+ escapeSql(forumEntity.getTimeAgo())
				+ "','','','','','','','','','','','','','','','110','0','"
				+ forumEntity.getTid() + "','" + escapeSql(forumEntity.getReplies())
				+ "','" + escapeSql(forumEntity.getAuthor()) + "','3','0');";
		boolean sFlag = DbHelper.getInstance().changeData(hostActivity, sql);

		// A successful insert means the thread is now saved.
		if (sFlag) {
			favIcon.setImageResource(R.drawable.article_like_h);
			ToastUtil.makeText(R.drawable.collect_add, AppApplication.getInstance().getString(R.string.circledetailactivity_collectsucceed));
		} else {
			// When the insert reports failure, the thread is treated as already saved and its row
			// is deleted by _id; the icon changes back only if that delete succeeds.
			String sql2 = "delete from " + DbConfig.favoriteTable
					+ " where _id=" + String.valueOf(forumEntity.getTid());
			boolean sFlag2 = DbHelper.getInstance().changeData(hostActivity,
					sql2);
			if (sFlag2) {
				favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang);
				ToastUtil.makeText(R.drawable.collect_remove, AppApplication.getInstance().getString(R.string.circledetailactivity_collectcancel));
			}
		}
	}

	final void requestShare() {
		// Set before the request is sent, so onScrollBottom can show the hint without waiting for
		// the response.
		shareRequested = true;
		HttpHelper
				.getHttpUtilsNoCache()
				.send(HttpMethod.GET,
						"http://bbs.forum.example/api/2.0.3/article_share.php?plat=android&proct=tiantiantansuo_app&apiCode=4&aid="
								+ forumEntity.getTid()
								+ "&web=2", new ShareCallback(this));
	}

	private void loadDataState() {
		// 判断是否收藏过
		String sql = "select * from " + DbConfig.favoriteTable;
		// Passes the table query and the tid as a string; DataStateCallback receives the saved or
		// not-saved result.
		DbHelper.getInstance().getDataState(hostActivity, sql,
				String.valueOf(forumEntity.getTid()),
				new DataStateCallback(this));
	}

	/** 评论列表中现实热门评论和分享界面 */
	final void showHotComments() {
		// Swaps the progress bars for the loaded share grid, hot comment list and more-comments
		// link; hideHotComments reverses each of these five views.
		hotProgress.setVisibility(View.GONE);
		shareProgress.setVisibility(View.GONE);
		shareGrid.setVisibility(View.VISIBLE);
		hotCommentList.setVisibility(View.VISIBLE);
		moreCommentView.setVisibility(View.VISIBLE);
	}

	final void hideHotComments() {
		hotProgress.setVisibility(View.VISIBLE);
		shareProgress.setVisibility(View.VISIBLE);
		shareGrid.setVisibility(View.GONE);
		hotCommentList.setVisibility(View.GONE);
		moreCommentView.setVisibility(View.GONE);
	}

	private void shareTenWeibo() {
		// Falls back to a toast while forumContent is still null.
		if (forumContent != null)
			ShareStats.shareTenWeiBo(getActivity(), forumContent, false);
		else
			ToastUtil.showText(AppApplication.getInstance().getString(R.string.aboutdetailactivity_shareno));
	}

	/**
	 * Implemented by the host activity and obtained in onAttach as contentListener.
	 */
	public interface ForumContentListener {
		public void sendResult(ForumContent forumContent);
	}

	private class DetailWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true swallows every navigation, so taps on links keep the WebView on the
			// loaded content.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The share icon in the host layout is wired only once the page has finished, and
			// shareImage is kept as the anchor for the share hint popup.
			uiHandler.sendEmptyMessage(MSG_PAGE_FINISHED);
			hostActivity.findViewById(R.id.imageview_share).setOnClickListener(
					ForumDetailFragment.this);
			shareImage = (ImageView) hostActivity
					.findViewById(R.id.imageview_share);
			((HandlerProvider) hostActivity).changeUI();

			// Injected after loading so the img elements exist; images are unblocked only
			// afterwards.
			injectImageClick();
			view.getSettings().setBlockNetworkImage(false);
		}
	}

	public void scrollToTop() {
		if (scrollView != null) {
			scrollView.scrollTo(0, 0);
		}
	}

	public void addComment(Comment comment) {
		try {
			// Shows the stored count plus one and does not change commentCount; for " 12" the
			// counter shows 13 followed by the suffix string. Non-numeric text is caught and
			// leaves the counter as it was.
			if (commentCount != null) {
				int count = Integer.parseInt(commentCount.trim()) + 1;
				commentSumText.setText(count + AppApplication.getInstance().getString(R.string.forumfragment_countpl));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This local variable shadows the field and is passed under the same "news" key that
		// onCreate reads.
		ForumEntity forumEntity = (ForumEntity) aboutListView.getAdapter()
				.getItem(position);
		Intent intent = new Intent(hostActivity,
				AboutForumDetailActivity.class);
		intent.putExtra("news", forumEntity);
		startActivity(intent);
		hostActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public class ImageJsInterface {
		@SuppressWarnings("unused")
		private Context context;

		public ImageJsInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String img, int index) {
			// split drops trailing empty strings, so "a,b,c," yields three URLs and index selects
			// one of them.
			String[] imgs = img.split(",");
			ArrayList<String> imgList = new ArrayList<String>();
			for (String s : imgs) {
				imgList.add(s);
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("infos", imgList);
			intent.putExtra("index", Integer.valueOf(index));
			intent.setClass(hostActivity, ImageShowActivity.class);
			hostActivity.startActivity(intent);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// commentAdapter is assigned outside this class; its comment dialog is closed before the
		// fragment is torn down.
		if (commentAdapter != null) {
			commentAdapter.closeCommentDialog();
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
		// Ignored until the thread content has arrived and the scroll view exists; zero or
		// negative heights are skipped.
		if (forumContent != null && scrollView != null) {
			if (h <= 0)
				return;

			// Every accepted size change queues another settle message 500 ms ahead.
			uiHandler.sendEmptyMessageDelayed(MSG_SCROLL_SETTLED, 500);

			if (scrollView.getHeight() <= 0)
				return;

			// Once the web content is at least as tall as the scroll view, all pending settle
			// messages are cancelled and the no-network view is hidden. With a 1200 px scroll view
			// and h 800, the message stays queued.
			if (h >= scrollView.getHeight()) {
				uiHandler.removeMessages(MSG_SCROLL_SETTLED);
				if (noNetView != null && noNetView.getVisibility() != View.GONE)
					noNetView.setVisibility(View.GONE);
			}
		}
	}

	private void showSharePop() {
		int x = 0, y = 0;
		int[] location = new int[2];
		// Needs the share icon captured in onPageFinished and no popup already showing.
		if (shareImage != null && (sharePopup == null || !sharePopup.isShowing())) {
			// Today's date is derived from epoch seconds and compared with the last date stored
			// under "share_pop_win1".
			String now = TimeUtils.getStrTime_ymd(System.currentTimeMillis()
					/ 1000 + "");
			SharedPreferences sp = AppApplication.getInstance()
					.getSharedPreferences("useInfo", Context.MODE_PRIVATE);
			String last = sp.getString("share_pop_win1", "");
			// the share hint pops up at most once a day
			if (!now.equals(last)) {
				// commit() writes synchronously, so the date is saved before the popup is built.
				sp.edit().putString("share_pop_win1", now).commit();
				shareImage.getLocationOnScreen(location);
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.share_pop, null);
				ImageView image = (ImageView) view
						.findViewById(R.id.image_share_pop);
				image.setOnClickListener(this);
				sharePopup = new PopupWindow(view,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						true);
				sharePopup.setOutsideTouchable(true);
				sharePopup.setFocusable(false);
				// Centers the popup horizontally on the icon's left edge and raises it 50 dp plus
				// a sixth of the image height above the icon; an icon at x 900 with a 200 px image
				// gives x 800.
				x = location[0] - ScreenUtils.getViewW(image) * 8 / 16;
				y = location[1]
						- ScreenUtils.dip2px(hostActivity, 50.0F)
						- ScreenUtils.getViewH(image) / 6;
				sharePopup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
			}
		}
	}

	@Override
	public void onScrollBottom() {
		// The first popup needs shareRequested; after that, any existing popup that is not showing
		// triggers another attempt, still limited to once per date.
		if (sharePopup == null && shareRequested && !hostActivity.isFinishing())
			showSharePop();
		else if (sharePopup != null && !sharePopup.isShowing()
				&& !hostActivity.isFinishing())
			showSharePop();
	}

	public void dismissPop() {
		// Also called by showShareDialog so the popup does not stay over the dialog.
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
	}

	private void shareSinaWeibo() {
		// Sends the share image, the title as both content and title, the share URL and type 1;
		// ShareStats.sharingContext is set before the activity starts.
		if (forumContent != null) {
			Intent intent = new Intent(getActivity(),
					SinaWeiboShareActivity.class);
			intent.putExtra("image", forumContent.getShare_img());
			intent.putExtra("content", forumContent.getTitle());
			intent.putExtra("title", forumContent.getTitle());
			intent.putExtra("url", forumContent.getShare_url());
			intent.putExtra("type", 1);
			ShareStats.sharingContext = getActivity();
			startActivity(intent);
		} else
			ToastUtil.showText(AppApplication.getInstance().getString(R.string.aboutdetailactivity_shareno));
	}
}
