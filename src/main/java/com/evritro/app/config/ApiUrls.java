/*
 * Holds the app's endpoint URLs as static strings built from several base hosts, plus helpers that
 * fill format placeholders or add shared request parameters. Most query strings repeat the same
 * `publicParams` suffix inline. Some constants are `printf` templates (`%s`/`%d`) for callers to
 * format. Others end in `?`, `=` or `/` so callers can append their own values. Fields that are
 * not compile-time constants (`domainName`, `appParams` and everything built from them or from
 * `dataApiBase`) are computed once, in declaration order, when the class initializes. Those fields
 * need `APPConfig` and `DeviceUtils` to be usable by then.
 */
package com.evritro.app.config;

import android.os.Build;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.http.RequestParams;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.APPConfig;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.util.AppRequestParams;

/**
 * 与网络请求相关的Url地址
 */
public class ApiUrls {
    /**
     * Public and non-final, but each URL built from it below copies its value at class
     * initialization. Reassigning it later only affects code that reads the field directly.
     */
    public static String dataApiBase = "http://api.dataserver.example";
    /**
     * Read once from `APPConfig` when `ApiUrls` loads, and copied into the
     * `shareTestUrl`…`spreadUrl` fields. If the getter returned null, Java concatenation would
     * make those URLs start with the text "null".
     */
    public static String domainName = APPConfig.getmAppConfig().getDomaiName();
    private static final String appApiHost = "http://api.appserver.example";

    private static final String newsApiAppBase = "http://api.newsserver.example/api/app";

    private static final String bbsApiBase = "http://bbs.forumserver.example/api/2.0.3";
    private static final String quanziApiBase = "http://bbs.forumserver.example/api/quanzi";
    private static final String walletApiAppBase = "http://api.walletserver.example/api/app";
    private static final String wapApiBase = "http://api.wapserver.example/api";

    /**
     * The fixed query suffix here and in most constants below is character-for-character the same
     * as `publicParams`.
     */
    public static final String lotteryUrl = bbsApiBase + "/lottery.php?plat=android&proct=tiantiantansuo_app&apiCode=4";

    /**
     * `%s` takes the version name, for example `String.format(upgradeVersionUrl, "1.2")` ends in
     * `versionName=1.2`.
     */
    public static final String upgradeVersionUrl = bbsApiBase + "/upgrade.php?versionName=%s";
    public static final String drawIndexUrl = newsApiAppBase + "/draw/index.php?s=/Index/index&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4";//抽抽乐
    public static final String lotteryExchangeUrl = bbsApiBase + "/lottery_exchange.php?plat=android&proct=tiantiantansuo_app&apiCode=4";//抽抽乐兑换
    /**
     * Ends in `?` with no parameters, so callers supply the whole query string; `appsIndexUrl`,
     * `toutiaoUserInfoUrl` and the two WeChat URLs follow the same rule.
     */
    public static final String goodsRwUrl = newsApiAppBase + "/goods_rw.php?";//奖品列表
    public static final String cashExchangeUrl = bbsApiBase + "/cash_exchange.php?";//现金兑换接口;//提现

