/*
 * Hosts the app's main screen: three tab fragments share one container and are switched through
 * FragmentPageAdapter when the bottom-bar buttons are clicked. onCreate applies the theme before
 * inflating the layout, then initData runs views, fragments, first-launch checks, the upgrade
 * dialog and a background thread in a fixed order. The user tab and the second tab need a login;
 * when logged out they launch NewLoginActivity for a result, and onActivityResult routes back to
 * the home tab. Several dialogs send POST requests through HttpUtils and hand this activity to
 * callback classes, which can reach showProgress, dismissProgress and the other package-private
 * methods.
 */
package com.evritro.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evritro.app.adapter.FragmentPageAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.app.AppManager;
import com.evritro.app.bean.APPConfig;
import com.evritro.app.bean.DownloadBean;
import com.evritro.app.bean.MiCaiHuData;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.detail.HomeFragment2;
import com.evritro.app.detail.UserPageFragment;
import com.evritro.app.detail.WebDetailFragment;
import com.evritro.app.newview.activity.NewLoginActivity;
import com.evritro.app.util.AppInstallChecker;
import com.evritro.app.util.ConfigManager;
import com.evritro.app.util.DialogManager;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.StatusBarTintHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.view.download.DownProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * onClick serves both the bottom-bar buttons and the tv_cancel1/tv_ok1 dialog buttons, so one
 * switch on the view id dispatches every click.
 */
public class MainActivitying extends FragmentActivity implements View.OnClickListener {

    /**
     * Created lazily by showProgress and reused afterwards; it is reset to null when show()
     * throws, so the next call builds a fresh one.
     */
    ProgressDialog progressDialog;

    private TextView topView;// 4.4以上首页的状态栏背景
    private RadioGroup bottomTabs;
    private TextView redDotView;

    private com.nostra13.universalimageloader.core.c_2 displayOptions;
    private List<Fragment> fragments;
    private FragmentPageAdapter tabAdapter;
    private APPConfig appConfig;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first back press always shows the toast.
     */
    private long lastBackPressTime;

    SharedPreferences preferences;
    HomeFragment2 homeFragment;
    WebDetailFragment apprenticeFragment;
    UserPageFragment userFragment;

    View homeButton;

    private int currentTab = -1;

    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_USER_INFO = 2;

    /**
     * maxCountdown is final with no initializer, so the language requires it to be assigned here;
     * countdown starts at the same value of 60, and the handler is built before onCreate runs.
     */
    public MainActivitying() {
        this.maxCountdown = 60;
        this.countdown = 60;
        this.handler = new CountdownHandler(this);// 倒计时
    }

    /**Micaihu*/
    private boolean canShowMicaihuDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme only affects views inflated afterwards, so applyTheme must run after
        // super.onCreate and before setContentView.
        applyTheme();
        this.setContentView(R.layout.main_ing);

