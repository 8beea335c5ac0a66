/*
 * Keeps the app's shared settings as public static fields with no methods: fixed credentials and
 * preference-key names, storage paths, rank tables, and plain mutable fields that screens and
 * services assign and read to pass state to each other. The mutable fields live only in memory, so
 * they go back to the values written here whenever the process starts again. Static initialisation
 * calls AppApplication.getInstance() for the package name, files directory and resources, so
 * AppConfig must first be used only after that call can return the application object.
 */
package com.evritro.app.config;

import android.os.Environment;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;

import java.io.File;

public class AppConfig {

	// 新浪登录key
	public static final String sinaAppKey = "YOUR_SINA_APP_KEY";
	public static final String sinaAppSecret = "YOUR_SINA_APP_SECRET";
	/**
	 * OAuth servers refuse an authorization whose redirect address differs from the one registered
	 * for the app key, so this value must stay in step with that registration.
	 */
	public static final String sinaRedirectUrl = "https://api.weibo.com/oauth2/default.html";
	// 新浪个人权限设置开放列表
	public static final String sinaScope = "email," + "direct_messages_read," + "direct_messages_write," + "friendships_groups_read," + "friendships_groups_write," + "statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write";


	/**
	 * These three hold the key names under which the token, uid and expiry are looked up, not the
	 * values themselves.
	 */
	public static final String sinaAccessTokenKey = "sinaAccessToken";
	public static final String sinaUidKey = "sinaUid";
	public static final String sinaExpiresKey = "sinaExpires";
	// Wechat app id
	public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
	public static final String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
	// tencent QQapi
	public static final String qqAppId = "YOUR_QQ_APP_ID";
	public static final String qqAppKey = "YOUR_QQ_APP_KEY";

	public static final String qqAccessTokenKey = "qq_access_token";

	// 缓存登录token
	public static String loginToken;
	public static String userName;
	public static final String userPasswordKey = "userpaw0";
	public static final String userInfoKey = "useInfo";

	public static boolean loggedIn;

	// 是否开启debug模式
	public static final boolean debugEnabled = false;

	public static final String casjNameKey = "casj_name";
	public static final String cashAccountKey = "cash_account";

	public static int pendingCode = -1;
	public static int sortMode = 1;
	public static int displayMode = 2;
	/**
	 * Boolean statics with no initialiser start false; in this group only flagU and flagW start
	 * true.
	 */
	public static boolean flagD;
	public static boolean flagE;
	public static boolean flagG;
	public static boolean flagI;
	public static boolean flagJ;
	public static boolean flagN;
	public static boolean flagO;
	public static boolean flagQ;
	public static boolean flagU = true;
	public static boolean isDetailActive;// 帖子详情页在前台
	public static boolean flagV;
	public static boolean flagW = true;//保持状态
	public static boolean flagX = false;//是否要刷新
	/**
	 * Both start as the empty string rather than null, so string methods can be called on them
	 * before anything is assigned.
	 */
	public static String cachedText = "";
	public static String cachedContent = "";
	// 首页话题列表分类类型
	public static String listTypeG = "5";
	// 我的订阅列表分类类型
	public static String listTypeH = "6";

	/**
	 * Holds "4", the same text as listTypeD, so the two cannot be told apart by value.
	 */
	public static String listTypeF = "4";
	// 最标头条列表分类类型
	public static String listTypeD = "4";
	/**
	 * Holds "3", the same text as listTypeC.
	 */
	public static String listTypeE = "3";
	// 最轻科技列表分类类型
	public static String listTypeC = "3";
	// 最热八卦列表分类类型
	public static String listTypeB = "2";
	// 是否立即更新状态标记
	public static boolean forceUpdate = false;

	public static String lastSearchText = "";

	public static String lastAppVersion;


	public static String configFileName = "config_file";