    /**
     * Ends in `aid=`, so the article id is appended directly, for example `articleShareBbsUrl +
     * 42`. This one uses the forum host, while `articleShareUrl` uses the news host.
     */
    public static final String articleShareBbsUrl = bbsApiBase + "/article_share.php?plat=android&proct=tiantiantansuo_app&apiCode=4&aid=";//文章分享的接口
    public static final String articleShareUrl = newsApiAppBase + "/article_share.php?plat=android&proct=tiantiantansuo_app&apiCode=4&aid=";//文章分享的接口
    public static final String appStoreUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.evritro.app";
    public static final String editInfoUrl = newsApiAppBase + "/edit_info.php?plat=android&proct=tiantiantansuo_app&apiCode=4";//更新用户信息
    /**
     * Fixes `type=9` and ends in `uid=`, so only the user id is appended. `scoreUrl` further down
     * carries neither parameter.
     */
    public static final String scoreTypeNineUrl = newsApiAppBase + "/score.php?plat=android&proct=tiantiantansuo_app&apiCode=4&type=9&uid=";
    /**
     * The channel goes through `%s` before the shared parameters, so format it rather than
     * appending.
     */
    public static final String channelDataUrl = newsApiAppBase + "/channel_data.php?channel=%s&plat=android&proct=tiantiantansuo_app&apiCode=4";//栏目新闻数据
    public static final String laudStampUrl = newsApiAppBase + "/laud_stamp.php?plat=android&proct=tiantiantansuo_app&apiCode=4";//点赞是否成功
    public static final String drawMiUrl = newsApiAppBase + "/draw/index.php?s=/Mi/index&uid=";
    public static final String toutiaoUserInfoUrl = newsApiAppBase + "/userinfo.php?";
    public static final String getMemberUrl = newsApiAppBase + "/get_member.php?plat=android&proct=tiantiantansuo_app&apiCode=4";
    public static final String wxAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?";//微信获取accesstoken接口
    public static final String wxUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?";//微信获取用户信息
    public static final String specListUrl = newsApiAppBase + "/spec_list.php?plat=android&proct=tiantiantansuo_app&apiCode=4";//专题数据
    public static final String userFollowUrl = newsApiAppBase + "/user_follow.php?plat=android&proct=tiantiantansuo_app&apiCode=4";//关注和取消
    public static final String followDataUrl = newsApiAppBase + "/follow_data.php?plat=android&proct=tiantiantansuo_app&apiCode=4";//是否关注数据
    public static final String boardCountUrl = quanziApiBase + "/boardCount.php?plat=android&proct=tiantiantansuo_app&apiCode=4";//获取论坛列表数量
    public static final String quanziHotThreadUrl = quanziApiBase + "/hot_thread.php";    //热帖列表

    public static final String appId = "17";
    /**
     * The same three parameters that `addPublicParams` sends as body fields, in query-string form.
     */
    public static final String publicParams = "plat=android&proct=tiantiantansuo_app&apiCode=4";

    /**
     * Computed once at class load, so the IMEI inside it is fixed for the process. Its value
     * includes `appId`. Fields that use it (`bottomNavUrl`, the count URLs) must stay declared
     * after it, or the initializer becomes an illegal forward reference.
     */
    public static final String appParams = "appId=" + appId + "&plat=android&apiCode=4&imei=" + DeviceUtils.getIMEI();

    /**
     * The `domainName`-based pages mix `test/`, `app/`, `api/` and `article/` path prefixes, so
     * keep each path exactly as written when editing.
     */
    public static final String shareTestUrl = domainName + "test/share.html";
    public static final String collectUrl = domainName + "test/collect.html";
    public static final String withdrawLogUrl = domainName + "app/withdrawlog.html";
    public static final String apprenticeWebUrl = domainName + "app/apprentice.html";
    public static final String schoolUrl = domainName + "app/school.html";
    public static final String collectListUrl = domainName + "test/collect-list.html";
    public static final String shareListUrl = domainName + "test/share-list.html";
    public static final String removeCollectUrl = domainName + "test/remove-collect.html";
    // 取消收藏 (articleId, uid)
    public static final String cancelCollectUrl = removeCollectUrl;
    public static final String signUrl = appApiHost + "/api/sign.html";
    // 签到记录
    public static final String signHistoryUrl = appApiHost + "/api/sign-history.html";
    /**
     * Ends in `.htm`, unlike `recommendListUrl`, which ends in `.html`, so the two are different
     * resources.
     */
    public static final String recommendListHtmUrl = domainName + "test/recommend-list.htm";
    public static final String clearCollectUrl = domainName + "test/clear-collect.html";
    /**
     * Holds the same string as `removeRecommendHtmlUrl`.
     */
    public static final String removeRecommendUrl = domainName + "test/remove-recommend.html";
    public static final String recommendListUrl = domainName + "test/recommend-list.html";
    public static final String removeRecommendHtmlUrl = domainName + "test/remove-recommend.html";
    public static final String clearRecommendUrl = domainName + "api/clear-recommend.html";
    public static final String getBonusUrl = domainName + "test/getbonus.html";
    public static final String rankingMoreUrl = domainName + "test/ranking-more.html";
    public static final String rankingListUrl = domainName + "test/ranking-list.html";
    /**
     * Already carries `?type=new`, so any extra parameter must be appended with `&`.
     */
    public static final String addArticleUrl = domainName + "article/addarticle.html?type=new";
    public static final String memberTipUrl = domainName + "app/membertip.html";
    public static final String mobileLoginWebUrl = domainName + "api/mobile-login.html";
    public static final String spreadUrl = domainName + "app/spread.html";

