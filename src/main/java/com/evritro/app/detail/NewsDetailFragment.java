/*
 * Shows one news article inside a host activity, which must implement ShareCallback and
 * HandlerProvider. onAttach stores the activity, and onCreate then reads the article entity and
 * its type from that activity's intent. The first onCreateView builds the views and WebView and
 * posts the detail request. Loaded content is rendered either as HTML, with an image-click bridge
 * and script, or as a plain URL. When a page finishes loading, DetailWebViewClient triggers the
 * related-news load, the script injection, the image unblocking and a delayed refresh message.
 * State is shared across methods through newsEntity, newsContent and voteState, and across all
 * instances through the static uiHandler and sharePopup.
 */
package com.evritro.app.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.Config;
import com.evritro.app.DetailsActivity;
import com.evritro.app.ImageShowActivity1;
import com.evritro.app.R;
import com.evritro.app.VideoWebActivity;
import com.evritro.app.adapter.CommentAdapter;
import com.evritro.app.adapter.RelatedAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.NewsContent;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.bean.ShareGridBean;
import com.evritro.app.callback.HandlerProvider;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.TimeUtils;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.share.MoreSharePopup;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.FileUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.MiCaiHuLauncher;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ShareStats;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;
import com.evritro.app.view.DetailScrollView;
import com.evritro.app.view.LoadView;
import com.evritro.app.view.MyWebView;
import com.evritro.app.view.SlideSelectView;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件描述：新闻详情
 */