	// ////////////////////////配置文件key////////////////////////////
	// 字体大小
	public static String textSizeKey = "textSize";
	// 屏幕亮度
	public static String screenBrightnessKey = "option_Screen_brightnes";
	// 下拉刷新
	public static String isPullKey = "isPull";
	// 是否是wifi加载
	public static String isWifiKey = "isWifi";
	// 是否显示列表摘要
	public static String isSummaryKey = "isSummary";
	// 最新版本提示
	public static String isVersionKey = "isVersion";
	// 读屏模式
	public static String readModeKey = "readModle";
	// app启动图
	public static String appStartImgKey = "app_start_img";
	// app启动底部控制
	public static String appStartBottomControlKey = "app_start_bottom_control";
	// 用户签到的头像
	public static String signHeadImgKey = "sign_head_img";
	// 用户签到的心得
	public static String signAdjutantImgKey = "sign_adjutant_img";
	public static String signIsFirstKey = "sign_isFirst";
	// 签到页上次加载副官提示的日期 (day of month)
	public static String signLastDayKey = "sign_last_day";
	public static String saveIsFirstKey = "save_isFirst";
	/**
	 * Unlike most keys here, this one is final with a literal value, so Java copies it into
	 * calling classes at compile time. The non-final keys are read at run time and could be
	 * reassigned, which would change where settings are looked up. Changing the text of any key
	 * leaves values saved under the old text out of reach.
	 */
	public static final String netHostNameKey = "net_host_name";
	// 图片更新日期
	public static String picUpdateDateKey = "pic_update_date";
	// 发表文章的标题
	public static String sendArticleTitleKey = "sendArticle_title";
	// 发表文章的内容
	public static String sendArticleContentKey = "sendArticle_content";
	// 微信号
	public static String weixinHaoKey = "weixinhao";
	// 论坛排序
	public static String forumSortKey = "forumSort";
	// 首次启动时间
	public static String firstAppTimeKey = "firstAppTime";
	// 是否首次打开app
	public static String isFirstOpenAppKey = "isFristOpenApp";
	// 是否马上去官网
	public static String isToMarketKey = "isToMarket";
	public static String isHuTuiKey = "ishutui";
	// 为了实现首页的展开删除和添加动态
	public static String isShowMoreKey = "isShowMore";
	public static String appConfigKey = "appConfig";
	public static String isShowSpreadKey = "isShowSpread";
	public static String searchEditKey = "searchEdit";
	// 是否显示欢迎界面
	public static String isShowWelcomeKey = "isShowWelcom";
	// 是否记录首页几个选项的选择
	public static String mainSelectKey = "mainselect";
	// 启动页曝图开关key
	public static String startAppAdKey = "start_app_micaihu_ad";
	// 启动页广告地址键
	public static String startAppAdUrlKey = "start_app_micaihu_ad_url";
	// 启动页广告点击记录id键
	public static String startAppAdIdKey = "start_app_micaihu_ad_id";
	// 控制启动页是否即开即关
	public static String startAppAdOpenKey = "start_app_micaihu_ad_open";
	// 新闻列表广告内容开关
	public static String newsListAdOpenKey = "news_list_micaihu_ad_open";
	// 判断是否升级
	public static String isUpgradeKey = "isUpgrade";
	// 消息推送
	public static final String commentMsgKey = "commentMsg";

	// /////////////////////文件存储目录////////////////////

	// zhuanqianbaoku目录根
	public static final String zhuanqianbaokuFolderName = "zhuanqianbaoku";

	/**
	 * File.separator is "/" on Android, and every path below joins its segments with it.
	 */
	public final static String fileSeparator = File.separator;
	/**
	 * Evaluated once at class load from the external storage root and the package name, giving
	 * <root>/Android/data/<package>/files. It and the paths built on it are only strings, and
	 * building them creates no directory.
	 */
	public final static String appExternalDir = Environment.getExternalStorageDirectory().getAbsolutePath() + fileSeparator + "Android" + fileSeparator + "data" + fileSeparator + AppApplication.getInstance().getPackageName() + fileSeparator + "files";
	/**
	 * getFilesDir() is the app's private internal directory, unlike appExternalDir on shared
	 * storage.
	 */
	public final static String appFilesDir = AppApplication.getInstance().getFilesDir().getAbsolutePath();
	public static final String imgCacheFolderName = "imgCache";