    public static final String appsIndexUrl = wapApiBase + "/apps/index.php?";
    public static final String quanziFeedbackUrl = quanziApiBase + "/feedback.php";
    public static final String quanziPostReplyUrl = quanziApiBase + "/post_reply.php";
    /**
     * The qualified `ApiUrls.` prefix resolves to the same field as the bare name used on the
     * neighbouring lines.
     */
    public static final String quanziThreadLaudUrl = ApiUrls.quanziApiBase + "/thread_laud.php";
    public static final String quanziReportCommentUrl = ApiUrls.quanziApiBase + "/reportComment.php";
    public static final String quanziReplyLaudUrl = quanziApiBase + "/reply_laud.php"; //回复点赞
    public static final String quanziThreadJsonUrl = quanziApiBase + "/thread_json.php";
    public static final String quanziViewThreadJsonUrl = quanziApiBase + "/viewthread_json.php";

    /**
     * The wallet endpoints all share `walletApiAppBase` and the fixed suffix, and take their other
     * data from the caller.
     */
    public static final String exchangeDetailsUrl = walletApiAppBase + "/exchangedetails.php?plat=android&proct=tiantiantansuo_app&apiCode=4";//提现明细接口
    public static final String walletBalanceUrl = walletApiAppBase + "/walletbalance.php?plat=android&proct=tiantiantansuo_app&apiCode=4";//提现金额接口
    public static final String accountBindUrl = walletApiAppBase + "/accountbinde.php?plat=android&proct=tiantiantansuo_app&apiCode=4";//绑定会账号接口
    public static final String balanceProposeUrl = walletApiAppBase + "/balancepropose.php?plat=android&proct=tiantiantansuo_app&apiCode=4";//提现申请接口
    public static final String redEnvelopeUrl = walletApiAppBase + "/redenvelope.php?plat=android&proct=tiantiantansuo_app&apiCode=4";//抢红包接口
    public static final String helpfulUrl = walletApiAppBase + "/helpful.php?plat=android&proct=tiantiantansuo_app&apiCode=4";//领取帮助金接口

    // 广告sdk集成地址
    public static final String adConfigUrl = dataApiBase + "/api/adconfig";

    // 底部导航栏
    public static final String bottomNavUrl = "http://static.siteserver.example/nav/bottom.html?" + appParams;

    // 计数接口
    public static final String countUrl = dataApiBase + "/count/count";
    // 文章顶/踩 (articleId, type=laud|stamp)
    public static final String VOTE_URL = countUrl;
    // 文章踩次数接口
    public static final String countArticleStampUrl = dataApiBase + "/count/count?articleId=%s&type=stamp&" + appParams;
    // 计算评论点赞次数接口
    public static final String countLaudUrl = dataApiBase + "/api/count?articleId=%s&commentId=%s&type=laud&" + appParams;
    // 评论列表接口
    public static final String commentUrl = dataApiBase + "/api/comment";
    // 详情接口
    public static final String showApiUrl = dataApiBase + "/api/show";
    // 发表评论接口
    public static final String postCommentUrl = dataApiBase + "/count/post-comment";
    // 搜索接口
    public static final String searchUrlApi = dataApiBase + "/api/search";
    /**
     * An alias, identical to `searchUrlApi`.
     */
    public static final String searchUrl = searchUrlApi;
    // 读取热门标签接口
    public static final String hotTagUrl = dataApiBase + "/count/hottag";
    // 问题反馈接口
    public static final String adviceUrl = dataApiBase + "/count/advice";
    // 评论举报接口
    public static final String countReportUrl = dataApiBase + "/api/count?articleId=%s&commentId=%s&type=report&" + appParams;
    // 按操作类型计数
    public static final String countTypeUrl= dataApiBase+"/count/count?articleId=%s&type=%s&"+appParams;

    /**
     * Returns "" for a null entity instead of throwing. Otherwise each getter's value goes through
     * `%s`, for example ids 101, 1, 0, 3 give
     * `showUrl?articleId=101&articleType=1&adId=0&appnavId=3`. `showUrl` is declared further down
     * but, as a compile-time constant, is already set here.
     */
    public static String getNewsDetail(NewsEntity entity) {
        return entity == null ? "" : String.format(showUrl + "?articleId=%s&articleType=%s&adId=%s&appnavId=%s", entity.getArticle_id(), entity.getArticle_type(), entity.getAd_id(), entity.getApp_nav_id());
    }