@SuppressLint("JavascriptInterface") public class NewsDetailFragment
        extends Fragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, DetailScrollView.ScrollBottomListener, SlideSelectView.OnSelectListener {

    /**
     * 新闻内容
     */
    NewsContent newsContent;

    /**
     * 当前显示的WebView页面是否是文章页面本身
     */
    private boolean atOriginalPage = true;

    public interface ShareCallback {
        void sendResult(NewsContent newsContent);

        void setUrl(String url);
    }

    /**
     * uiHandler
     */
    private static Handler uiHandler;

    /**
     * 评论赞和踩
     */
    TextView praiseText;
    /**
     * Shows the stamp (dislike) count. onClick and vote tell it apart from praiseText by view id.
     */
    TextView dislikeText;
    private View praiseLayout;

    /**
     * 最热评论列表
     */
    ListView commentList;

    /**
     * 相关新闻列表
     */
    ListView relatedList;
    /**
     * FLAG_ONE goes both to the host's handler (more comments) and to delayHandler 500 ms after a
     * page finishes. FLAG_TWO goes only to the host's handler (read mode).
     */
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;

    /**
     * ImageJsBridge
     */
    public class ImageJsBridge {
        private Context context;

        /**
         * The context is used only to start activities. The fragment passes the host activity
         * here.
         */
        public ImageJsBridge(Context context) {
            this.context = context;
        }

        /**
         * Called from page script (see injectImageClickScript) with every image's data-original
         * value joined by commas, plus the clicked image's index as a string. A type "3" article
         * whose content getError() is true opens VideoWebActivity with the video URL instead of
         * the image viewer.
         */
        @JavascriptInterface public void openImage(String imgUrls, String index) {
            Intent imageIntent = new Intent();
            if (newsContent != null && newsContent.getError() && "3".equals(newsContent.getArticle_type())) {
                imageIntent.putExtra("videoUrl", newsContent.getVideo_url());
                imageIntent.setClass(context, VideoWebActivity.class);
                context.startActivity(imageIntent);
            } else {
                // The script appends a comma after every URL, so the string ends with ",";
                // String.split drops trailing empty strings, so "a.jpg,b.jpg," yields exactly two
                // entries.
                String[] imgList = imgUrls.split(",");
                ArrayList<String> arrayList = new ArrayList<String>();
                for (String str : imgList) {
                    arrayList.add(str);
                }

                imageIntent.putStringArrayListExtra("infos", arrayList);
                // index comes from the myid attribute, which the script sets from its loop
                // counter, so "1" maps to the second URL. A non-numeric value would throw
                // NumberFormatException here.
                imageIntent.putExtra("index", Integer.valueOf(index));
                imageIntent.putExtra("title", newsEntity.getArticle_title());
                imageIntent.setClass(context, ImageShowActivity1.class);
                context.startActivity(imageIntent);
            }
        }
    }

    /**
     * 列表头部
     */
    private View headerView;

    /**
     * 评论数
     */
    private TextView commentCountText;

    /**
     * 刷新区域
     */
    LoadView loadView;

    /**
     * 热门评论加载进度
     */
    private ProgressBar hotProgress;

    /**
     * WebView
     */
    MyWebView webView;

    /**
     * rootView
     */
    private ViewGroup rootView;

    /**
     * CommentAdapter
     */
    CommentAdapter commentDialog;

    /**
     * ShareCallback
     */
    private ShareCallback callback;

    /**
     * Activity
     */
    Activity hostActivity;

    /**
     * ShareGridBean
     */
    ShareGridBean shareBean;

    /**
     * 收藏
     */
    ImageView favButton;

    /**
     * 分享
     */
    private ImageView shareButton;

    /**
     * 分享点击区域
     */
    View shareOverlay;

    /**
     * 分享 PopUpWindow
     */
    static MoreSharePopup sharePopup;

    // 文章实体
    NewsEntity newsEntity;

    // 是否已请求过分享信息
    private boolean shareRequested;

    // 网络请求工具类
    private HttpUtils httpUtils;

    // 点赞状态：-1:未操作;0:已赞;1:已踩
    int voteState = -1;
    /**
     * While true, onPageFinished skips all of its post-load steps.
     */
    boolean loadStopped;
    /**
     * The small share hint created by showSharePopup; it stays null until the hint is first shown.
     */
    private PopupWindow sharePopWindow;

    /**
     * 相关新闻的布局
     */
    View relatedLayout;

    /**
     * 文章类型：1 文章/2 相关新闻
     */
    private String newsType = "1";

    /**
     * initialize of arguments
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // hostActivity is already set here because onAttach runs before onCreate.
        super.onCreate(savedInstanceState);
        Intent intent = hostActivity.getIntent();
        httpUtils = HttpHelper.getHttputils();
        if (intent == null) {
            newsEntity = new NewsEntity();
        } else {
            // Either extra may be missing; a missing "news" is replaced below by an empty entity,
            // so newsEntity is never null after onCreate. onItemClick passes type "2".
            newsEntity = (NewsEntity) intent.getSerializableExtra("news");
            newsType = intent.getStringExtra("type");
        }

        if (newsEntity == null) {
            newsEntity = new NewsEntity();
        }

        // Writes the article id and "1" into global AppConfig fields, so the last detail page
        // created wins.
        AppConfig.cachedText = "" + newsEntity.getArticle_id();
        AppConfig.cachedContent = "1";
        // Hands the sharing library's static Config a progress dialog whose message reads "sharing
        // in progress".
        Config.OpenEditor = false;
        ProgressDialog pdialog = new ProgressDialog(getActivity());
        // 设置ProgressDialog 提示信息
        pdialog.setMessage("正在分享");
        Config.dialog = pdialog;

    }

    /**
     * 查询本地点赞状态
     */
    void loadVoteState() {
        DbHelper dbHelper = DbHelper.getInstance();
        // The article id is concatenated straight into the query, e.g. id 42 gives "select * from
        // <LAUD_TABLE> where _id=42". LikeCallback receives the lookup result.
        String sql = "select * from " + DbConfig.LAUD_TABLE + " where _id=" + newsEntity.getArticle_id();
        dbHelper.queryData_news_laud(hostActivity, sql, new LikeCallback(this));
    }

    /**
     * Load news content.
     */
    private void requestNewsDetail() {
        // The detail request, also rerun by onClick when the error page is tapped. The body
        // carries the article id, type, ad id and nav id, then the parameters added by
        // ApiUrls.addPublicParams1.
        RequestParams params = new RequestParams();
        if (newsEntity != null) {
            params.addBodyParameter("articleId", "" + newsEntity.getArticle_id());
            params.addBodyParameter("articleType", newsEntity.getArticle_type());
            params.addBodyParameter("adId", newsEntity.getAd_id());
            params.addBodyParameter("appnavId", newsEntity.getApp_nav_id());
            ApiUrls.addPublicParams1(params);
        }
        LogUtils.log("articleId--" + newsEntity.getArticle_id());
        LogUtils.log("articleType--" + newsEntity.getArticle_type());
        LogUtils.log("adId--" + newsEntity.getAd_id());
        LogUtils.log("appnavId--" + newsEntity.getApp_nav_id());
        // The response goes to ArticleLoadCallback, which holds this fragment.
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.newsapp.example/api/show.html", params, new ArticleLoadCallback(this));
    }

    /**
     * Show news content.
     */
    final void showNewsContent() {
        // Does nothing while newsContent is null, so it is safe to call before a response has
        // arrived.
        if (null != newsContent) {
            callback.sendResult(newsContent);
            commentCountText.setText(newsContent.getComment_sum());
            // Guide-soft articles hide the comment count; onContentLoaded also skips related news
            // and comments for them.
            if (newsEntity != null && newsEntity.isGuideSoft()) {
                commentCountText.setVisibility(View.GONE);
            } else {
                commentCountText.setVisibility(View.VISIBLE);
            }

            // A locally recorded vote is added on top of the server count. For example, laud "12"
            // with voteState 0 shows 13 and leaves stamp as sent. parseInt throws if the count is
            // not numeric.
            if (voteState == 0) {// -1:未操作;0:已赞;1:已踩
                praiseText.setText("" + (Integer.parseInt(newsContent.getLaud()) + 1));
                dislikeText.setText(newsContent.getStamp());
            } else if (voteState == 1) {
                praiseText.setText(newsContent.getLaud());
                dislikeText.setText("" + (Integer.parseInt(newsContent.getStamp()) + 1));
            } else {
                praiseText.setText(newsContent.getLaud());
                dislikeText.setText(newsContent.getStamp());
            }

            // Types "5" and "7" carry a URL in content and load it directly. Every other type
            // carries HTML and gets the image bridge.
            if (!("5".equals(newsContent.getArticle_type()) || "7".equals(newsContent.getArticle_type()))) {
                // The name "imagelistner" must match window.imagelistner in the script injected by
                // injectImageClickScript.
                webView.addJavascriptInterface(new ImageJsBridge(hostActivity), "imagelistner");
                String content = newsContent.getContent();
                String htmlString = webView.replaceImg(content);
                // With a null base URL, relative links in the HTML cannot resolve, so images rely
                // on absolute addresses.
                webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);

                // 类型3传入版权链接
                if ("3".equals(newsContent.getArticle_type())) {
                    callback.setUrl(newsContent.getCopyrightUrl());
                }
            } else {
                webView.loadUrl(newsContent.getContent());
                callback.setUrl(newsContent.getContent());
            }

            // Runs after rendering, so a non-numeric comment_sum fails only after the page has
            // already been loaded.
            updateCommentSum(newsContent);
        }

    }

    /**
     * Copies the server count into the entity. Integer.parseInt throws on null, empty or
     * non-numeric text.
     */
    private void updateCommentSum(NewsContent content) {
        //更新news
        newsEntity.setComment_sum(Integer.parseInt(content.getComment_sum()));
    }

    /**
     * DetailRefreshHandler
     */
    private Handler delayHandler = new DetailRefreshHandler(this);

    /**
     * Offline fallback that reads the cached detail response. The cache key is the detail endpoint
     * followed by the article id, so id 42 becomes the endpoint plus "42".
     */
    final void loadLocalNews() {
        if (newsEntity == null) {
            loadView.showErrorPage(AppApplication.getInstance().getString(R.string.detail_refresh));
        } else {
            String cacheName = "http://api.newsapp.example/api/show.html" + newsEntity.getArticle_id();
            File cacheFile = FileUtils.getOffFileByUrl(cacheName);
            // Each missing step (no cache file, empty text, failed parse) ends on the same error
            // page with the detail_refresh string.
            if (cacheFile == null) {
                loadView.showErrorPage(AppApplication.getInstance().getString(R.string.detail_refresh));
            } else {
                String result = FileUtils.file2String(cacheFile, null);
                if (result == null || "".equals(result)) {
                    loadView.showErrorPage(AppApplication.getInstance().getString(R.string.detail_refresh));
                } else {
                    newsContent = NewsContent.parseJsonObject(JsonResult.parseJsonObject(result));
                    // getError() true is the case that renders. Otherwise the content's own
                    // message is shown, or detail_refresh if parsing returned null.
                    if (newsContent != null && newsContent.getError()) {
                        showNewsContent();
                    } else {
                        String str;
                        if (newsContent == null) {
                            str = AppApplication.getInstance().getString(R.string.detail_refresh);
                        } else {
                            str = newsContent.getMessage();
                        }
                        loadView.showErrorPage(str);
                    }
                }
            }
        }

    }

    /**
     * Network images stay blocked until onPageFinished unblocks them, so the text renders before
     * pictures load.
     */
    @SuppressLint("SetJavaScriptEnabled") private void initWebView() {
        WebSettings settings = webView.getSettings();
        // 先加载文字，再加载图片
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(true);
        // AppConfig.loadState indexes TextSizeCallback.TEXT_ZOOM, so it must stay within that
        // array's bounds. onSelect writes the chosen size there.
        settings.setTextZoom(TextSizeCallback.TEXT_ZOOM[AppConfig.loadState]);
        webView.setBackgroundResource(R.color.transparent);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Link routing and the post-load steps live in DetailWebViewClient.
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

    }

    /**
     * 初始化View
     */
    private void initViews(ViewGroup rootView) {
        // listview header view
        headerView = hostActivity.getLayoutInflater().inflate(R.layout.details_list_head, null);

        // 预先拿到分享的view
        View weiboView = headerView.findViewById(R.id.detail_imageView_weibo);
        View qzoneView = headerView.findViewById(R.id.detail_imageView_qzone);
        View momentsView = headerView.findViewById(R.id.detail_imageView_wechatmoments);

        // These three header icons share onClick with the toolbar and popup share icons.
        weiboView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        momentsView.setOnClickListener(this);

        praiseLayout = headerView.findViewById(R.id.newsDetail_zancailayout);
        // The vote area, share icons and related list sit in a header of the comment list, so they
        // scroll together with the comments.
        commentList = (ListView) rootView.findViewById(R.id.hotcomment_listview);
        commentList.addHeaderView(headerView);
        loadView = (LoadView) rootView.findViewById(R.id.detail_noNet);
        shareOverlay = rootView.findViewById(R.id.gray_layout);
        webView = (MyWebView) rootView.findViewById(R.id.detail_webview);
        praiseText = (TextView) headerView.findViewById(R.id.newsDetail_textView_zhan);
        dislikeText = (TextView) headerView.findViewById(R.id.newsDetail_textView_cai);
        relatedList = (ListView) headerView.findViewById(R.id.aboutRemment_listview);

        relatedLayout = headerView.findViewById(R.id.newsDetail_reclayout);
        hotProgress = (ProgressBar) headerView.findViewById(R.id.hot_progress);

        // bind listener to views
        commentList.setOnItemClickListener(new RelatedItemClickListener(this));
        relatedList.setOnItemClickListener(this);
        loadView.setErrorPageClickListener(this);
        praiseText.setOnClickListener(this);
        dislikeText.setOnClickListener(this);
        // The comment count, share and favourite views are looked up in the host activity's
        // layout, not in rootView, so that layout must contain them.
        commentCountText = (TextView) hostActivity.findViewById(R.id.newsDetail_textView_commentSum);

        shareButton = (ImageView) hostActivity.findViewById(R.id.imageview_share);
        shareButton.setOnClickListener(this);
        favButton = (ImageView) hostActivity.findViewById(R.id.imageview_fav);
        favButton.setOnClickListener(this);
        // Runs last, after favButton is assigned, because FavoriteCallback receives this fragment.
        queryFavState();
    }

    /**
     * 查询收藏状态
     */
    private void queryFavState() {
        // Selects the whole favourites table and passes the article id separately, so getDataState
        // does the matching for this article.
        DbHelper dbHelper = DbHelper.getInstance();
        String sql = "select * from " + DbConfig.COLLECT_TABLE;
        if (newsEntity != null) {
            dbHelper.getDataState(hostActivity, sql, "" + newsEntity.getArticle_id(), new FavoriteCallback(this));
        }
    }

    /**
     * 为js注入图片点击的脚本
     */
    private void injectImageClickScript() {
        // Walks every img element and collects its data-original into one comma-terminated string.
        // It tags each image with a myid equal to its position and sets an onclick that passes the
        // full list and its own myid to the bridge. It must run after the page has loaded, so it
        // is called from onPageFinished.
        webView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\");" + "var imgurl=''; " + "for(var i=0;i<objs.length;i++)  " + "{"
                + "imgurl+=objs[i].getAttribute('data-original')+',';" + "objs[i].setAttribute('myid',''+i);" + "objs[i].onclick=function()      "
                + "{  " + "var myid=this.getAttribute('myid');  " + "window.imagelistner.openImage(imgurl,myid);      " + "}  " + "}"
                + "})()");
    }

    /**
     * Tells the host through HandlerProvider.changeUI. For non-guide articles it then loads
     * related news and shows the comment list with no adapter yet.
     */
    private void onContentLoaded() {
        ((HandlerProvider) hostActivity).changeUI();
        if (newsEntity != null && !newsEntity.isGuideSoft()) {
            loadRelatedNews();
            commentList.setAdapter(null);
            commentList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Load related news.
     */
    private void loadRelatedNews() {
        // Uses the related list embedded in the detail response when it has entries. Only when
        // that list is empty or null does it fetch it separately, with the result handled by
        // RelatedListCallback. Nothing happens while newsContent is null.
        if (newsContent != null) {
            if (newsContent.getNew_list() != null && newsContent.getNew_list().size() > 0) {
                relatedLayout.setVisibility(View.VISIBLE);
                RelatedAdapter relatedAdapter = new RelatedAdapter(newsContent.getNew_list(), hostActivity);
                relatedList.setAdapter(relatedAdapter);

                // The related list is nested inside the comment list's header, so its height is
                // set from its rows rather than left to scroll on its own.
                ScreenUtils.setListViewHeightBasedOnChildren(relatedList, 150);
            } else {
                RequestParams params = new RequestParams();
                if (newsEntity != null) {
                    params.addBodyParameter("articleId", "" + newsEntity.getArticle_id());
                    params.addBodyParameter("articleType", newsEntity.getArticle_type());
                    ApiUrls.addPublicParams1(params);
                }

                LogUtils.log("请求 相关新闻");
                httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.newsapp.example/api/related.html", params, new RelatedListCallback(this));
            }

        }
    }

    @Override
    public void onSelect(int mTextSize) {
        // The chosen size is persisted under "textSize" so it survives restarts.
        Log.e("TAG==mTextSize=", "" + mTextSize);

        SharedPreferences.Editor editor = hostActivity.getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE).edit();
        editor.putInt("textSize", mTextSize);
        editor.commit();
        // The handler is built with the previous loadState before the new size is stored, so it
        // sees both the old value (constructor) and the new one (AppConfig). The handler is kept
        // in the static uiHandler field shared by all instances.
        uiHandler = new ContentRenderHandler(this, AppConfig.loadState);
        AppConfig.loadState = mTextSize;

        try {
            uiHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cached. A second onCreateView on the same instance returns the existing
        // views without reinitialising or re-requesting.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_news_detail, null);
            initViews(rootView);
            initWebView();
            // The request is sent after the views and WebView are set up, because the response
            // path renders into them.
            requestNewsDetail();
        }

        return rootView;
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View view) {
        // One listener serves the toolbar buttons, the header share icons, the icons in the share
        // popup, the error page and the share hint.
        switch (view.getId()) {
            case R.id.imageview_fav:// 收藏
                toggleFavorite();
                // Each favourite and share tap also logs an analytics event with a fixed id and
                // label.
                StatService.onEvent(getActivity(), "1008", "收藏", 1);
                break;
            case R.id.imageview_share:// 分享
                initShareView(false);
                StatService.onEvent(getActivity(), "1009", "分享初始化", 1);
                break;
            case R.id.detail_more_comment:// 更多评论
                // Only posts FLAG_ONE to the host's handler; what happens next is up to the host.
                if (hostActivity != null) {
                    ((HandlerProvider) hostActivity).getHandler().sendEmptyMessage(FLAG_ONE);
                }
                break;
            case R.id.newsDetail_textView_zhan:
                vote(praiseText);
                break;
            case R.id.newsDetail_textView_cai:
                vote(dislikeText);
                break;
            // Each share target fills the share content from newsContent and closes the static
            // share popup. newsContent may still be null if no response has arrived.
            case R.id.imageView_sinaweibo:
                ShareStats.setSINAShareContent(hostActivity, newsContent);
                umDismissPop();
                break;
            case R.id.imageView_qzone:
                ShareStats.setQZONEShareContent(hostActivity, newsContent);
                umDismissPop();
                break;
            case R.id.imageView_qq:
                ShareStats.setQQShareContent(hostActivity, newsContent);
                umDismissPop();
                break;
            case R.id.imageView_wechatmoments:
                ShareStats.setNativeWXShareContent(hostActivity, newsContent, AppConfig.shareTypeMoments);
                umDismissPop();
                break;
            // Report only shows a success toast; no request is sent.
            case R.id.imageView_jubao:// 举报
                showReportSuccess();
                break;
            case R.id.imageView_wechat:
                ShareStats.setNativeWXShareContent(hostActivity, newsContent, AppConfig.shareTypeWechat);
                umDismissPop();
                break;
            case R.id.imageView_readmode:// 简洁模式
                if (hostActivity != null) {
                    ((HandlerProvider) hostActivity).getHandler().sendEmptyMessage(FLAG_TWO);
                }
                break;
            case R.id.detail_imageView_weibo:
                ShareStats.setSINAShareContent(hostActivity, newsContent);
                umDismissPop();
                break;
            case R.id.detail_imageView_qzone:
                ShareStats.setQZONEShareContent(hostActivity, newsContent);
                umDismissPop();
                break;
            case R.id.detail_imageView_wechatmoments:
                ShareStats.setNativeWXShareContent(hostActivity, newsContent, AppConfig.shareTypeMoments);
                umDismissPop();
                break;
            case R.id.error_page:
                requestNewsDetail();
                break;
            case R.id.tv_noshare:
                // The first tap fetches share info. Once shareBean is set, later taps open the
                // share popup directly.
                if (shareBean == null) {// 请求该资讯的分享链接
                    requestShareInfo();
                } else {
                    initShareView(false);
                }
                break;
            case R.id.image_share_pop:// 分享
                initShareView(false);
                break;
            default:
                break;
        }
    }

    private void showReportSuccess() {
        ToastUtil.makeText(R.drawable.handle_success, "举报成功");
    }

    /**
     * 点赞
     */
    private void vote(TextView textView) {
        // Only one vote is allowed per article. Once voteState is 0 or 1, taps just show a toast
        // saying the user has already voted up or down.
        if (voteState == 0) {
            ToastUtil.makeText(AppApplication.getInstance().getString(R.string.cashmalladapter_yestop));
        } else if (voteState == 1) {
            ToastUtil.makeText(AppApplication.getInstance().getString(R.string.forumdetailfragment_yesdown));
        } else {
            RequestParams params = new RequestParams();
            // type	laud--顶，stamp--踩
            params.addBodyParameter("articleId", "" + newsContent.getArticle_id());
            if (textView.getId() == praiseText.getId()) {
                params.addBodyParameter("type", "laud");
            } else {
                params.addBodyParameter("type", "stamp");
            }
            ApiUrls.addPublicParams1(params);

            // VoteCallback gets the tapped view so the response can update that count.
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.VOTE_URL, params, new VoteCallback(this, textView));
        }
    }

    /**
     * 在文章详情页，请求分享数据
     */
    private void requestShareInfo() {
        // The flag is set even for guide-soft articles, for which no request is sent. The response
        // goes to CommentListCallback.
        shareRequested = true;
        if (!newsEntity.isGuideSoft()) {// 不是导流下载
            HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.GET,
                                                  "http://api.share.example/api/app/article_share.php?plat=android&proct=tiantiantansuo_app&apiCode=4&aid=" + newsEntity.getArticle_id(),
                                                  new CommentListCallback(this));
        }
    }

    /**
     * Show loading effect in commentList.
     */
    final void showLoading() {
        // showLoading and hideLoading swap the progress bar and the comment list, so only one of
        // them is visible at a time.
        hotProgress.setVisibility(View.VISIBLE);
        commentList.setVisibility(View.GONE);
    }

    /**
     * Hide loading effect in commentList.
     */
    final void hideLoading() {
        hotProgress.setVisibility(View.GONE);
        commentList.setVisibility(View.VISIBLE);
    }

    public void showFontext() {
        // Returns early until content and views exist, so the text-size dialog never opens on an
        // empty page.
        if (newsContent == null || webView == null || hostActivity == null) {
            return;
        }

        int mTextSize = AppConfig.loadState;
        ContentRenderHandler mHandler = new ContentRenderHandler(this, mTextSize);
        // The dialog gets the config preferences and a ContentRenderHandler built with the current
        // size.
        DialogUtils.showSetTextSize(hostActivity, hostActivity.getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE), mHandler);
    }

    public void setReadMode() {
        if (rootView == null || newsContent == null) {
            return;
        }

        // Reloads the raw HTML without MyWebView.replaceImg and without adding the image bridge
        // again.
        webView.loadDataWithBaseURL(null, newsContent.getContent(), "text/html", "utf-8", null);
        RelatedAdapter relatedAdapter = new RelatedAdapter(newsContent.getNew_list(), hostActivity);
        relatedList.setAdapter(relatedAdapter);

        // 改变背景色，配合字体显示
        loadView.flushView();
        // Re-skins the vote buttons, header, divider, favourite and share icons and the share area
        // for day or night according to AppConfig.isDayMode.
        if (AppConfig.isDayMode) {
            dislikeText.setBackgroundResource(R.drawable.zan_cai_bg_day);
            praiseText.setBackgroundResource(R.drawable.zan_cai_bg_day);
            headerView.setBackgroundColor(getResources().getColor(R.color.activity_bg_color));
            favButton.setImageResource(R.drawable.article_like_day);
            shareButton.setImageResource(R.drawable.article_share_day);
            View vLine = headerView.findViewById(R.id.view_bule_line);
            vLine.setBackgroundColor(getResources().getColor(R.color.divider_day));
            if (rootView != null) {
                rootView.setBackgroundColor(getResources().getColor(R.color.activity_bg_color));
                rootView.findViewById(R.id.detail_share_layout).setBackgroundResource(R.drawable.share_bg_day);
            }
        } else {
            dislikeText.setBackgroundResource(R.drawable.zan_cai_bg_night);
            praiseText.setBackgroundResource(R.drawable.zan_cai_bg_night);
            headerView.setBackgroundColor(getResources().getColor(R.color.activity_bg_color_night));
            favButton.setImageResource(R.drawable.article_like_night);
            shareButton.setImageResource(R.drawable.article_share_night);
            View vLine = headerView.findViewById(R.id.view_bule_line);
            vLine.setBackgroundColor(getResources().getColor(R.color.divider_night));
            if (rootView != null) {
                rootView.setBackgroundColor(getResources().getColor(R.color.activity_bg_color_night));
                rootView.findViewById(R.id.detail_share_layout).setBackgroundResource(R.drawable.share_bg_night);
            }
        }

    }

    public void initShareView(boolean fromCollect) {
        // A new popup is created on every call and stored in the static field, so the static
        // umDismissPop can close whichever popup is current.
        sharePopup = new MoreSharePopup(getActivity(), this, this);

        // Showing is skipped while the host is finishing, because a popup cannot attach to a
        // window that is going away. PopupHideListener receives this fragment when the popup is
        // dismissed.
        if (hostActivity != null && !hostActivity.isFinishing()) {
            shareOverlay.setVisibility(View.VISIBLE);
            sharePopup.setOnDismissListener(new PopupHideListener(this));
            sharePopup.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(Object value) {
        // Doubles each single quote, so O'Neil becomes O''Neil. Any object is stringified first,
        // so null becomes "null".
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 收藏
     */
    private void toggleFavorite() {
        // Adding is tried first. When the insert reports failure, the article is treated as
        // already favourited and its row is deleted instead, so one button toggles both ways.
        if (newsEntity == null) {
            ToastUtil.showText("数据错误,收藏失败");
        } else {
            // 数据存入数据库
            String sql2 = "insert into " + DbConfig.COLLECT_TABLE + "(_id, uid, title, img, allType) values (?, ?, ?, ?, '1')";
            DbHelper dbhelper = DbHelper.getInstance();
            // Placeholders are bound in order: article id, current user id, title, first picture;
            // allType is always '1'.
            if (dbhelper.changeData(hostActivity, sql2, String.valueOf(newsEntity.getArticle_id()),
                    String.valueOf(AppApplication.getInstance().getCurrentUserId()), newsEntity.getArticle_title(), newsEntity.getPicOne())) {
                favButton.setImageResource(R.drawable.article_like_h);
                ToastUtil.makeText(R.drawable.collect_add, "收藏成功");

                // 首次收藏时弹出分享
                boolean isFirst = UserInfoStore.getIsFirstByPamars(getActivity().getSharedPreferences(AppConfig.configFileName, Context.MODE_PRIVATE),
                                                                   AppConfig.saveIsFirstKey, true);

                if (isFirst) {
                    initShareView(true);
                }

                // 收藏计次
                String url = String.format(ApiUrls.countTypeUrl, "" + newsEntity.getArticle_id(), "collect_sum");
                httpUtils.send(HttpRequest.HttpMethod.POST, url, new EmptyCallback(this));

            } else {// 执行的是删除操作
                StringBuilder sql3 = new StringBuilder();
                sql3.append("delete from ").append(DbConfig.COLLECT_TABLE).append(" where _id=").append(newsEntity.getArticle_id());
                // The delete uses the article id alone, so it removes the row for that id whoever
                // the user is.
                if (dbhelper.changeData(hostActivity, sql3.toString())) {
                    if (AppConfig.isDayMode) {
                        favButton.setImageResource(R.drawable.article_like_day);
                    } else {
                        favButton.setImageResource(R.drawable.article_like_night);
                    }
                    ToastUtil.makeText(R.drawable.collect_remove, AppApplication.getInstance().getString(R.string.circledetailactivity_collectcancel));
                }
                else {
                    ToastUtil.makeText(R.drawable.handle_fail, AppApplication.getInstance().getString(R.string.newforumcommentadapter_fail));
                }
            }
        }
    }

    /**
     * @description 滚动方法
     */
    public void scrollToTop() {
        // Scrolls only the WebView; the comment list keeps its position.
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    /**
     * @description 评论之后新增一条评论
     */
    public void addComment(Comment comment) {
        // Increments the displayed count locally without refetching. A non-numeric count leaves
        // the display unchanged.
        if (newsContent != null) {
            try {
                int count = Integer.parseInt(newsContent.getComment_sum()) + 1;
                newsContent.setComment_sum("" + count);
                commentCountText.setText("" + count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param activity onAttach
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity == null) {
            hostActivity = new DetailsActivity();
        } else {
            hostActivity = activity;
        }
        // The host must implement ShareCallback, otherwise this cast throws ClassCastException.
        // hostActivity is set before super.onAttach so that onCreate can use it.
        callback = (ShareCallback) hostActivity;
        super.onAttach(hostActivity);
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        // Closes any open comment dialog from the adapter before the fragment goes away.
        if (commentDialog != null) {
            commentDialog.closeCommentDialog();
        }
        if (null != webView) {
            webView.loadUrl("http//");
        }

        super.onDestroy();
    }

    /**
     * onItemClick
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes relatedList's own adapter, which has no header. The chosen item opens a
        // new DetailsActivity with type "2". Any failure is logged and the click is ignored.
        try {
            NewsEntity newsEntity = (NewsEntity) relatedList.getAdapter().getItem(position);
            Intent intent = new Intent(hostActivity, DetailsActivity.class);
            intent.putExtra("news", newsEntity);
            intent.putExtra("type", "2");
            startActivity(intent);
            hostActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    /**
     * Show share popup dialog.
     */
    private void showSharePopup() {
        int[] location = new int[2];
        // Does nothing while the hint is already showing.
        if (shareButton != null && (sharePopWindow == null || !sharePopWindow.isShowing())) {
            Intent intent = getActivity().getIntent();
            boolean isPush = intent.getBooleanExtra("isPush", false);
            // Entries from a push notification skip the limit and record nothing. Other entries
            // show the hint at most once per calendar day: if today's date string matches
            // "share_pop_win" the method returns, otherwise today is written first and the hint is
            // shown.
            if (!isPush) {
                // 非推送进入时每天只弹一次
                String curTime = TimeUtils.getStrTime_ymd("" + System.currentTimeMillis() / 1000);
                SharedPreferences sharepreference = AppApplication.getInstance().getSharedPreferences("useInfo", 0);
                String time = sharepreference.getString("share_pop_win", "");
                if (curTime.equals(time)) {
                    return;
                }
                sharepreference.edit().putString("share_pop_win", curTime).commit();
            }

            shareButton.getLocationOnScreen(location);

            View contentView = getActivity().getLayoutInflater().inflate(R.layout.share_pop, null);
            ImageView imageView = (ImageView) contentView.findViewById(R.id.image_share_pop);
            imageView.setOnClickListener(this);
            sharePopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sharePopWindow.setOutsideTouchable(true);
            sharePopWindow.setFocusable(false);
            // Places the hint above the share button. For example, with the button at (900, 1700),
            // an image 120×60 px and 50 dp = 150 px at density 3, it shows at (900−60,
            // 1700−150−10) = (840, 1540).
            sharePopWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, location[0] - ScreenUtils.getViewW(imageView) * 8 / 16, location[1] - ScreenUtils
                    .dip2px(hostActivity, 50.0F) - ScreenUtils.getViewH(imageView) / 6);
        }
    }

    /**
     * @see DetailScrollView.ScrollBottomListener#onScrollBottom()
     */
    @Override
    public void onScrollBottom() {
        // Both branches reach showSharePopup only when the hint is absent or hidden and the host
        // is not finishing.
        if (sharePopWindow == null && !hostActivity.isFinishing()) {
            showSharePopup();
        } else if (sharePopWindow != null && !sharePopWindow.isShowing() && !hostActivity.isFinishing()) {
            showSharePopup();
        }
    }

    /**
     * 消失
     */
    public void dismissPop() {
        if (sharePopWindow != null && sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
        }
    }

    /**
     * 消失
     */
    public static void umDismissPop() {
        // Static so that share taps in onClick can close the popup held in the static sharePopup
        // field.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    /**
     * on back press
     */
    public boolean onBackPress() {
        // Returns true when it handled the back press. WebView history is used first. Next, if a
        // link replaced the article and the current URL equals the original, the article HTML is
        // reloaded. Otherwise it returns false and the host handles back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (!atOriginalPage && newsContent != null && webView != null && webView.getUrl() != null && webView.getOriginalUrl() != null && webView.getUrl()
                .equals(webView.getOriginalUrl())) {
            // Reloads the raw HTML without replaceImg, as setReadMode does.
            webView.loadDataWithBaseURL(null, newsContent.getContent(), "text/html", "utf-8", null);
            atOriginalPage = true;
            return true;
        } else {
            return false;
        }
    }

    private class DetailWebViewClient
            extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any navigation marks the article as left, which enables onBackPress's reload branch,
            // and detaches the custom scroll listener.
            atOriginalPage = false;
            webView.setOnMyScrollListener(null);
            String prefix = "";
            try {
                // URLs shorter than four characters throw here. Returning false then lets the
                // WebView handle them itself.
                prefix = url.substring(0, 4);
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }

            // http开头均显示在本webview里
            if (!TextUtils.isEmpty(prefix) && !prefix.equals("http")) {
                // A "mierdownload" link is split into its name, downurl, id and type query
                // parameters, and these are handed to MiCaiHuLauncher.
                if (url.startsWith("mierdownload")) {
                    Uri uri = Uri.parse(url);
                    String name = uri.getQueryParameter("name");
                    String downurl = uri.getQueryParameter("downurl");
                    String id = uri.getQueryParameter("id");
                    String type = uri.getQueryParameter("type");

                    MiCaiHuLauncher micaihu = MiCaiHuLauncher.getDownloadMiCaiHu();
                    micaihu.openMiCaiHu(hostActivity, downurl, name, id, type);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    // Other schemes go to an ACTION_VIEW intent. If no app can handle it, the
                    // exception is logged and the link is dropped.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            } else {
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The order matters. The script is injected only once the img elements exist, images
            // are unblocked after that, and FLAG_ONE reaches delayHandler 500 ms later.
            if (!loadStopped) {
                super.onPageFinished(view, url);
                onContentLoaded();
                injectImageClickScript();
                view.getSettings().setBlockNetworkImage(false);
                delayHandler.sendEmptyMessageDelayed(FLAG_ONE, 500);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failed load steps back in the WebView history instead of leaving an error page
            // showing.
            view.goBack();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