	// 图片缓存目录
	// 一级缓存---SDCard(外部存储)/Android/data/<包名>/files/zhuanqianbaoku/imgCache/one
	public static final String imgCacheDir = appExternalDir + fileSeparator + "zhuanqianbaoku" + fileSeparator + imgCacheFolderName;
	public static final String oneDir = imgCacheDir + fileSeparator + "one";
	// 二级缓存---SDCard(外部存储)/Android/data/<包名>/files/zhuanqianbaoku/imgCache/two
	public static final String twoDir = imgCacheDir + fileSeparator + "two";
	// 离线缓存---SDCard(外部存储)/Android/data/<包名>/files/zhuanqianbaoku/offLine
	public static final String offlineDir = appExternalDir + fileSeparator + "zhuanqianbaoku" + fileSeparator + "offLine";
	// Debug 目录
	public static final String debugDir = appExternalDir + fileSeparator + "zhuanqianbaoku" + fileSeparator + "debug";

	// IMG缓存---SDCard(外部存储)/zhuanqianbaoku/img
	public static final String imgDir = Environment.getExternalStorageDirectory().getAbsolutePath() + fileSeparator + "zhuanqianbaoku" + fileSeparator + "img";
	// APK缓存---SDCard(外部存储)/Android/data/<包名>/files/zhuanqianbaoku/apk
	public static final String apkDir = appExternalDir + fileSeparator + "zhuanqianbaoku" + fileSeparator + "apk";
	// web页面存储目录
	public static final String webDir = appExternalDir + fileSeparator + "zhuanqianbaoku" + fileSeparator + "web";
	/**
	 * Nineteen icons, where index i holds biz_military_rank(i + 1). For example,
	 * militaryRankIcons[0] is biz_military_rank1 and militaryRankIcons[18] is biz_military_rank19.
	 */
	public static int[] militaryRankIcons = new int[] { R.drawable.biz_military_rank1, R.drawable.biz_military_rank2, R.drawable.biz_military_rank3, R.drawable.biz_military_rank4, R.drawable.biz_military_rank5, R.drawable.biz_military_rank6, R.drawable.biz_military_rank7, R.drawable.biz_military_rank8,
			R.drawable.biz_military_rank9, R.drawable.biz_military_rank10, R.drawable.biz_military_rank11, R.drawable.biz_military_rank12, R.drawable.biz_military_rank13, R.drawable.biz_military_rank14, R.drawable.biz_military_rank15, R.drawable.biz_military_rank16, R.drawable.biz_military_rank17,
			R.drawable.biz_military_rank18, R.drawable.biz_military_rank19 };

	/**
	 * Read from a string-array resource once, when the class loads. Its length therefore comes
	 * from that resource and is not checked here against the 19 icons or the score array. The
	 * field is never reread, so a later configuration change does not refresh it.
	 */
	public static String[] militaryRankNames = AppApplication.getInstance().getResources().getStringArray(R.array.militaryRank);

	/**
	 * The scores arrive as strings, so they must be parsed before any numeric comparison.
	 */
	public static String[] militaryRankScores = AppApplication.getInstance().getResources().getStringArray(R.array.militaryRankScore);

	// 发帖来源id
	public final static String platformId = "4";
	public static final String xiaomiCountKey = "xiaomi_count";
	// 音乐播放配置文件键
	public static final String musicPlayKey = "music_play";

	public static int loadState;
	// 腾讯分享
	public static final String tencentShareKey = "tencent_share";
	public static int mode;
	// 取消登录
	public static final String cancelLoginKey = "cancel_login";
	// 我的消息中新评论id键
	public static final String newCommentIdKey = "new_comment_id";
	// 我的消息中的新粉丝id键
	public static final String newFollowerIdKey = "new_follower_id";
	// 我的消息中新赞id键
	public static final String newZanIdKey = "new_zan_id";
	public static int pageState;
	public static int loadN;