    /**
     * `getNewsList(2, 20)` yields `listUrl + "?now_page=2&npp=20"`. No range check is made on
     * either number.
     */
    public static String getNewsList(int page, int npp) {
        return String.format(listUrl + "?now_page=%s&npp=%s", page, npp);
    }

    // 获取评论列表
    public static String getNowCommentList(int categoryId, int commentType) {
        // `getNowCommentList(5, 1)` yields `commentUrl + "?categoryId=5&commentType=1"`.
        return String.format(commentUrl + "?categoryId=%s&commentType=%s", categoryId, commentType);
    }

    /**
     * The literal prefix equals `specListUrl`, and `sid` and `page` are concatenated as given.
     * `getTopicList("12", 3)` ends in `&sid=12&page=3`, and a null `sid` becomes the text "null".
     */
    public static String getTopicList(String sid, int page) {
        return "http://api.newsserver.example/api/app/spec_list.php?plat=android&proct=tiantiantansuo_app&apiCode=4" + "&sid=" + sid + "&page=" + page;
    }

    /**
     * Adds the shared parameters as POST body fields rather than as a query. `params` must be
     * non-null because it is dereferenced straight away.
     */
    public static void addPublicParams(RequestParams params) {
        params.addBodyParameter("plat","android");
        params.addBodyParameter("proct","tiantiantansuo_app");
        params.addBodyParameter("apiCode","4");
    }

    /**
     * This overload, for `AppRequestParams`, does nothing when `params` is null. It sends `proct`
     * as "mierapp", not "tiantiantansuo_app", and adds version and device fields.
     */
    public static void addPublicParams1(AppRequestParams params) {
        if (params != null) {

            params.addBodyParameter("plat","android");
            params.addBodyParameter("proct","mierapp");
            // Prefixing with "" turns the version code into its decimal string.
            params.addBodyParameter("versioncode",""+ DeviceUtils.getVersionCode());
            params.addBodyParameter("apiCode","4");
            params.addBodyParameter("device_uuid",DeviceUtils.getIdentification());
            // Sends the device model and OS release joined by a comma, in that order.
            params.addBodyParameter("os_version", Build.MODEL + "," + Build.VERSION.RELEASE);
            params.addBodyParameter("app_version",DeviceUtils.getVersionName());

        }
    }

    /**
     * This `RequestParams` overload sends `appId` and `imei` in place of `proct`, and has no null
     * check, so `params` must be non-null.
     */
    public static void addPublicParams1(RequestParams params) {
        params.addBodyParameter("plat", "android");
        params.addBodyParameter("appId", appId);
        params.addBodyParameter("apiCode", "4");

        // Reads the IMEI at call time, whereas `appParams` froze it at class load.
        params.addBodyParameter("imei", DeviceUtils.getIMEI());
        //添加getui的唯一标识
        params.addBodyParameter("client_id", PushManager.getInstance().getClientid(AppApplication.getInstance()));
    }

    // 最新列表
    public static final String listUrl = appApiHost + "/api/list.html";
    // 详情
    public static final String showUrl = appApiHost + "/api/show.html";
    // 相关内容
    public static final String relatedUrl = appApiHost + "/api/related.html";
    //发送手机验证码
    public static final String sendMsgUrl = appApiHost + "/api/sendmsg.html";
    //手机注册
    public static final String mobileRegisterUrl = appApiHost + "/api/mobile-register.html";
    //找回密码
    public static final String findPwdUrl = appApiHost + "/api/find-pwd.html";
    //修改密码
    public static final String editPwdUrl = appApiHost + "/api/edit-pwd.html";
    //重置密码
    public static final String resetPwdUrl = appApiHost + "/api/reset-pwd.html";
    //修改头像
    public static final String editAvatarUrl = appApiHost + "/api/edit-avatar.html";
    // 修改资料
    public static final String updateProfileUrl = appApiHost + "/api/update-profile.html";
    // 修改手机
    public static final String editMobileUrl = appApiHost + "/api/edit-mobile.html";

    // 更新检测
    public static final String upgradeUrl = appApiHost + "/api/upgrade.html";

    // 绑定手机
    public static final String bindPhoneUrl = appApiHost + "/api/bindphone.html";

    // 任务首页
    public static final String taskIndexUrl = appApiHost + "/task/index.html";

