/*
 * Runs a daily sign-in screen. It shows a user header with avatar, nickname, points, gold and rank
 * icon, a calendar pager with one page per week of the current month, a prompt text that scrolls
 * and is fetched from the server, and entry points to tasks, mall, rank, invites and similar
 * screens. onCreate injects the views, builds the calendar and header, and requests a prompt page
 * chosen from the day stored in preferences. Each onStart then refreshes the header, calendar
 * marks and task texts from the application's cached user info. Network replies go to callback
 * objects that receive this activity, and most clicks open other activities, many of them only
 * after login.
 */
package com.evritro.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.app.AppApplication;
import com.evritro.app.adapter.ViewPagerAdapter;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.SignInfo;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.callback.HandlerProvider;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ChannelUtils;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.config.TimeUtils;
import com.evritro.app.util.BitmapUtils;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.view.CircleImageView;
import com.evritro.app.view.DateWidgetDaySign;
import com.evritro.app.view.MyScrollView;
import com.evritro.app.view.MyViewPager;
import com.evritro.app.view.gif.GifView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignInActivity extends
		BaseActivity implements OnPageChangeListener,
		View.OnClickListener, HandlerProvider {
	@ViewInject(R.id.sign_in)
	private TextView signButton;

	@ViewInject(R.id.sign_in)
	private TextView keepDaysText;

	@ViewInject(2131165497)
	ImageView militaryRankImage;

	@ViewInject(R.id.user_img)
	private CircleImageView avatarImage;

	@ViewInject(R.id.weixin)
	private LinearLayout weixinLayout;

	@ViewInject(R.id.phone)
	private LinearLayout phoneLayout;

	@ViewInject(R.id.rules_declare)
	private View rulesView;
	
	@ViewInject(R.id.goto_mall_layout)
	private View mallEntryView;
	
	@ViewInject(R.id.coins_rank)
	private View rankView;

	@ViewInject(R.id.task_text)
	private TextView taskEntryText;

	@ViewInject(R.id.calendar_container)
	private MyViewPager calendarPager;

	@ViewInject(value = R.id.doctor_gif)
	private GifView signGif;

	@ViewInject(R.id.doctor_img)
	private ImageView backgroundImage;

	/**
	 * Holds one cell per day of the current month, where index i-1 is day i. initCalendar fills it
	 * once, and updateUserState re-marks every cell on each start.
	 */
	private List<DateWidgetDaySign> daySignViews = new ArrayList<DateWidgetDaySign>();

	@ViewInject(R.id.nickname)
	private TextView nicknameText;

	@ViewInject(R.id.integral)
	TextView integralText;

	@ViewInject(R.id.gold_coins)
	TextView goldText;

	@ViewInject(R.id.tip_text)
	TextView adjutantText;

	@ViewInject(R.id.scorll)
	private MyScrollView scrollView;

	@ViewInject(R.id.task_entry)
	private View taskEntryView;

	@ViewInject(R.id.mall_entry)
	private View mallView;

	@ViewInject(R.id.sign_text)
	TextView taskTipText;

	@ViewInject(2131165510)
	TextView handTipText;

	@ViewInject(R.id.reward_text)
	TextView shangchengTipText;

	@ViewInject(R.id.lock_draw)
	private View lockDrawView;

	/**
	 * Opened over AppConfig.configFileName in onCreate, before initHeaderImages and
	 * loadAdjutantText read it. The shared editor writes the stored prompt day and page count.
	 */
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;

	SignInfo signInfo;
	// 回调里弹升级框用
	final Context context = this;

	/**
	 * Parsed with Boolean.valueOf, so any value other than "true" (in any letter case) counts as
	 * not signed. The field keeps its previous value when the user info's string is empty.
	 */
	private boolean signedIn;
	private boolean loggedIn;

	String integral;
	/**
	 * Consecutive sign-in days from the user info. showSignedState clamps this field itself to 10,
	 * not just the text it displays.
	 */
	int keepDays;
	/**
	 * While this is null, scrollTip returns without doing anything.
	 */
	String adjutantPrompt;
	private String userImgUrl;
	String lastText;

	/**
	 * Reset to null at the start of every updateUserState, so a missing user info always leads to
	 * cleared calendar cells.
	 */
	private List<String> signDates;

	@ViewInject(value = R.id.fade_view)
	private View fadeView;

	/**
	 * Both fades last one second and use fillAfter, so the fade view keeps its final opacity after
	 * each toggle in changeUI.
	 */
	private AlphaAnimation fadeInAnim;
	private AlphaAnimation fadeOutAnim;

	private LinearLayout channelLayout;

	@ViewInject(value = R.id.progressBar2)
	ProgressBar adjutantProgress;

	ProgressDialog progressDialog;
	/**
	 * Running count of characters scrolled past in the prompt text. It is reset to 0 whenever
	 * scrollTip requests the page again.
	 */
	private int lineOffset;
	/**
	 * Set in onResume. Because onStart runs before onResume, the first onStart sees false and
	 * skips showPrompts, while later restarts of the screen apply the prompts.
	 */
	private boolean resumed;

	private DisplayImageOptions circleOptions;

	/**
	 * The lock-draw screen also uses request code 1 as a literal, so both results land in the same
	 * case in onActivityResult.
	 */
	private static final int INVITE_REQ_CODE = 1;
	private int daysInMonth;

	/**
	 * Resolved from the application when the activity is constructed, two of them by raw resource
	 * id. onStart passes them to showPrompts in order: rank, signed days, tasks, reward.
	 */
	String[] prompts = new String[] {
			AppApplication.getInstance().getString(
					R.string.mall_coin_rank),
			AppApplication.getInstance().getString(
					R.string.mall_signin_days_text),
			AppApplication.getInstance().getString(
					2131231291),
			AppApplication.getInstance().getString(
					2131231292) };

	boolean pendingFlag = false;

	/**
	 * Character index just past the last fully visible line of the prompt, as measured by
	 * scrollTip.
	 */
	private int lineEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sign_in);
		setNeedBackGesture(true);

		// Injection must run before any annotated field is used. Every line below this one touches
		// those fields.
		ViewUtils.inject(SignInActivity.this);

		// Starts empty until a prompt page has been handled.
		adjutantText.setText("");
		prefs = getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE);
		editor = prefs.edit();

		circleOptions = ImageOptions.getCirCleOptions();

		// Both animations are built before any changeUI toggle can need them.
		fadeInAnim = new AlphaAnimation(0f, 1f);
		fadeInAnim.setDuration(1000);
		fadeInAnim.setFillAfter(true);

		fadeOutAnim = new AlphaAnimation(1f, 0f);
		fadeOutAnim.setDuration(1000);
		fadeOutAnim.setFillAfter(true);

		// 初始化view
		initViews();
		initHeaderImages();

		// 按当天日期加载副官提示文字
		loadAdjutantText();
	}

	private void initHeaderImages() {
		// Falls back to "no" when no header image URL has been stored.
		String backgroundUrl = prefs.getString(AppConfig.signHeadImgKey, "no");
		ImageLoader.getInstance().displayImage(backgroundUrl, backgroundImage,
				ImageOptions.getOptionNoBackImg());

		BitmapUtils.setServiceGifImg(prefs, AppConfig.signAdjutantImgKey,
				R.drawable.icon_sign_in_doctor, signGif);
		// Sets the header height and gives the GIF a 60 by 95 dp display box, converted to pixels
		// for this screen.
		ScreenUtils.changeH(backgroundImage, 190);
		int GifH = ScreenUtils.dip2px(this, 95);
		int GifW = ScreenUtils.dip2px(this, 60);
		signGif.setShowDimension(GifW, GifH);
		ScreenUtils.changeViewW(signGif, GifW);
	}

	/**
	 * Picks which prompt page to request. On a new day it stores the day, resets the page count to
	 * 1 and asks for page 1; on the same day it reuses the stored page count.
	 */
	private void loadAdjutantText() {
		int currentDay = Integer.valueOf(TimeUtils.getCurrentTime("dd"));
		// The default is one day before today, so with nothing stored the two values differ and
		// the code takes the new-day branch. For example, stored 14 and today 15 stores 15 and
		// requests page 1. Only the day of the month is compared.
		int lastSignInDay = prefs.getInt(
				AppConfig.signLastDayKey, currentDay - 1);

		if (currentDay != lastSignInDay) {
			editor.putInt(AppConfig.signLastDayKey,
					currentDay);
			editor.putInt("sign_adjutant_textCount", 1);
			editor.commit();

			requestAdjutant(1);
		} else {
			requestAdjutant(prefs.getInt("sign_adjutant_textCount", 1));
		}
	}

	/**
	 * Logs a stat event, then sends an uncached GET carrying the page, rank, gold and
	 * unfinished-task count. The reply goes to SignInTaskCallback together with the page number.
	 */
	private void requestAdjutant(final int page) {
		StatService.onEvent(currentActivity, "1005", getResources().getString(R.string.sign_title), 1);
		UserInfos userInfo = AppApplication.getInstance().getUserInfo();
		String url;
		if (userInfo != null && userInfo.getMyTask() != null) {
			url = String.format("http://api.news.example/api/app/adjutant_new.php?p=%d&military=%s&gold=%s&mission=%s&plat=android&proct=tiantiantansuo_app&apiCode=1",
					page, 
					userInfo.getMilitaryRank(), 
					userInfo.getGold(), 
					String.valueOf(userInfo.getMyTask().getUnFinishTask()));
		} else {
			// Without user info or task data, the request sends the default rank string, gold "0"
			// and mission "4".
			url = String.format("http://api.news.example/api/app/adjutant_new.php?p=%d&military=%s&gold=%s&mission=%s&plat=android&proct=tiantiantansuo_app&apiCode=1",
					page, 
					getResources().getString(
							R.string.mall_military_rank_buwei), "0", "4");
		}
		
		HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.GET, url, new SignInTaskCallback(
				this, page));
	}

	/**
	 * Each argument is applied only when it is not the empty string, so an empty argument leaves
	 * the current text in place. The rank is prefixed with a label and rendered as HTML.
	 */
	final void showPrompts(String military_rank,
			String signed_in_days,
			String finished_tasks,
			String cur_reward) {
		if (!"".equals(military_rank)) {
			adjutantText.setText(Html.fromHtml(AppApplication.getInstance()
					.getString(R.string.mall_military_rank)
					+ military_rank));
		}

		// 签到天数
		if (!"".equals(signed_in_days)) {
			taskTipText.setText(signed_in_days);
		}

		// 完成任务数
		if (!"".equals(finished_tasks)) {
			handTipText.setText(finished_tasks);
		}

		// 奖励
		if (!"".equals(cur_reward)) {
			shangchengTipText.setText(cur_reward);
		}

	}

	

	@Override
	protected void onStart() {
		super.onStart();

		// 更新用户状态
		updateUserState();

		if (resumed) {
			showPrompts(prompts[0],
					prompts[1],
					prompts[2],
					prompts[3]);
		}

		// 更新任务文字提示
		updateTaskTexts();
		
		// 判断是否出启动提示框
		if (AppConfig.hasLoginScore) {
			if(AppApplication.getInstance().getUserInfo().getIs_upgrade().equals("1")){
				AppApplication.getInstance().getUserInfo().setIs_upgrade("0");
				DialogUtils.showUpgrade(this,AppApplication.getInstance().getUserInfo().getLevel());
			}else {
				SharedPreferences sharePf = UserInfoStore.getSharePf();
				int loginCount = sharePf.getInt("login_count", 0);
				// The task dialog is shown on the first three logins and counted in a separate
				// store; after that only a toast appears. For example, a count of 2 shows the
				// dialog and stores 3, and the next time shows the toast.
				if (loginCount >=3) {
					ToastUtil.makeText(getResources().getString(R.string.login_reward));
				} else {
					DialogUtils.showTaskDialog(this, "10", "3", getResources().getString(R.string.login_task));
					loginCount++;
					sharePf.edit().putInt("login_count", loginCount).commit();


				}
			}
			AppConfig.hasLoginScore = false;
		}
	}

	@Override
	protected void onResume() {
		resumed = true;

		super.onResume();

	}

	/**
	 * Copies fields from the cached user info, overwriting only with non-empty strings, so earlier
	 * values persist otherwise. It then marks the calendar and applies one of three header states.
	 */
	final void updateUserState() {

		signDates = null;

		loggedIn = AppApplication.getInstance().isLogin();

		if (AppApplication.getInstance().getUserInfo() != null) {
			signDates = AppApplication.getInstance().getUserInfo().getSignDate();
			if (!TextUtils.isEmpty(AppApplication.getInstance().getUserInfo().getIntegral())) {
				integral = AppApplication.getInstance().getUserInfo().getIntegral();
			}
			if (!TextUtils.isEmpty(AppApplication.getInstance().getUserInfo().getSignIn())) {
				signedIn = Boolean.valueOf(AppApplication
						.getInstance().getUserInfo().getSignIn());
			}
			if (!TextUtils.isEmpty(AppApplication.getInstance().getUserInfo().getKeepDays())) {// 已签到
				keepDays = Integer.valueOf(AppApplication.getInstance()
						.getUserInfo().getKeepDays());
			}
			if (!TextUtils.isEmpty(AppApplication.getInstance().getUserInfo().getUserImg())) {

				userImgUrl = AppApplication.getInstance().getUserInfo().getUserImg();
			}
		}

		int day;
		if (signDates != null) {
			Calendar c = Calendar.getInstance();
			day = c.get(Calendar.DAY_OF_MONTH);
			// For example, 20 kept days on the 12th gives 8, while 5 kept days on the 12th gives 0
			// after the clamp below. The result is a static field shared by every day cell.
			int signCount = keepDays - day;
			
			DateWidgetDaySign.signCount = (signCount <= 0) ? 0 : signCount;

			// Each cell receives the full list of sign dates and today's day of month.
			for (int i = 1; i <= daySignViews.size(); i++) {
				daySignViews.get(i - 1).setSign(signDates, day);
			}
		} else {
			for (int i = 1; i <= daySignViews.size(); i++) {
				daySignViews.get(i - 1).resetData();
			}
		}


		// 已登录未签到--显示昨天状态
		if (loggedIn && !signedIn) {

			ImageLoader.getInstance().displayImage(userImgUrl,
					avatarImage, circleOptions);
			calendarPager.setIsSlide(false);

			// 登录未签到
			signButton.setBackgroundResource(R.drawable.btn_sign);

			nicknameText.setText(
					AppApplication.getInstance().getUserInfo().getNickname());

			integralText.setText(integral);

			goldText.setText(AppApplication.getInstance().getUserInfo().getGold());

			keepDaysText.setText(AppApplication.getInstance()
					.getString(R.string.mall_signin_before_days)
					+ (Integer.valueOf(AppApplication.getInstance()
							.getUserInfo().getKeepDays()) + 1));

			militaryRankImage.setVisibility(View.VISIBLE);
			// The icon array is indexed by level minus 1, so level 1 maps to the first icon.
			militaryRankImage.setImageResource(
					AppConfig.militaryRankIcons[Integer.valueOf(AppApplication.getInstance().getUserInfo().getLevel()) - 1]);
			
			if (AppApplication.getInstance().getUserInfo().getMyTask() != null) {
				int unFinishedTaskCount = AppApplication
						.getInstance().getUserInfo().getMyTask().getUnFinishTask();

				taskEntryText.setText(Html.fromHtml("<font color=\"#ff0000\">" + unFinishedTaskCount + 
						AppApplication.getInstance().getString(R.string.mall_uncompleted_task) + "</font>" 
						+ AppApplication.getInstance().getString(R.string.sign_after_task)));
						
			} else {
				taskEntryText.setText(Html
						.fromHtml(getResources().getString(R.string.sign_task)));
			}
		} else if (loggedIn && signedIn) {

			// 已登录已签到--显示当天状态
			showSignedState();

			calendarPager.setIsSlide(false);
			ImageLoader.getInstance().displayImage(userImgUrl,
					avatarImage, circleOptions);

			if (AppApplication.getInstance().getUserInfo().getMyTask() != null) {
				taskEntryText.setText(Html.fromHtml("<font color=\"#ff0000\">" + AppApplication
						.getInstance().getUserInfo().getMyTask().getUnFinishTask() + 
						AppApplication.getInstance().getString(R.string.mall_uncompleted_task) + "</font>" 
						+ AppApplication.getInstance().getString(R.string.sign_after_task)));
			} else {
				taskEntryText.setText(Html
						.fromHtml(getResources().getString(R.string.sign_task)));
			}

		} else if (!loggedIn) {
			// 未登录
			signButton.setBackgroundResource(R.drawable.btn_sign);
			keepDaysText.setText(R.string.call_sign_in);
			taskEntryText.setText(Html.fromHtml(getResources().getString(R.string.sign_task)));
			integralText.setText("0");
			goldText.setText("0");
			nicknameText.setText(getResources().getString(R.string.no_login));
			this.avatarImage.setImageResource(R.drawable.head);

			// 滚到本周
			int weekInMonth = (Calendar.getInstance().get(
					Calendar.DAY_OF_MONTH) + 6) / 7;
			calendarPager.setCurrentItem(weekInMonth - 1);
			// Sliding is enabled only in the logged-out state.
			calendarPager.setIsSlide(true);

			militaryRankImage.setVisibility(View.INVISIBLE);
		}
	}

	private void showSignedState() {
		// 已签到
		signButton.setBackgroundResource(R.drawable.btn_sign_alredy);

		if (keepDays > 10) {
			keepDays = 10;
		}
		keepDaysText.setText(AppApplication
				.getInstance().getString(R.string.mall_signin_after_days)
				+ String.valueOf(keepDays));

		nicknameText.setText(
				AppApplication.getInstance().getUserInfo().getNickname());

		integralText.setText(integral);

		goldText.setText(
				AppApplication.getInstance().getUserInfo().getGold());

		militaryRankImage.setImageResource(
				AppConfig.militaryRankIcons[Integer.valueOf(AppApplication.getInstance().getUserInfo().getLevel()) - 1]);
		
		militaryRankImage.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		initCalendar();

		signButton.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		rulesView.setOnClickListener(this);
		rankView.setOnClickListener(this);
		mallEntryView.setOnClickListener(this);
		taskEntryView.setOnClickListener(this);
		lockDrawView.setOnClickListener(this);
		mallView.setOnClickListener(this);
		taskEntryText.setOnClickListener(this);
		// Passes this activity to the scroll view as its HandlerProvider.
		scrollView.setHandlerUi(this);

		// 返回
		findViewById(R.id.title_back).setOnClickListener(this);

		// 上一周
		findViewById(R.id.month_last).setOnClickListener(this);

		// 下一周
		findViewById(R.id.month_next).setOnClickListener(this);

		// 滚动tip文字
		findViewById(R.id.start_scroll).setOnClickListener(this);

		// 跳转到商城
		findViewById(R.id.jump_to_lottery).setOnClickListener(this);

		initChannelView();
	}

	@ViewInject(R.id.invite_layout)
	private LinearLayout inviteLayout;

	private void initChannelView() {
		channelLayout = (LinearLayout) findViewById(R.id.xiaomi_layout);

		String channelName = ChannelUtils.getChannelName(AppApplication
				.getInstance());
		// The channel entry is shown and made clickable only when the AppConfig flag is on and the
		// channel name equals the fixed market string.
		if (AppConfig.xiaomiChannelEnabled
				&& "xiaomi_market"
						.equals(channelName)) {
			channelLayout.setVisibility(View.VISIBLE);

			channelLayout.setOnClickListener(this);

			findViewById(R.id.xiaomi_gap).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * Builds one pager page per week of the current month and opens the page holding today.
	 */
	private void initCalendar() {

		// 获取当前月最大天数
		daysInMonth = Calendar.getInstance().getActualMaximum(
				Calendar.DAY_OF_MONTH);
		LayoutInflater inflater = LayoutInflater.from(currentActivity);

		ArrayList<View> items = new ArrayList<View>();
		DateWidgetDaySign daySign;
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		for (int i = 1; i <= daysInMonth; i++) {
			daySign = (DateWidgetDaySign) inflater.inflate(
					R.layout.widget_daily_item, null);
			// Days 1 to 28 share one weighted layout, so the cells of a full week split the row
			// evenly. Later days get a fixed width of one eighth of the screen, so a short final
			// row does not stretch.
			if (i <= 28) {
				daySign.setLayoutParams(llParams);
			} else {
				daySign.setLayoutParams(new LinearLayout.LayoutParams(
						ScreenUtils.getWidthPixels() / 8,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			daySign.setData(i);

			daySignViews.add(daySign);
		}

		int weeks;
		// Rounds up: 30 days gives 5 weeks and 28 days gives 4.
		if (daysInMonth % 7 == 0) {
			weeks = daysInMonth / 7;
		} else {
			weeks = daysInMonth / 7 + 1;
		}
		for (int i = 0; i < weeks; i++) {
			LinearLayout container = new LinearLayout(this);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			container.setLayoutParams(lineParams);

			// Only page index 4, the fifth week, is partial. For example, 31 days gives 31 % 7 = 3
			// cells for days 29 to 31.
			if (i != 4) {
				for (int j = i * 7; j < 7 * (i + 1); j++) {
					container.addView(daySignViews.get(j));
				}
			} else { // 最后一周
				for (int j = i * 7; j < i * 7 + daysInMonth % 7; j++) {
					container.addView(daySignViews.get(j));
				}
			}

			items.add(container);
		}

		ViewPagerAdapter mAdapter = new ViewPagerAdapter(items);
		calendarPager.setOnPageChangeListener(this);
		calendarPager.setAdapter(mAdapter);

		int weekInMonth = (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 6) / 7;
		calendarPager.setCurrentItem(weekInMonth - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.xiaomi_layout:
			if (AppApplication.getInstance().isLogin()) {
				Intent intent = new Intent(this, XiaoMiActivity.class);
				startActivity(intent);
			} else {
				gotoLogin();
			}
			break;

		case R.id.jump_to_lottery: // 跳转到商城
			startActivity(new Intent(this, MallActivity.class));
			break;

		case R.id.start_scroll:
			scrollTip();
			break;

		case R.id.month_next: // 下一个星期
			// Next and previous move by one page and do nothing at the last or first page.
			int nextItem = calendarPager.getCurrentItem();
			if (!(nextItem == calendarPager.getAdapter().getCount() - 1)) {
				nextItem = calendarPager.getCurrentItem() + 1;
				calendarPager.setCurrentItem(nextItem);
			}
			break;

		case R.id.month_last: // 上一个星期
			int prevItem = calendarPager.getCurrentItem();
			if (!(prevItem == 0)) {
				prevItem = calendarPager.getCurrentItem() - 1;
				calendarPager.setCurrentItem(prevItem);
			}
			break;

		case R.id.title_back:
			onBackPressed();
			break;

		case R.id.invite_layout: // 邀请好友
			if (AppApplication.getInstance().isLogin()) {
				Intent intent = new Intent(this, InviteActivity.class);
				startActivity(intent);

			} else {
				gotoLogin();
			}
			break;

		case R.id.weixin: // 关注微信公众号
			if (AppApplication.getInstance().isLogin()) {
				Intent intent = new Intent(this, WeixinFocusOnActivity.class);
				startActivityForResult(intent, INVITE_REQ_CODE);
				overridePendingTransition(R.anim.slide_down,
						R.anim.alpha_out);
			} else {
				gotoLogin();
			}
			break;

		case R.id.phone: // 手机认证
			if (AppApplication.getInstance().isLogin()) {
				Intent intent = new Intent(this,
						PhoneAttestation.class);
				startActivity(intent);
			} else {
				gotoLogin();
			}

			break;

		case R.id.rules_declare: // 奖励细则
			startActivity(new Intent(this, TaskRulesActivity.class));

			break;

		case R.id.goto_mall_layout: // 每日去商城
			startActivity(new Intent(this, MallActivity.class));
			break;

		case R.id.mall_entry: // 商城入口
			startActivity(new Intent(this, MallActivity.class));
			break;
			
		case R.id.coins_rank: // 排行榜入口
			startActivity(new Intent(this, RankActivity.class));
			break;
			
		case R.id.user_img: // 登录到个人设置页面
			if (AppApplication.getInstance().isLogin()) {
				Intent intent = new Intent(this,
						UserInfoActivity.class);
				startActivity(intent);
				break;
			} else {
				gotoLogin();
			}
			break;

		case R.id.lock_draw: // 每日一抽
			if (AppApplication.getInstance().isLogin()) {
				Intent intent = new Intent(this,
						LockDrawActivity.class);
				startActivityForResult(intent, 1);
			} else {
				gotoLogin();
			}
			break;

		case R.id.task_entry: // 任务入口
			startActivity(new Intent(this, MyTaskActivity.class));
			break;

		case R.id.task_text:
			startActivity(new Intent(this, MyTaskActivity.class));
			break;

		case R.id.sign_in: // 点击签到
			// A signed-in user who taps this does nothing. Any exception during the check or the
			// request is caught and printed.
			try {
				if (AppApplication.getInstance().getUserInfo() != null
						&& AppApplication.getInstance().isLogin()
						&& !signedIn) { 
					signIn();

				} else if (!AppApplication.getInstance().isLogin()) {
					gotoLogin();
				} else if (AppApplication.getInstance().isLogin()
						&& signedIn) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Pages the prompt text forward by one screenful. The text is cut at the end of the last fully
	 * visible line, and the page is re-requested once everything has been shown or when measuring
	 * is not possible.
	 */
	private void scrollTip() {
		if (adjutantPrompt == null) {
			return;
		}
		Layout layout = adjutantText.getLayout();

		// There is no layout before the view has been measured, so the code re-requests the stored
		// page instead of scrolling.
		if (layout == null) {
			int page = prefs.getInt("sign_adjutant_textCount", 1);
			lineOffset = 0;
			requestAdjutant(page);
			return;
		}

		// The inner height minus one line height lands on the last line that fits entirely in the
		// view.
		int y = adjutantText.getHeight()
				- adjutantText.getPaddingTop()
				- adjutantText.getPaddingBottom()
				- adjutantText.getLineHeight();

		int lineForVertical = 0;
		try {
			lineForVertical = layout.getLineForVertical(y);
			lineEnd = layout.getLineEnd(lineForVertical);

			lineOffset += lineEnd;
		} catch (Exception e) {
			int page = prefs.getInt("sign_adjutant_textCount", 1);
			lineOffset = 0;
			requestAdjutant(page);
			return;
		}

		String content = adjutantText.getText().toString();
		if (lineOffset < content.length()) {
			if (lineEnd > 0) {
				// The next screen starts at lineEnd-1, which carries over the last character of
				// the previous screen.
				adjutantText.setText(content.substring(lineEnd - 1));
			} else {
				adjutantText.setText(content);
			}
		} else {
			// When the cumulative offset reaches the text length, the current page is requested
			// again and the offset is reset.
			int page = prefs.getInt("sign_adjutant_textCount", 1);
			lineOffset = 0;
			requestAdjutant(page);
		}
	}

	private void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Logs a stat event and posts the user id with act "qiandao". The reply is handled by
	 * SignInInfoCallback.
	 */
	private void signIn() {
		StatService.onEvent(currentActivity, "1011", getResources()
				.getString(R.string.call_sign_in), 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("uid",
				AppApplication.getInstance().getUserInfo().getId());
		params.addBodyParameter("act", "qiandao");

		HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.POST,
				"http://api.news.example/api/app/sign_in.php?plat=android&proct=tiantiantansuo_app&apiCode=1",
				params, new SignInInfoCallback(this));

	}

	/**
	 * Creates a new non-cancelable dialog on each call and shows it only while the activity is not
	 * finishing.
	 */
	final void showSignProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(R.string.wait_a_min));
		progressDialog
				.setMessage(getResources().getString(R.string.signing_in));
		progressDialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public void changeUI() {
		// faded starts true, so the first call fades the view in. Each call then alternates
		// between fading in and fading out.
		if (faded) {
			fadeView.startAnimation(fadeInAnim);
			faded = false;
		} else {
			fadeView.startAnimation(fadeOutAnim);
			faded = true;
		}
	}

	private boolean faded = true;

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Records whether the calendar is on its first page while a scroll is in progress.
		if (calendarPager.getCurrentItem() == 0) {
			AppConfig.isPagerAtFirst = true;
		} else {
			AppConfig.isPagerAtFirst = false;
		}

	}

	@Override
	public void onPageSelected(int position) {
		AppConfig.isPagerAtFirst = true;
	}

	/**
	 * Fetches missions for the logged-in user's id and does nothing when logged out.
	 */
	private void loadMission() {
		if (AppApplication.getInstance().isLogin()) {
			String url = String.format(
					"http://api.news.example/api/app/mission.php?uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=1", 
					AppApplication.getInstance().getUserInfo().getId());
			HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.GET, url, new SignInUserTaskCallback(this));
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Result code 100 for request 1 reloads missions. This request code is used by both
			// the follow screen and the lock-draw screen.
			if (resultCode == 100) {
				loadMission();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fills the task link, task tip and reward line. Logged-in users see their unfinished-task
	 * count padded with spaces and their gold; logged-out users see a fixed 4 tasks and 0 gold.
	 */
	final void updateTaskTexts() {
		// 设置不同的文字内容
		if (AppApplication.getInstance().isLogin() && AppApplication.getInstance().getUserInfo() != null) {
			String finishedText = " " + AppApplication
					.getInstance().getUserInfo()
					.getMyTask().getUnFinishTask() + " ";
			
			taskEntryText.setText(Html.fromHtml("<font color=\"#ff0000\">" + finishedText + 
					AppApplication.getInstance().getString(R.string.mall_uncompleted_task) 
					+ "</font>" + AppApplication.getInstance().getString(R.string.sign_after_task)));

			taskTipText.setText(
					AppApplication.getInstance().getString(R.string.finished_task_count_start) 
					+ finishedText + 
					AppApplication.getInstance().getString(R.string.finished_task_count_end));
			
			shangchengTipText.setText(
					AppApplication.getInstance().getString(R.string.current_reward) 
					+ " " 
					+ AppApplication.getInstance().getUserInfo().getGold() 
					+ " " + AppApplication.getInstance().getString(R.string.mall_coin_unit));
		} else {
			taskEntryText.setText(Html.fromHtml("<font color=\"#ff0000\"> 4 " + 
					AppApplication.getInstance().getString(R.string.mall_uncompleted_task) 
					+ "</font>" + AppApplication.getInstance().getString(R.string.sign_after_task)));
			
			taskTipText.setText(
					AppApplication.getInstance().getString(R.string.finished_task_count_start) 
					+ " 4 " + 
					AppApplication.getInstance().getString(R.string.finished_task_count_end));

			shangchengTipText.setText(
					AppApplication.getInstance().getString(R.string.current_reward) 
					+ " " + "0" + " " 
					+ AppApplication.getInstance().getString(R.string.mall_coin_unit));
		}
	}
}
