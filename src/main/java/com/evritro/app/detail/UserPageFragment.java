/*
 * Builds the user profile page: it inflates the layout once, wires every option row to onClick,
 * and fills name, avatar, cash, gold and sign-in state from the user info held by AppApplication.
 * onResume chooses between three paths: applying name or avatar changes cached in preferences,
 * fetching fresh user info from the server, or redrawing from the cached user through
 * flushUserData. Sign-in runs through updateSignInStatus and requestSignIn, and SignInCallback
 * writes the result back into signInText. An embedded WebView exposes JsBridge to page scripts,
 * and UserPageWebViewClient hides that view when a load fails.
 */
package com.evritro.app.detail;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.DetailsActivity1;
import com.evritro.app.LoginSuccessActivity;
import com.evritro.app.NewFeedBackActivity;
import com.evritro.app.QianDaoListActivity;
import com.evritro.app.R;
import com.evritro.app.SetActivity;
import com.evritro.app.ShouRuActivity;
import com.evritro.app.TaskActivity;
import com.evritro.app.TiXianActivity;
import com.evritro.app.TuiJianActivity;
import com.evritro.app.UserInfoActivity1;
import com.evritro.app.WebActivity;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.APPConfig;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.newview.activity.MoneyRankingActivity;
import com.evritro.app.newview.activity.NewLoginActivity;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.PreferenceHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.CircleImageView;
import com.evritro.app.view.PullToZoomScrollViewEx;

/**
 * 用户界面
 */