    // 任务列表
    public static final String taskReadUrl = appApiHost + "/task/read.html";

    // 收入来源
    public static final String incomeUrl = appApiHost + "/api/income.html";

    // 排行榜
    public static final String rankingUrl = appApiHost + "/api/ranking.html";

    // 分类栏目接口
    public static final String navIndexUrl = appApiHost + "/nav/index.html";

    /**
     * Query-only template. Callers append further parameters with `&`.
     */
    public static final String appJsonUrl = newsApiAppBase + "/app_json.php?plat=android&proct=tiantiantansuo_app&apiCode=4";

    //用户中心
    public static final String userInfoPageUrl = appApiHost + "/api/userinfo.html";
    //提现
    public static final String withdrawUrl = appApiHost + "/api/withdraw.html";
    //话费充值
    public static final String mobileRechargeUrl = appApiHost + "/api/mobile-recharge.html";
    //签到接口
    public static final String signInUrl = newsApiAppBase + "/sign_in.php?plat=android&proct=tiantiantansuo_app&apiCode=4";

    // 验证码
    public static final String regVerifyCodeUrl = newsApiAppBase + "/verify_code.php?act=get_reg_verify&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4";
    /**
     * Differs from `regVerifyCodeUrl` only in `act`. Both take the uid through `%s`.
     */
    public static final String wxVerifyCodeUrl = newsApiAppBase + "/verify_code.php?act=get_wx_verify&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4";

    // 任务
    public static final String missionUrl = newsApiAppBase + "/mission.php?uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4";
    /**
     * Formatted like `missionUrl`: a single `%s` for the uid.
     */
    public static final String missionMoreUrl = newsApiAppBase + "/mission_more.php?uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4";

    // 分享
    public static final String shareFormat = "REALMNAME/share.php?aid=%s&username=%s&face=%s";
    /**
     * Built as `shareUrlPrefix + uid + shareTypeSuffix + aid`, for example uid 7 and aid 9 give
     * `...apiCode=4&uid=7&type=1&aid=9`.
     */
    public static final String shareUrlPrefix = newsApiAppBase + "/share.php?plat=android&proct=tiantiantansuo_app&apiCode=4&uid=";
    public static final String shareTypeSuffix = "&type=1&aid=";
    /**
     * The same query as the prefix-plus-suffix form above without any uid, so only the article id
     * is appended.
     */
    public static final String shareUrl = newsApiAppBase + "/share.php?plat=android&proct=tiantiantansuo_app&apiCode=4&type=1&aid=";


    /**
     * `p` is `%d` and needs an integer argument, or `String.format` throws
     * `IllegalFormatConversionException`. The other three placeholders accept any value.
     */
    public static final String adjutantUrl = newsApiAppBase + "/adjutant_new.php?p=%d&military=%s&gold=%s&mission=%s&plat=android&proct=tiantiantansuo_app&apiCode=4";
    public static final String iconUrl = "http://static.siteserver.example/images/icon.png";