	public static boolean pendingSync;
	// 看大图时第一张图是否正好与屏幕同宽 (MatrixChangeListener)
	public static boolean isImageFitWidth = true;

	// 日间模式; AppApplication loads it from readModeKey at start-up
	public static boolean isDayMode = true;
	// 沉浸式状态栏 (API 19+), set by AppApplication
	public static boolean isTranslucentStatus;
	// 当前网络类型 (UpdateUtils.NETWORK_*, 0 无网络), receiver.NoticeReceiver 在网络变化时更新
	public static int networkType;
	/**
	 * A separate field from loggedIn; assigning one leaves the other unchanged.
	 */
	public static boolean LOGIN_IN;
	// 仅wifi加载图片 / 列表显示摘要 (isWifiKey, isSummaryKey)
	public static boolean isWifiMode;
	public static boolean isSummaryMode;
	// 米财虎弹窗上次显示的日期 (day of month)
	public static final String micaihuDialogDayKey = "micaihu_dialog_day";
	// 详情页是否打开
	public static boolean detailOpen;
	// 离线下载 (service.DownloadNewsService): 服务在下载中 / 图片在加载中
	public static boolean serviceRunning;
	public static boolean imageLoading;
	// apk下载 (service.DownAppService): 下载目录, 状态 (-1 下载中, 1 失败)
	public static final String downloadDir = appExternalDir + fileSeparator + "zhuanqianbaoku" + fileSeparator;
	/**
	 * downloadDir already ends with a separator, so downloadDir + appDownloadSubDir gives
	 * .../zhuanqianbaoku/apk/. That is the same folder as apkDir, with a trailing separator added.
	 */
	public static final String appDownloadSubDir = "apk" + fileSeparator;
	public static int downloadState;
	// 启动页 (LunchActivity) 已显示首发图标
	public static boolean firstPublishShown;
	// 图集 (ImagesDetail_h5): the article type shown, and two flags it sets on leaving that nothing here reads
	public static String currentArticleType;
	public static boolean refreshDetail;
	public static boolean checkLogin;
	// 当前详情是类型1的文章且在第一页
	public static boolean isTypeOneArticle;
	// 登录是否有积分奖励
	public static boolean hasLoginScore;
	// 邀请页是否打开
	public static boolean inviteFlag;
	// 登录后是否重新打开主页
	public static boolean restartMainAfterLogin;
	// 注册后是否打开主页
	public static boolean openMainAfterRegister;
	// 是否从启动页进入登录
	public static boolean loginFromLaunch;
	// ViewPager 是否在第一页
	public static boolean firstPageSelected = true;
	/**
	 * Separate from firstPageSelected, though it starts with the same value; nothing in this class
	 * keeps the two in step.
	 */
	public static boolean isPagerAtFirst = true;
	// 签到页的小米渠道入口 (只对 xiaomi_market 渠道), 关
	public static boolean xiaomiChannelEnabled;
	// 图片浏览页是否允许滑动返回
	public static boolean canSlideBack = true;
	// 商城各页的 ViewPager 是否在第一页, 依次: MallActivity 和 MallCashDetailActivity, MallDetailActivity 的详情页, MallPraiseActivity, PraiseActivity
	public static boolean isPagerAtStart = true;
	public static boolean isDetailFirstPage = true;
	public static boolean backGestureAllowed = true;
	public static boolean allowBackGesture = true;
	// 抽奖商品详情已打开 (MallPraiseActivity)
	public static boolean mallDetailFlag;
	// 奖励页回到前台时显示收货地址对话框 (PraiseActivity)
	public static boolean showAddressDialog;
	// 微信分享去向 (ShareStats.setNativeWXShareContent): listTypeC 好友, others 朋友圈
	public static String shareTypeWechat = listTypeC;
	/**
	 * shareTypeWechat and this field copy the values of listTypeC ("3") and listTypeD ("4") once,
	 * at class load, and later assignments to those fields do not change them. This works because
	 * both sources are declared earlier in the class; Java rejects such a forward reference by
	 * simple name in an initialiser.
	 */
	public static String shareTypeMoments = listTypeD;

}