@SuppressLint("JavascriptInterface")
public class UserPageFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private CircleImageView avatarView;
	private TextView nameText;
	private TextView settingsHeadText;
	private TextView collectText;
	private TextView incomeText;
	private TextView redTaskText;
	private TextView ledouText;
	/**
	 * Package-visible so SignInCallback can change the label when the sign-in request returns.
	 */
	TextView signInText;
	private APPConfig appConfig;
	private RelativeLayout shareListLayout;
	private TableLayout inviteTable;
	private View inviteDivider;
	private DisplayImageOptions avatarOptions;
	/**
	 * onClick passes the literals 1 and 3 that match these codes, but it calls
	 * startActivityForResult on the activity, so results arrive in the activity's
	 * onActivityResult, not in this fragment.
	 */
	public static final int REQUEST_CODE_LOGIN = 1;
	public static final int REQUEST_CODE_TASK = 2;
	public static final int REQUEST_CODE_USER_INFO = 3;

	private View contentLayout;
	private View loadingLayout;
	private TextView loadingText;
	boolean isRefreshing;
	ProgressDialog progressDialog;
	/**
	 * Package-visible so UserPageWebViewClient can show or hide it.
	 */
	WebView webView;

	/* 是否更换了名称或头像 */
	public static final String KEY_IS_CHANGE_NAME = "ischangename";
	public static final String KEY_IS_CHANGE_IMG = "ischangenimg";

	/* 存储 昵称 or 头像 */
	public static final String KEY_CHANGE_NAME = "changename";
	public static final String KEY_CHANGE_IMG = "changeimg";

	/* 保存缓存的修改昵称or头像的时间 */
	public static final String KEY_CHANGE_NAME_TIME = "changenametime";
	/**
	 * Both timestamps are compared with the current time in flushUserData; within five minutes of
	 * a change, the cached value is shown instead of the server's.
	 */
	public static final String KEY_CHANGE_IMG_TIME = "changeimgtime";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across view recreations, so lookups, listeners and the first data
		// load happen only on the first call, and later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_userpage, null);

			redTaskText = (TextView) rootView.findViewById(R.id.tv_red_task);
			inviteTable = (TableLayout) rootView.findViewById(R.id.option_tl_yaoqing);
			rootView.findViewById(R.id.option_task_yaoqing).setOnClickListener(this);
			rootView.findViewById(R.id.option_task_zhuanqian).setOnClickListener(this);
			rootView.findViewById(R.id.option_task_shoutu).setOnClickListener(this);
			rootView.findViewById(R.id.option_guanfangQQ).setOnClickListener(this);
			rootView.findViewById(R.id.rl_huilv).setOnClickListener(this);
			inviteDivider = rootView.findViewById(R.id.view_yaoqing);

			shareListLayout = (RelativeLayout) rootView.findViewById(R.id.option_task_shoutu_list);
			shareListLayout.setOnClickListener(this);

			rootView.findViewById(R.id.option_task_tixian).setOnClickListener(this);
			rootView.findViewById(R.id.option_task_jifenpaihangbang).setOnClickListener(this);
			rootView.findViewById(R.id.option_task_baidu).setOnClickListener(this);
			rootView.findViewById(R.id.option_task_woyaotuijian).setOnClickListener(this);
			rootView.findViewById(R.id.option_task_yijianfankui).setOnClickListener(this);
			rootView.findViewById(R.id.ll_user_shoucang).setOnClickListener(this);
			rootView.findViewById(R.id.ll_user_shouyi).setOnClickListener(this);

			collectText = (TextView) rootView.findViewById(R.id.tv_user_shoucang);
			incomeText = (TextView) rootView.findViewById(R.id.tv_user_shouyi);
			avatarView = (CircleImageView) rootView.findViewById(R.id.user_avatar);
			nameText = (TextView) rootView.findViewById(R.id.user_name);
			settingsHeadText = (TextView) rootView.findViewById(R.id.user_shezhi_head);
			signInText = (TextView) rootView.findViewById(R.id.option_qiandao);
			avatarView.setOnClickListener(this);
			nameText.setOnClickListener(this);
			settingsHeadText.setOnClickListener(this);
			signInText.setOnClickListener(this);
			ledouText = (TextView) rootView.findViewById(R.id.user_ledou);

			webView = (WebView) rootView.findViewById(R.id.user_web);
			// Must run after webView is assigned, because it configures that view and registers
			// the JS bridge on it.
			initWebView();

			contentLayout = rootView.findViewById(R.id.user_layout);
			loadingLayout = rootView.findViewById(R.id.login_load_pro);
			loadingText = (TextView) rootView.findViewById(R.id.login_load_text);

			PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
			scrollView.setOnPullZoomListener(new PullZoomCallback(this));
            // Runs after contentLayout, incomeText and ledouText have been looked up, because it
            // writes to them.
            loadUserInfo();
		}

		return rootView;
	}

	private void initWebView() {
		WebSettings setting = webView.getSettings();
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setJavaScriptEnabled(true);
		webView.setBackgroundResource(R.color.transparent);
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		setting.setBlockNetworkImage(true);

		/* 设置WebView */
		webView.setWebViewClient(new UserPageWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		// A pageState of 0 prefers cached content and falls back to the network; any other value
		// uses the normal cache rules.
		if (AppConfig.pageState == 0) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}

		/* java和javascript通信的接口对象 */
		webView.addJavascriptInterface(new JsBridge(getActivity()), "evritroDetailJS");
	}

	/**
	 * Fills only cash and gold, using zero placeholders when no user is cached, and hides
	 * contentLayout in both cases. It also stores APPConfig, which openSchoolPage and
	 * openApprenticePage read.
	 */
	private void loadUserInfo() {
		UserInfos userInfo = AppApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            contentLayout.setVisibility(View.GONE);
            incomeText.setText("零钱：" + userInfo.getCash());
            ledouText.setText(userInfo.getGold());
        } else {
            contentLayout.setVisibility(View.GONE);
            incomeText.setText("零钱：0.00");
            ledouText.setText("0.00");
        }
		appConfig = APPConfig.getmAppConfig();
	}

	/**
	 * 响应点击事件
	 */
	@Override
	public void onClick(View v) {
		// Guards against a null view before its id is read.
		if (v == null) {
			ToastUtil.showText("程序异常,请重新打开");
			return;
		}
		FragmentActivity context = getActivity();
		AppApplication instance = null;
		// 选项
		switch (v.getId()) {

		case R.id.option_task_yaoqing:
			openWebPage("收徒", "http://api.rewardnews.example/app/apprentices.html");
			break;

		case R.id.option_task_zhuanqian:/* 赚钱 */
			// The task badge is hidden once the user opens the task list.
			if (redTaskText != null) {
				redTaskText.setVisibility(View.GONE);
			}
			context.startActivityForResult(new Intent(context, TaskActivity.class), 1);
			break;

		case R.id.option_task_shoutu_list:
			openWebPage("输入邀请码", "http://api.rewardnews.example/app/invitation.html");
			break;

		case R.id.option_task_shoutu:
			context.startActivity(new Intent(context, MoneyRankingActivity.class));
			break;

		case R.id.option_task_jifenpaihangbang:
			context.startActivity(new Intent(context, ShouRuActivity.class));
			break;

		case R.id.option_task_tixian:
			context.startActivity(new Intent(context, TiXianActivity.class));
			break;

		case R.id.rl_huilv:
			openWebPage("今日汇率", "http://api.rewardnews.example/app/rate.html");
			break;

		case R.id.option_task_woyaotuijian:
			// 金币大于2000才能发布推荐
			instance = AppApplication.getInstance();
			UserInfos userInfo = instance.getUserInfo();
			if (userInfo != null) {
				// Gold is a string parsed as an integer, and the limit is inclusive: 1999 shows
				// the toast, while 2000 already opens the recommendation page. With no cached user
				// the click does nothing.
				if (Integer.parseInt(userInfo.getGold()) < 2000) {
					ToastUtil.showText("您的积分未达到2000积分或您没有权限发布文章，如有疑问请联系客服。");
				} else {
					context.startActivity(new Intent(context, TuiJianActivity.class));
				}
			}
			break;

		case R.id.option_task_yijianfankui:/* 意见反馈 */
			context.startActivity(new Intent(context, NewFeedBackActivity.class));

			break;

		case R.id.option_guanfangQQ:/* 关注官方QQ */
			joinQQGroup();
			// 之后同样打开汇率页面
			openWebPage("今日汇率", "http://api.rewardnews.example/app/rate.html");
			break;

		case R.id.user_name:/* 头像和昵称点击事件 */
		case R.id.user_avatar:/* 头像 */
			instance = AppApplication.getInstance();
				// Logged-in users open their profile with code 3; everyone else opens login with
				// code 1.
				if (instance.isLogin()) {
					context.startActivityForResult(new Intent(context, UserInfoActivity1.class), 3);
				} else {
					context.startActivityForResult(new Intent(context, NewLoginActivity.class), 1);
				}
			break;

		case R.id.user_shezhi_head:/* 设置界面 */
			context.startActivityForResult(new Intent(context, SetActivity.class), 1);
			break;
		
		case R.id.ll_user_shoucang:
		case R.id.ll_user_shouyi:
			context.startActivity(new Intent(context, ShouRuActivity.class));
			break;
		case R.id.option_qiandao:/* 签到 */

			UserInfos info = AppApplication.getInstance().getUserInfo();
			// Without a cached user the sign-in state is unknown, so the click stops here.
			if (info == null) {
				ToastUtil.makeText("网络异常,请稍后再试!");
				return;
			}
			if ("true".equals(info.getSignIn())) {
				// 签到详情
				context.startActivity(new Intent(context, QianDaoListActivity.class));
			} else {
				// 签到
				startActivity(new Intent(context, LoginSuccessActivity.class));
				getActivity().overridePendingTransition(R.anim.base_slide_alpha_in, R.anim.base_slide_alpha_out);
				// The flag is still not "true" at this point, so this call reaches requestSignIn
				// and sends the request.
				updateSignInStatus();
			}
			break;
		}
	}

	/**
	 * 加入QQ群
	 */
	public boolean joinQQGroup() {
		String key = APPConfig.getmAppConfig().getQq();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + key + "&version=1"));
		// startActivity throws when no installed app handles the URI; that case shows a toast and
		// returns false instead of crashing.
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			ToastUtil.showText("当前QQ版本不支持直接跳转");
		}
		return false;
	}

	private void updateSignInStatus() {

		// Returns quietly when the views were never created or no user is cached.
		if (signInText == null) {
			return;
		}
		UserInfos userInfo = AppApplication.getInstance().getUserInfo();
		if (userInfo == null) {
			return;
		}
		boolean isSign = false;
		try {
			// Boolean.parseBoolean yields true only for "true", ignoring case, so null or any
			// other text counts as not signed in.
			isSign = Boolean.parseBoolean(userInfo.getSignIn());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a user who is not signed in triggers the network call; otherwise the label and the
		// flag are simply brought into line.
		if (!isSign) {
			requestSignIn();
		} else {
			signInText.setText("已签到");
			userInfo.setSignIn("true");
		}
	}

	private void requestSignIn() {
		UserInfos userInfo = AppApplication.getInstance().getUserInfo();
		if (userInfo == null) {
			ToastUtil.showText(getString(R.string.user_expired));
			return;
		}
		HttpUtils utils = HttpHelper.getHttpUtilsNoCache();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", userInfo.getId());
		ApiUrls.addPublicParams1(params);
		// SignInCallback receives this same user object and marks it as signed in when the
		// response arrives.
		utils.send(HttpRequest.HttpMethod.POST, "http://api.rewardnews.example/api/sign.html", params, new SignInCallback(this, userInfo));
	}

	private void openSchoolPage() {
		// Falls back to the ApiUrls default while loadUserInfo has not yet stored appConfig.
		String schoolUrl = appConfig == null ? ApiUrls.schoolUrl : appConfig.getSchool_url();
		Intent intent = new Intent(getActivity(), WebActivity.class);
		intent.putExtra("parameter1", schoolUrl);
		getActivity().startActivity(intent);
	}

	private void openWebPage(String title, String url) {
		// A null or empty URL opens nothing.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("parameter1", url);
			intent.putExtra("parameter2", title);
			getActivity().startActivity(intent);
		}
	}

	private void openApprenticePage() {
		String apprenticeUrl = appConfig == null ? ApiUrls.apprenticeWebUrl : appConfig.getApprentice_url();
		Intent intent = new Intent(getActivity(), WebActivity.class);
		intent.putExtra("parameter1", apprenticeUrl);
		getActivity().startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean isChangeName = PreferenceHelper.getInstance(getContext()).getBoolean(KEY_IS_CHANGE_NAME);
		boolean isChangeImg = PreferenceHelper.getInstance(getContext()).getBoolean(KEY_IS_CHANGE_IMG);
		// A pending name or avatar change takes priority. It is applied from preferences, and then
		// both flags are reset, so the next resume falls through to the refresh paths.
		if (isChangeName || isChangeImg) {
			UserInfos userInfo = AppApplication.getInstance().getUserInfo();
			// With no cached user nothing is applied, and both flags stay set for a later resume.
			if (userInfo != null) {
				try {
					if (isChangeName) {/* 更换了名字 */
						String name = PreferenceHelper.getInstance(getContext()).getString(KEY_CHANGE_NAME);
						LogUtils.log("TAG===changeName==" + name);
						nameText.setText(name);
					}
					if (isChangeImg) {/* 图片 */
						String img = PreferenceHelper.getInstance(getContext()).getString(KEY_CHANGE_IMG);
						LogUtils.log("TAG===changeImg==" + img);
						loadCircleOptions();
						ImageLoader.getInstance().displayImage(img, avatarView, avatarOptions, null);
					}
					// Cleared only after the changes have been shown; an exception earlier in the
					// block leaves both flags set.
					PreferenceHelper.getInstance(getContext()).putBoolean(KEY_IS_CHANGE_NAME, false);
					PreferenceHelper.getInstance(getContext()).putBoolean(KEY_IS_CHANGE_IMG, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// When the jifenqiang flag is set, logged-in users get fresh data from the server;
			// otherwise the page is redrawn from the cached user.
			boolean flag = PreferenceHelper.getInstance(getContext()).getBoolean("jifenqiang");
			if (flag) {
				if (AppApplication.getInstance().isLogin()) {
					fetchUserInfo();
				}
			} else {
				flushUserData();
			}
		}
	}

	public void flushUserData() {
		// signInText stays null until onCreateView has run, so this check also confirms the views
		// exist.
		if (signInText == null) {
			return;
		}
		UserInfos userInfo = AppApplication.getInstance().getUserInfo();
        if (userInfo != null) {
			contentLayout.setVisibility(View.GONE);
			/* 签到 */
			if ("true".equals(userInfo.getSignIn())) {
				signInText.setText("已签到");
			} else {
				signInText.setText("签到");
			}
			if (incomeText != null) {
				incomeText.setText("零钱：" + userInfo.getCash());
			}
			if (ledouText != null) {
				ledouText.setText(userInfo.getGold());
			}
			boolean isSign = false;
			try {
				isSign = Boolean.parseBoolean(userInfo.getSignIn());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The invite-code row and its divider are hidden only when is_bonus is exactly "true".
			if ("true".equals(userInfo.getIs_bonus())) {
				shareListLayout.setVisibility(View.GONE);
				inviteDivider.setVisibility(View.GONE);
			} else {
				shareListLayout.setVisibility(View.VISIBLE);
				inviteDivider.setVisibility(View.VISIBLE);
			}

			// 时间控制头像和名称的显示
			long currentTime = System.currentTimeMillis();
			long avatarTime = PreferenceHelper.getInstance(getContext()).getLong(KEY_CHANGE_IMG_TIME);
			long nameTime = PreferenceHelper.getInstance(getContext()).getLong(KEY_CHANGE_NAME_TIME);
			long interval_1 = currentTime - nameTime;
			long interval_2 = currentTime - avatarTime;
			// Example: a name changed two minutes ago gives an interval of 120000 ms, which is
			// inside the 300000 ms window, so the cached name is shown. After five minutes the
			// server nickname is shown instead.
			if (interval_1 > 5 * 60000) {
				// 显示网络数据
				nameText.setText(userInfo.getNickname());
			} else {
				// 显示缓存数据
				String name = PreferenceHelper.getInstance(getContext()).getString(KEY_CHANGE_NAME);
				// An empty cached name falls back to the server nickname.
				if (!TextUtils.isEmpty(name)) {
					nameText.setText(name);
				} else {
					nameText.setText(userInfo.getNickname());
				}
			}
			// 头像
			if (interval_2 > 5 * 60000) {
				// 显示网络数据
				try {
					// avatarOptions is assigned just before each display call, the same way
					// onResume does it.
					loadCircleOptions();
					ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatarView, avatarOptions, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 显示缓存数据
				try {
					String avatar = PreferenceHelper.getInstance(getContext()).getString(KEY_CHANGE_IMG);
					loadCircleOptions();
					if (!TextUtils.isEmpty(avatar)) {
						ImageLoader.getInstance().displayImage(avatar, avatarView, avatarOptions, null);
					} else {
						ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatarView, avatarOptions, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// An empty gold value leaves collectText with its previous text.
			if (!TextUtils.isEmpty(userInfo.getGold())) {
				collectText.setText("金币：" + userInfo.getGold());
			}
			if (signInText != null && isSign) {
				signInText.setText("已签到");
			}
		} else {
			contentLayout.setVisibility(View.GONE);
		}
	}

	private void loadCircleOptions() {
		avatarOptions = ImageOptions.getCirCleOptions();
	}

	/**
	 * 显示和隐藏正在加载的指示条
	 */
	final void showLoading(boolean show, String msg) {
		// Does nothing before the loading views have been looked up.
		if (loadingLayout == null || loadingText == null) {
			return;
		}
		if (show) {
			loadingLayout.setVisibility(View.VISIBLE);
			// Showing always uses the fixed refreshing text; the caller's msg is written only when
			// hiding.
			loadingText.setText("正在刷新中...");
		} else {
			loadingLayout.setVisibility(View.GONE);
			loadingText.setText(msg);
		}
	}

	final void fetchUserInfo() {
		HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
		RequestParams params = new RequestParams();
		// The uid comes from getUserId_2, not from the UserInfos id that requestSignIn uses, and
		// UserInfoRefreshCallback handles the reply.
		String uid = AppApplication.getInstance().getUserId_2();
		params.addBodyParameter("uid", uid);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.rewardnews.example/api/userinfo.html", params, new UserInfoRefreshCallback(this));
	}

	private void showBindProgress() {
		// The dialog is created once and reused. If show throws, the dialog is dropped so the next
		// call builds a new one.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setTitle(getResources().getString(R.string.public_dialog_title));
			progressDialog.setMessage("正在绑定请稍后");
		}
		try {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
			progressDialog = null;
			e.printStackTrace();
		}
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			try {
				// Exceptions from dismiss are caught and only printed.
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 定义控制类,供js调用
	 */
	public class JsBridge {

		private Context context;
		private NewsEntity news;
		private Intent intent;

		// 构造方法
		public JsBridge(Context context) {
			// Set from getActivity() when initWebView runs; it is used to start the detail page.
			this.context = context;
		}

		// 打开详情页面
		@JavascriptInterface
		public void openDetailpage(String jsonString) {
			// Page scripts call this through the evritroDetailJS name. Empty input, or JSON that
			// does not parse into a NewsEntity, shows a toast and starts nothing; otherwise
			// DetailsActivity1 opens with type 1 and the parsed entity.
			if (TextUtils.isEmpty(jsonString)) {
				ToastUtil.showText("数据为空,无法跳转");
				return;
			}
			NewsEntity entity;
			try {
				entity = JSONObject.parseObject(jsonString, NewsEntity.class);
			} catch (Exception e) {
				e.printStackTrace();
				entity = null;
			}
			if (entity == null) {
				ToastUtil.showText("数据解析失败,无法跳转");
				return;
			}
			Intent detailIntent = new Intent(context, DetailsActivity1.class);
			detailIntent.putExtra("type", 1);
			detailIntent.putExtra("news", entity);
			context.startActivity(detailIntent);
		}

	}
}