    /**
     * Holds the same string as `logRegAltUrl`, just as `quickLoginUrl` and `quickLoginAltUrl` hold
     * the same string.
     */
    public static final String logRegUrl = bbsApiBase + "/logreg_json.php?plat=android&proct=tiantiantansuo_app&apiCode=4";
    public static final String mobileLoginUrl = appApiHost + "/api/mobile-login.html";
    public static final String logRegAltUrl = bbsApiBase + "/logreg_json.php?plat=android&proct=tiantiantansuo_app&apiCode=4";
    public static final String quickLoginUrl = bbsApiBase + "/quick_login.php?plat=android&proct=tiantiantansuo_app&apiCode=4";
    public static final String quickLoginAltUrl = bbsApiBase + "/quick_login.php?plat=android&proct=tiantiantansuo_app&apiCode=4";
    /**
     * Both placeholders are `%s`, so `fid` and `page` may be strings or numbers.
     */
    public static final String threadJsonUrl = bbsApiBase + "/thread_json.php?fid=%s&page=%s&plat=android&proct=tiantiantansuo_app&apiCode=4";
    /**
     * `uid` is `%s` but `page` is `%d`, so the page must be passed as an integer.
     */
    public static final String myThreadJsonUrl = bbsApiBase + "/mythread_json.php?uid=%s&page=%d&plat=android&proct=tiantiantansuo_app&apiCode=4";
    public static final String viewThreadJsonUrl = bbsApiBase + "/viewthread_json.php?tid=%d&plat=android&proct=tiantiantansuo_app&apiCode=4";
    /**
     * The argument order is `tid` (integer, `%d`) then `uid` (`%s`).
     */
    public static final String deleteThreadUrl = bbsApiBase + "/delete_thread.php?tid=%d&uid=%s&plat=android&proct=tiantiantansuo_app&apiCode=4";
    /**
     * Both `tid` and `page` are `%d` and must be integers.
     */
    public static final String feedbackUrl = bbsApiBase + "/feedback.php?tid=%d&page=%d&plat=android&proct=tiantiantansuo_app&apiCode=4";
    public static final String postReplyUrl = bbsApiBase + "/post_reply.php?plat=android&proct=tiantiantansuo_app&apiCode=4";
    /**
     * Differs from `threadLaudStampOnUrl` only by the added `stamp=true`. Both take an integer
     * `tid`.
     */
    public static final String threadLaudStampUrl = bbsApiBase + "/thread_laud_stamp.php?tid=%d&plat=android&proct=tiantiantansuo_app&apiCode=4";
    public static final String threadLaudStampOnUrl = bbsApiBase + "/thread_laud_stamp.php?tid=%d&stamp=true&plat=android&proct=tiantiantansuo_app&apiCode=4";
    /**
     * Expects two integers, `tid` then `fid`.
     */
    public static final String replyLaudUrl = bbsApiBase + "/reply_laud.php?tid=%d&fid=%d&plat=android&proct=tiantiantansuo_app&apiCode=4";
    public static final String editImgUrl = bbsApiBase + "/edit_img.php?plat=android&proct=tiantiantansuo_app&apiCode=4";
    /**
     * A bare endpoint on the quanzi base with no query, like the other `quanzi*` URLs. Parameters
     * go in the request itself.
     */
    public static final String postThreadUrl = quanziApiBase + "/post_thread.php";

    public static final String appControllerUrl = dataApiBase + "/api/appcontr";

    // 论坛节点
    public static final String forumChannelListUrl = newsApiAppBase + "/forumchannelist.json";

    /**
     * The same script as `scoreTypeNineUrl` but with no `type` or `uid`, so callers add both.
     */
    public static final String scoreUrl = newsApiAppBase + "/score.php?plat=android&proct=tiantiantansuo_app&apiCode=4";

    // 系统消息
    public static final String pushMessageUrl = wapApiBase + "/AppPush/message.php";

    // 帮助
    public static final String helpUrl = newsApiAppBase + "/help.php?plat=android&proct=tiantiantansuo_app&apiCode=4";

    // 选择帮助项
    public static final String helpArticleUrl = newsApiAppBase + "/help_arc.php?id=%s&plat=android&proct=tiantiantansuo_app&apiCode=4";

    // 闪屏
    public static final String startImgUrl = newsApiAppBase + "/start_img.php?plat=android&proct=tiantiantansuo_app&apiCode=4";
    // 商品列表
    public static final String goodsListUrl = ApiUrls.bbsApiBase + "/app_goods_list.php?plat=android&proct=tiantiantansuo_app&apiCode=4&page=";

    public static final String goodsCatParam = "&cat=";

    // 商品详情
    public static final String goodsShowUrl = ApiUrls.bbsApiBase + "/app_goods_show.php?plat=android&proct=tiantiantansuo_app&apiCode=4&id=";

    /**
     * Ends in `/`, so relative attachment paths are appended without a leading slash.
     */
    public static final String attachmentsBaseUrl = "http://bbs.forumserver.example/attachments/";

    public static final String integralExchangeUrl = ApiUrls.bbsApiBase + "/app_integral_exchange.php?plat=android&proct=tiantiantansuo_app&apiCode=4";


    /**
     * These four pages on `appApiHost` carry no query, unlike `recommendPageUrl` below, which
     * already includes `publicParams`.
     */
    public static final String apprenticeUrl = appApiHost + "/app/apprentice.html";
    public static final String apprenticesUrl = appApiHost + "/app/apprentices.html";
    public static final String rateUrl = appApiHost + "/app/rate.html";
    public static final String invitationUrl = appApiHost + "/app/invitation.html";
    // 推荐页 (TuiJianActivity adds "&uid=")
    public static final String recommendPageUrl = appApiHost + "/app/recommend.html?" + publicParams;

}