        // Registers this activity with the same AppManager singleton whose AppExit is called on a
        // second back press.
        AppManager.getAppManager().addActivity(this);
        this.initData();
        // appConfig is read only after initData has finished, so it is still null during initData;
        // openRecommendPage and openSchoolPage fall back to fixed URLs whenever it is null.
        appConfig = APPConfig.getmAppConfig();
    }

    /**
     * Shows the promotional dialog at most once per activity instance and at most once per stored
     * day-of-month value; a null data object or an open value other than "1" shows nothing.
     */
    public void showDownLoadMiCaiHuDialog(final MiCaiHuData data) {
        if (data == null ||!"1".equals(data.getOpen()) || !canShowMicaihuDialog){
            return ;
        }
        // The flag is cleared before the day check, so after the first call on this instance,
        // later calls return even if that first call was stopped by the day check.
        canShowMicaihuDialog = false;

        // The stored value is a Calendar.DATE day of the month (1 to 31); the default 0 never
        // matches, so the first run passes. For example, a value of 5 saved on the 5th blocks
        // every later call on a 5th.
        int  preDay = UserInfoStore.getSharePf(AppConfig.micaihuDialogDayKey, 0);
        int  today = Calendar.getInstance().get(Calendar.DATE);
        if (today == preDay){
            return;
        }
        View contentView = getLayoutInflater().inflate(R.layout.micaihu_tuiguang_dialog, null);

        TextView mTitleText = (TextView) contentView.findViewById(R.id.text_title);
        TextView mContentText = (TextView) contentView.findViewById(R.id.text_content);

        ImageView mPic0 = (ImageView) contentView.findViewById(R.id.image_pic0);
        ImageView mPic1 = (ImageView) contentView.findViewById(R.id.image_pic1);
        ImageView mPic2 = (ImageView) contentView.findViewById(R.id.image_pic2);
        ImageView mPic3 = (ImageView) contentView.findViewById(R.id.image_pic3);

        List<String> list = data.getPics();
        // Exactly three pictures go into pic1 to pic3 and pic0 keeps its layout visibility;
        // exactly one picture goes into pic0 and the other three are hidden; a null list or any
        // other count (0, 2, 4 or more) hides the whole lin_image row.
        if (list != null && list.size() == 3){
            ImageLoader.getInstance()
                    .displayImage(list.get(0), mPic1, ImageOptions.getNewsListOptions());
            ImageLoader.getInstance()
                    .displayImage(list.get(1), mPic2, ImageOptions.getNewsListOptions());
            ImageLoader.getInstance()
                    .displayImage(list.get(2), mPic3, ImageOptions.getNewsListOptions());
        }else if(list != null && list.size() == 1){
            ImageLoader.getInstance()
                    .displayImage(list.get(0), mPic0, ImageOptions.getNewsListOptions());
            mPic0.setVisibility(View.VISIBLE);
            mPic1.setVisibility(View.GONE);
            mPic2.setVisibility(View.GONE);
            mPic3.setVisibility(View.GONE);
        }else {
            contentView.findViewById(R.id.lin_image).setVisibility(View.GONE);
        }

        // Both buttons get listener objects built with this activity; the OK listener also gets
        // the data so it can act on the promoted item.
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogClickListener(this));
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new OpenMiCaiHuClickListener(this, data));

        mTitleText.setText(data.getTitle());
        mContentText.setText(data.getContent());

        DialogManager.getInstance().showCustomDialog(this, contentView);
        // Today's day is saved only after the dialog has been handed to DialogManager, so the
        // early returns above never consume the day.
        UserInfoStore.saveSharePf(AppConfig.micaihuDialogDayKey, today);
    }

    /**
     * Picks one of four setups: with a translucent status bar, the day or night theme is paired
     * with a matching status-bar tint color; without it, only the theme is set.
     */
    private void applyTheme() {
        if (AppConfig.isTranslucentStatus) {

            setStatusBarTranslucent(true);
            StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            if (AppConfig.isDayMode) {
                setTheme(R.style.AppThemeDefault);
                tintManager.setStatusBarTintResource(R.color.title_bule_day);
            } else {
                setTheme(R.style.AppThemeNight);
                tintManager.setStatusBarTintResource(R.color.title_bule_night);
            }
        } else {
            if (AppConfig.isDayMode) {
                setTheme(R.style.AppThemeDefault);

            } else {
                setTheme(R.style.AppThemeNight);
            }
        }
    }

    @TargetApi(19)
    private void setStatusBarTranslucent(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changes to the LayoutParams copy take effect only when they are written back to the
        // window.
        win.setAttributes(winParams);
        Log.d("jjj", "winParams.flags" + winParams.flags);

    }



    /**
     * The order matters: preferences must exist before checkFirstLaunch reads them, and
     * initFragments must run before homeFragment is refreshed at the end.
     */
    private void initData() {
        preferences = this.getSharedPreferences(AppConfig.configFileName,
                Context.MODE_PRIVATE);
        PushManager.getInstance().initialize(this.getApplicationContext());

        // Exceptions from initViews are swallowed so that the fragments are still created; in that
        // case fields such as homeButton can stay null, which is why several later branches check
        // homeButton before using it.
        try {
            this.initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.initFragments();
        this.checkFirstLaunch();

        this.checkUpgrade();
        this.startBackgroundWork();
        if (this.homeFragment != null) {
            this.homeFragment.refreshUserData();

        }
    }

    /**
     * Finds the bottom-bar views and wires their clicks to this activity; changeThemeMode calls it
     * again after replacing the content view, so it must be safe to repeat.
     */
    private void initViews() {
        try {
            this.bottomTabs = (RadioGroup) this
                    .findViewById(R.id.main_bottom);
            this.redDotView = (TextView) this
                    .findViewById(R.id.tv_user_red);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View mainView = (View) this
                .findViewById(R.id.main_fragment_content);
        // With a translucent status bar, the fragment container is pushed down by 24 dp, converted
        // to pixels by ScreenUtils.dip2px, so that content starts below the status bar.
        if (mainView != null
                && AppConfig.isTranslucentStatus) {
            RelativeLayout.LayoutParams flag = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
            flag.setMargins(0, ScreenUtils.dip2px(this, 24), 0, 0);// 由左上右下
        }
        this.homeButton = findViewById(R.id.main_home_btn);// 首页
        this.homeButton.setOnClickListener(this);
        RadioButton userButton = (RadioButton) this
                .findViewById(R.id.main_user_btn);
        RadioButton zhanqButton = (RadioButton) this
                .findViewById(R.id.main_shoutu_zhuanq);
        userButton.setOnClickListener(this);
        zhanqButton.setOnClickListener(this);
        // topView is made visible only on API 19 and above, the same level at which the
        // translucent status flag exists.
        this.topView=(TextView) this.findViewById(R.id.tv_topview);//4.4以上状态栏背景
        try {
            adjustTopView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @TargetApi(19)
    private void adjustTopView(){
        if (Build.VERSION.SDK_INT>=19){
            this.topView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order in which fragments are added fixes the tab indices used everywhere else: 0 is
     * home, 1 is the web page, 2 is the user page.
     */
    private void initFragments() {
        this.fragments = new ArrayList<Fragment>();
        this.homeFragment = new HomeFragment2();
        apprenticeFragment = new WebDetailFragment();
        userFragment=new UserPageFragment();

        this.fragments.add(this.homeFragment);

        Bundle bundle = new Bundle();
        // The web fragment receives its page through the url and title arguments, which must be
        // set before it is attached.
        bundle.putString("url", "http://api.demo-server.example/app/apprentices.html");
        bundle.putString("title", "收徒");
        apprenticeFragment.setArguments(bundle);

        this.fragments.add(apprenticeFragment);
        fragments.add(userFragment);

        this.tabAdapter = new FragmentPageAdapter(
                this.getSupportFragmentManager(), this.fragments,
                R.id.main_fragment_content, this.fragments.size());
        // Selects tab 0 so the home fragment is shown at start-up.
        this.tabAdapter.onChanged(0);
    }

    /**
     * 监听back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to exit: a press at t=10000 shows the toast and
        // stores 10000; a press at 11500 (difference 1500) exits, while a press at 12500
        // (difference 2500) shows the toast again and stores 12500. Menu is consumed and does
        // nothing, other keys go to super, and a null event returns true without doing anything.
        boolean flag = true;
        if (event != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
                    try {
                        ToastUtil.showText("再按一次退出");
                    } catch (NoClassDefFoundError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.lastBackPressTime = System.currentTimeMillis();
                } else {
                    try {
                        // Failures during exit are ignored, and the method still returns true.
                        AppManager.getAppManager().AppExit(
                                getApplicationContext());
                    } catch (Exception e) {

                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {

            } else {

                return super.onKeyDown(keyCode, event);
            }
        }
        return flag;
    }

    public static final int REQUEST_USER_REFRESH = 3;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel starts the install-check thread before the shared dialog is dismissed; OK
            // only dismisses it.
            case R.id.tv_cancel1:
                this.startCountdownThread();

                DialogUtils.dismissDialog();
                break;

            case R.id.tv_ok1:

                DialogUtils.dismissDialog();
                break;
            case R.id.main_home_btn:// 主页
                if (this.tabAdapter != null && homeFragment != null) {
                    /**
                     * 当为首页且再次点击时刷新
                     * */
                    if (this.tabAdapter.getCurrentTab() == 0) {
                        homeFragment.exchangeData();
                        homeFragment.refreshUserData();
                    } else {
                        this.tabAdapter.onChanged(0);
                        homeFragment.refreshUserData();
                    }
                }
                break;

            case R.id.main_shoutu_zhuanq:
                // Tab 1 needs a login; when logged out, the login screen is opened with
                // REQUEST_LOGIN and onActivityResult decides where to go afterwards.
                if (AppApplication.getInstance().isLogin()) {

                    if (this.tabAdapter != null && apprenticeFragment!= null
                            ) {
                        tabAdapter.onChanged(1);
                    }
                } else {
                    this.startActivityForResult(new Intent(this,
                            NewLoginActivity.class), REQUEST_LOGIN);

                }
                break;
            case R.id.main_user_btn:// 个人中心
                // For a logged-in user, the red dot is hidden on every tap, but the user data is
                // reloaded and the tab switched only when tab 2 is not already current, so tapping
                // it again does nothing more.
                if (AppApplication.getInstance().isLogin()) {
                    if (this.redDotView != null) {
                        this.redDotView.setVisibility(View.GONE);
                    }
                    if (this.tabAdapter != null
                            && this.userFragment != null) {
                        if (this.tabAdapter.getCurrentTab() != 2) {
                            userFragment.flushUserData();

                            this.tabAdapter.onChanged(2);

                        }
                    }
                } else {
                    this.startActivityForResult(new Intent(this,
                            NewLoginActivity.class), REQUEST_LOGIN);
                }
                break;
        }
    }

    private void idleHook() {

    }

    private void spareHook() {

    }



    /**
     * Uses the recommend URL from appConfig, or a fixed page when appConfig is null, and passes it
     * to WebActivity under the extra key parameter1.
     */
    private void openRecommendPage() {
        String url = null;
        if (this.appConfig == null) {
            url = "http://api.demo-server.example/app/apprentice.html";
        } else {
            url = this.appConfig.getRecommend_url();
        }

        {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("parameter1", url);
            this.startActivity(intent);
        }
    }

    /**
     * Same flow as openRecommendPage, falling back to ApiUrls.schoolUrl when appConfig is null.
     */
    private void openSchoolPage() {
        String url = null;
        if (this.appConfig == null) {
            url = ApiUrls.schoolUrl;
        } else {
            url = this.appConfig.getSchool_url();
        }

        {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("parameter1", url);
            this.startActivity(intent);
        }
    }

    /**
     * Re-applies the theme before setContentView so the new layout inflates with it, resets the
     * application config, rebinds the views, then removes every fragment in a single transaction;
     * tabAdapter and the fragments list are kept as they are.
     */
    public void changeThemeMode() {
        this.applyTheme();
        AppApplication.getInstance().resetConfig();
        this.setContentView(R.layout.main1);
        FragmentManager fm = null;
        FragmentTransaction ft = null;
        try {
            this.initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fm = this.getSupportFragmentManager();
        ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            ft.remove(this.fragments.get(i));
        }
        ft.commit();
    }

    /**
     * Runs on every resume but only does work when the user is logged in and no user info is held
     * in memory. It first restores the stored copy so the home fragment can refresh at once, then
     * asks the server for fresh data; once user info is non-null, later resumes skip both steps.
     */
    private void fetchUserInfo() {

        if (AppApplication.getInstance().isLogin()) {
            if (AppApplication.getInstance().getUserInfo() == null) {
                AppApplication.getInstance().setUserInfo(
                        UserInfoStore.getUserInfo());
                if (homeFragment != null) {
                    homeFragment.refreshUserData();
                }
                HttpUtils http = HttpHelper.getHttpUtilsNoCache();

                RequestParams params = new RequestParams();

                params.addBodyParameter("uid", AppApplication.getInstance()
                        .getUserId_2());
                // The uid is sent as a POST body field, and UserInfoCallback2 receives this
                // activity to handle the reply.
                http.send(HttpRequest.HttpMethod.POST, "http://api.demo-server.example/api/userinfo.html",
                        params, new UserInfoCallback2(this));
            }
        }
    }

    private void checkUpgrade() {
        showUpgradeDialog();
    }

    /**
     * Shows the dialog only when the stored upgrade flag is true (the default is false). The
     * dialog cannot be cancelled by back or by an outside touch, and its button carries a new
     * DownloadBean as its tag.
     */
    private void showUpgradeDialog() {

        boolean flag = ConfigManager.getInstance().readConfig(
                AppConfig.isUpgradeKey, false);
        final Dialog dialog;
        if (flag) {

            dialog = new Dialog(this, R.style.CustomDialogStyle);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_check_upgrade, null);
            DownProgressView btn = (DownProgressView) view
                    .findViewById(R.id.btn_opration);

            // If the given package is installed, the dialog image is swapped for zhuan_b.
            if (AppInstallChecker.isAppInstall(this, "com.app.wantoutiao")) {
                ImageView uprade_img = (ImageView) view.findViewById(R.id.uprade_img);
                uprade_img.setImageResource(R.drawable.zhuan_b);
            }

            btn.setTag(new DownloadBean());

            // Android requires requestWindowFeature to be called before content is set, so it
            // comes before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // 调整dialog背景大小
            Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            android.view.WindowManager.LayoutParams p = dialog.getWindow()
                    .getAttributes(); // 获取对话框当前的参数值
            // Display.getWidth returns pixels, so the dialog is stretched to the full screen
            // width.
            p.width = (int) (d.getWidth()); // 宽度设置为屏幕宽度
            dialog.getWindow().setAttributes(p); // 设置生效
            try {
                // Skips showing while the activity is finishing, and swallows any exception from
                // show() so the dialog cannot crash the activity.
                if (!this.isFinishing() ){
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Because super is not called, the framework saves no fragment or view state here, so a
     * recreated activity builds new fragments in initFragments without restored copies.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Both analytics resume calls are paired with the pause calls in onPause, so the two must
        // be kept together.
        StatService.onResume(this);//百度统计
        MobclickAgent.onResume(this);

        this.fetchUserInfo();// 取得用户信息
        this.resumeHook();

        if (this.homeFragment != null) {
            // Called on every resume so the home fragment can update its red-packet display after
            // the user returns from another screen.
            this.homeFragment.setHongBaoShow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition has to follow the start call directly; overriding both start
        // methods gives every launch from this activity, including the login screen, the same
        // slide-in from the right.
        this.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * Shows the new-user bonus dialog when user info exists and hasbonus is anything but the
     * string "true", including null.
     */
    private void checkFirstLaunch() {
        UserInfos userInfos = AppApplication.getInstance().getUserInfo();
        if (userInfos != null
                && !"true".equals(userInfos.getHasbonus())) {
            this.showNewHBDialog();
        }

        // On the first launch, the first-open flag is set to false and the current time in
        // milliseconds is stored as a string; commit writes synchronously before returning.
        if (this.preferences.getBoolean(AppConfig.isFirstOpenAppKey, true)) {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putBoolean(AppConfig.isFirstOpenAppKey, false);
            String time = System.currentTimeMillis() + "";
            editor.putString(AppConfig.firstAppTimeKey, time);

            editor.commit();
        }
    }

    /**
     * The handler is created on the calling thread, so when the dialog click calls this on the
     * main thread, the check thread can report back to it.
     */
    private void startCountdownThread() {
        MarketIntentHandler handler = new MarketIntentHandler(this);
        InstallCheckThread checkerThread = new InstallCheckThread(this, handler);
        checkerThread.start();
    }

    private void resumeHook() {

    }

    /**
     * Starts a new CacheCleanThread on every onCreate; it receives this activity.
     */
    private void startBackgroundWork() {
        CacheCleanThread thread = new CacheCleanThread(this);
        thread.start();

    }

    /**
     * Results are routed by request code; codes 1 and 2 are private constants, and 3 is the public
     * REQUEST_USER_REFRESH that other screens can use.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_USER_REFRESH:
                // 刷新个人信息
                if (resultCode == RESULT_OK && homeButton != null) {
                    if (userFragment != null) {
                        userFragment.flushUserData();
                    }
                }
                break;

            case REQUEST_LOGIN:
                if (!AppApplication.getInstance().isLogin()) {
                    // If the user is still logged out, the home button is clicked in any case so
                    // the screen returns to tab 0 whatever result came back.
                    this.homeButton.performClick();
                }
                if (resultCode == RESULT_OK) {
                    if (homeButton != null) {
                        // performClick goes through onClick's main_home_btn case, which already
                        // switches to tab 0 and refreshes; the lines that follow then select tab 0
                        // again, refresh once more and reload its data through exchangeData.
                        this.homeButton.performClick();
                        if (this.tabAdapter != null && homeFragment != null) {
                            this.tabAdapter.onChanged(0);
                            this.homeFragment.refreshUserData();
                            if (this.tabAdapter.getCurrentTab() == 0) {
                                this.homeFragment.exchangeData();
                            }
                        }
                    }
                }
                break;

            case REQUEST_USER_INFO:

                if (resultCode == RESULT_OK) {
                    if (homeButton != null) {
                        homeButton.performClick();
                    }
                }

                break;
        }
    }

    /**
     * countdown starts at maxCountdown (60) in the constructor; both are package-private or final
     * fields kept alongside the handler for the countdown.
     */
    int countdown;
    private final int maxCountdown;
    Handler handler;
    Button actionButton;
    private Button registerButton;
    /**
     * phoneInput and codeInput must be bound to views before bindPhoneNumber or sendSmsCode runs,
     * because both read them directly.
     */
    private EditText phoneInput;
    private EditText codeInput;
    private ImageView logoImage;

    public void showNewHBDialog() {
        // Clearing FLAG_ALT_FOCUSABLE_IM restores the window's default input-method behaviour
        // while the dialog is shown.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View dialogView = View.inflate(this,
                R.layout.newhongbao, null);

        TextView registerView = (TextView) dialogView.findViewById(R.id.tv_register);

        registerView.setOnClickListener(new OpenRegisterClickListener(this));

        DialogManager.getInstance().showCustomDialog(this, dialogView);
    }

    private void bindPhoneNumber(){
        // Both fields are trimmed before the empty check, so a phone number of only spaces shows
        // the toast and sends nothing.
        if (TextUtils.isEmpty(this.phoneInput.getText().toString().trim())){
            ToastUtil.makeText("请输入您的手机号");
            return ;
        }

        if (TextUtils.isEmpty(this.codeInput.getText().toString().trim())){
            ToastUtil.makeText("验证码不能为空!");
            return ;
        }

        // The user info is dereferenced without a null check, so a logged-in user with user info
        // in memory is a precondition.
        UserInfos user = AppApplication.getInstance().getUserInfo();
        String mobile = this.phoneInput.getText().toString().trim();
        String code = this.codeInput.getText().toString().trim();
        HttpUtils httpUtils = HttpHelper
                .getHttpUtilsNoCache();

        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("verifycode", code);
        params.addBodyParameter("uid", user.getId());

        // The shared public parameters are added after the call-specific fields; the request goes
        // to the same bonus URL as submitInviteCode, and BindPhoneCallback gets the trimmed
        // mobile.
        ApiUrls.addPublicParams1(params);

        String url = ApiUrls.getBonusUrl;

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new BindPhoneCallback(this, mobile));

    }

    /**
     * Null-safe, and swallows exceptions from dismiss, such as when the window is already gone.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog is built once with a fixed binding message and is shown only if it is not already
     * showing, so repeated calls do not stack dialogs.
     */
    final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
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

    private void sendSmsCode() {
        // Unlike bindPhoneNumber, the number is not trimmed, so a value of only spaces passes the
        // empty check and is sent; smsType is fixed at "2".
        String mobile = phoneInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.makeText("亲,您没有填写手机号哦");
            return;
        }

        HttpUtils httpUtils = HttpHelper
                .getHttpUtilsNoCache();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("smsType", "2");

        ApiUrls.addPublicParams1(params);

        String url = "http://api.demo-server.example/api/sendmsg.html";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new SendCodeCallback(this));
    }

    /**
     * Returns without showing anything while finishing, or with a toast when there is no user
     * info; the two option labels show the invitation and no-invitation amounts read from
     * APPConfig.
     */
    final void showHongBaoDialog() {

        if (this.isFinishing()) {
            return;
        }
        if (AppApplication.getInstance().getUserInfo() == null) {
            ToastUtil.showText("无法认领红包,请重新登录");
            return;
        }
        final Dialog dialog = new Dialog(this,
                R.style.CustomDialogStyle);

        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_hongbao, null);
        View hbbtn = view.findViewById(R.id.hongbaodelete);
        TextView hongbao1 = (TextView) view.findViewById(R.id.tv2);
        TextView hongbao2 = (TextView) view.findViewById(R.id.tv3);
        hongbao1.setText("有邀请码ID(送"
                + APPConfig.getmAppConfig().getInvitationMoney() + "元)");
        hongbao2.setText("无邀请码ID(送"
                + APPConfig.getmAppConfig().getNoInvitationMoney() + "元)");
        View hb_yaoqinglayout = view.findViewById(R.id.hb_yaoqinglayout);
        EditText hb_yaoqingma = (EditText) view.findViewById(R.id.hb_yaoqingma);
        View hb_yaoqingYes = view.findViewById(R.id.hb_yaoqingYes);

        // One listener object handles the close button, both options and the confirm button; it is
        // given the first label, the invite-code layout, the input field and the dialog so it can
        // switch between them.
        InviteDialogClickListener listener = new InviteDialogClickListener(this,
                hongbao1, hb_yaoqinglayout, hb_yaoqingma, dialog);
        hbbtn.setOnClickListener(listener);
        hongbao1.setOnClickListener(listener);
        hongbao2.setOnClickListener(listener);
        hb_yaoqingYes.setOnClickListener(listener);

        // The window feature is requested before setContentView, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    final void showHongBaoResultDialog(String money, String inviteCode) {
        // The AlertDialog is shown before its window content is replaced, so the custom view takes
        // the place of the layout the dialog installs when it is first shown.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_hongbao_result, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        View loadlayout = view.findViewById(R.id.hb_loadlayout);
        Button hb_commit = (Button) view.findViewById(R.id.hb_commit);
        Button back_btn = (Button) view.findViewById(R.id.hb_back);
        back_btn.setOnClickListener(new DialogCancelClickListener(this, dialog));
        dialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(view);

        // The request is sent as soon as the result dialog is open; the dialog's loading layout
        // and buttons are passed on so the callback can update them.
        submitInviteCode(dialog, loadlayout, tv1, hb_commit, back_btn, inviteCode, money);

    }

    /**
     * When there is no user info, it shows an expiry toast and makes the commit button only
     * dismiss the dialog. Otherwise it posts uid and the invite code, passed through unchanged
     * even if empty, to the bonus URL; RedPacketRequestCallback gets the views, the dialog, the
     * code and the money to show the outcome.
     */
    final void submitInviteCode(final Dialog dialog, final View loadlayout,
                                final TextView tv1, final Button hb_commit, final Button back_btn, String inviteCode, String money) {

        UserInfos info = AppApplication.getInstance().getUserInfo();

        if (info == null) {
            ToastUtil.showText(this.getString(R.string.user_expired));
            hb_commit.setOnClickListener(new DialogDismissClickListener(this, dialog));
            return;
        }
        String invite = inviteCode;

        RequestParams params = new RequestParams();

        params.addBodyParameter("uid", info.getId());
        params.addBodyParameter("invite_code", invite);
        ApiUrls.addPublicParams1(params);

        HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.getBonusUrl,
                params, new RedPacketRequestCallback(this, loadlayout, tv1, back_btn, hb_commit, dialog, inviteCode, money));
    }

}
