/*
 * Shows one news article inside a fragment. onCreate reads the NewsEntity from the host intent,
 * and onCreateView builds the views once and posts the detail request. showContent then renders
 * the parsed NewsContent either as a URL or as HTML with an image-click bridge. When the page
 * finishes, DetailWebViewClient loads related news and the share and hot-comment request, and
 * switches the load view to success. Fields such as newsContent, loadFailed and laudState are
 * shared with the package's handlers and callbacks. The host activity must implement HostCallback,
 * and HandlerProvider for the more-comments click.
 */
package com.evritro.app.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evritro.app.DetailsActivity1;
import com.evritro.app.ImageShowActivity1;
import com.evritro.app.R;
import com.evritro.app.VideoWebActivity;
import com.evritro.app.WebActivity;
import com.evritro.app.ads.AdSdkPlaceholder;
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
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.share.MoreSharePopup;
import com.evritro.app.config.DeviceUtils;
import com.evritro.app.util.DialogManager;
import com.evritro.app.util.FileUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.MiCaiHuLauncher;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ShareStats;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.CustomScrollView;
import com.evritro.app.view.DetailScrollView;
import com.evritro.app.view.LoadView;
import com.evritro.app.view.MyWebView;
import com.evritro.app.view.SlideSelectView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the click, list-item, scroll-bottom and font-slider listener, so onClick,
 * onItemClick, onScrollBottom and onSelect are shared entry points for many views.
 */
@SuppressLint("JavascriptInterface")
public class NewsDetailFragment2 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        DetailScrollView.ScrollBottomListener, SlideSelectView.OnSelectListener {

    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;
    /**
     * Article handed in by the host. It is non-null after onCreate, because a missing intent or a
     * missing "news" extra is replaced with an empty NewsEntity.
     */
    NewsEntity newsEntity;
    private ViewGroup rootView;
    ListView commentListView;
    MyWebView webView;
    ListView relatedListView;
    View grayLayout;
    private ProgressBar progressBar;
    LoadView loadView;
    /**
     * Set to true once success has been shown. While it is true, onPageFinished skips related
     * news, the image script and the load-view update, so later pages opened from links do not
     * repeat them.
     */
    boolean loadFailed;
    private int pageIndex;
    LinearLayout seeAllLayout;
    TextView showAllText;
    private View headerView;

    /**
     * -1 means no stored vote for this article. 0 and 1 are the laud and stamp states: showContent
     * adds them to the server counts, and toggleVote refuses further votes while either is set.
     */
    int laudState = -1;
    TextView laudText, stampText;

    View relatedLayout;
    private PopupWindow popupWindow;

    CommentAdapter commentDialog;
    private HttpUtils httpUtils;
    private HostCallback callback;

    private String type = "1";
    /**
     * Cleared when the web view follows any link and set again by onBackPress. It tells
     * onBackPress whether the article HTML has to be reloaded.
     */
    private boolean mainPageShown = true;

    /**
     * Handler() with no looper argument binds to the looper of the thread that constructs the
     * fragment, so its messages are handled there.
     */
    private Handler loadHandler = new LoadStateHandler(
            this);
    private View laudLayout;
    Activity activity;
    long startTime;// 进入此页面时的时间戳
    long loadTime;// 加载完成的时间戳

    /**
     * Null until a network callback or loadOfflineContent fills it. It is read by the handlers,
     * the JS bridge and every share action.
     */
    NewsContent newsContent;

    boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity field was stored by onAttach, which the fragment lifecycle runs before
        // onCreate.
        Intent intent = activity.getIntent();
        httpUtils = HttpHelper.getHttputils();
        if (intent == null) {
            newsEntity = new NewsEntity();
        } else {
            newsEntity = (NewsEntity) intent.getSerializableExtra("news");
            // type becomes null when the intent has no "type" extra, which replaces the "1"
            // default.
            type = intent.getStringExtra("type");
        }
        // Covers an intent without a "news" extra, so the rest of the class can call newsEntity
        // getters directly.
        if (newsEntity == null) {
            newsEntity = new NewsEntity();
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity == null)
            activity = new DetailsActivity1();
        this.activity = activity;
        // Throws ClassCastException at attach time when the host does not implement HostCallback,
        // so showContent calls callback without checks.
        callback = (HostCallback) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built and the detail request is sent only on the first call. Later calls
        // return the cached rootView without reloading.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_news_detail1, null);
            // bindViews must run first, because setupWebView uses the webView field it assigns.
            bindViews(rootView);
            setupWebView();
            requestDetail();
        }

        return rootView;
    }

    // 点赞踩相关 ↓
    boolean canShare = true;

    final void loadLaudState() {
        DbHelper helper = DbHelper.getInstance();
        // Selects the locally stored vote row whose _id equals the article id; VoteResultListener
        // receives the query result.
        String sql = "select * from " + DbConfig.newsLaudTable + " where _id=" + newsEntity.getArticle_id();
        helper.queryData_news_laud(activity, sql, new VoteResultListener(this));
    }

    /**
     * Posts the article id, type, ad id and navigation id plus the shared public parameters;
     * NewsDetailCallback gets the reply. The error page's retry click calls this again.
     */
    private void requestDetail() {
        RequestParams param = new RequestParams();
        if (newsEntity != null) {
            param.addBodyParameter("articleId", "" + newsEntity.getArticle_id());
            param.addBodyParameter("articleType", newsEntity.getArticle_type());
            param.addBodyParameter("adId", newsEntity.getAd_id());
            param.addBodyParameter("appnavId", newsEntity.getApp_nav_id());
            ApiUrls.addPublicParams1(param);
        }
        httpUtils.send(HttpMethod.POST, "http://api.newsapp.example/api/show.html", param, new NewsDetailCallback(this));
    }

    final void showContent() {
        // An article id of 0 is treated like a missing parse: the data error page is shown and no
        // view is touched.
        if (newsContent == null || newsContent.getArticle_id() == 0) {
            loadView.showErrorPage(AppApplication.getInstance().getString(R.string.dataerror));
            return;
        }
        callback.sendResult(newsContent);
        // The stored vote is not included in the server counts, so one is added to the voted side.
        // For example, laud "12" with laudState 0 shows 13. Laud and stamp must be integer
        // strings, or parseInt throws.
        if (laudState == 0) {// 以前点过赞
            laudText.setText("" + (Integer.parseInt(newsContent.getLaud()) + 1));
            stampText.setText(newsContent.getStamp());
        } else if (laudState == 1) {// 以前点过踩
            laudText.setText(newsContent.getLaud());
            stampText.setText("" + (Integer.parseInt(newsContent.getStamp()) + 1));
        } else {
            laudText.setText(newsContent.getLaud());
            stampText.setText(newsContent.getStamp());
        }
        // For types 5 and 7 the content field is a URL, which is loaded directly and also given to
        // the host. Every other type is treated as HTML.
        if ("5".equals(newsContent.getArticle_type()) || "7".equals(newsContent.getArticle_type())) {
            webView.loadUrl(newsContent.getContent());
            callback.setUrl(newsContent.getContent());
        } else {
            // Added before the HTML is loaded because a JavaScript interface only takes effect on
            // the next page load. The name must match the one the injected click script calls.
            webView.addJavascriptInterface(new ImageJsBridge(activity), "imagelistner");
            String html = webView.replaceImg(newsContent.getContent());
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

            if ("3".equals(newsContent.getArticle_type())) {
                callback.setUrl(newsContent.getCopyrightUrl());
            }
        }

        applyCommentSum(newsContent);
    }

    /**
     * Copies the server's comment count into newsEntity; getComment_sum must be an integer string,
     * or parseInt throws.
     */
    private void applyCommentSum(NewsContent json) {
        newsEntity.setComment_sum(Integer.parseInt(json.getComment_sum()));
    }

    /**
     * Rebuilds newsContent from a cached copy of the detail response. A missing file, empty text
     * or failed parse ends on an error page.
     */
    final void loadOfflineContent() {
        if (newsEntity == null) {
            loadView.showErrorPage(AppApplication.getInstance().getString(R.string.detail_refresh));
            return;
        }
        // The cache key is the detail endpoint with the article id appended without a separator.
        File result = FileUtils.getOffFileByUrl("http://api.newsapp.example/api/show.html" + newsEntity.getArticle_id());
        if (result == null) {
            loadView.showErrorPage(AppApplication.getInstance().getString(R.string.detail_refresh));
            return;
        }
        String jsonString = FileUtils.file2String(result, null);

        if (jsonString == null || "".equals(jsonString)) {
            loadView.showErrorPage(AppApplication.getInstance().getString(R.string.detail_refresh));
            return;
        }
        JsonResult jsonResult = JsonResult.parseJsonObject(jsonString);
        newsContent = NewsContent.parseJsonObject(jsonResult);

        if (newsContent != null) {
            // As elsewhere in this class, getError() being true is the case treated as displayable
            // content.
            if (newsContent.getError()) {
                showContent();
                return;
            }
        }

        // Otherwise the server's own message is shown, and the refresh text is used only when
        // nothing parsed.
        String msg = newsContent == null ? AppApplication.getInstance().getString(R.string.detail_refresh) : newsContent
                .getMessage();

        loadView.showErrorPage(msg);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        // Network images stay blocked until onPageFinished lifts the block.
        settings.setBlockNetworkImage(true);
        // AppConfig.loadState is used as an array index, so it must stay within TEXT_ZOOM's
        // bounds; onSelect writes slider positions into it.
        settings.setTextZoom(TextSizeCallback.TEXT_ZOOM[AppConfig.loadState]);
        webView.setBackgroundResource(R.color.transparent);

        // 支持缩放，默认为true。是下面那个的前提。
        settings.setSupportZoom(false);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Object exposed to page JavaScript as imagelistner; its context is the activity passed in by
     * showContent.
     */
    public class ImageJsBridge {
        private Context context;

        public ImageJsBridge(Context context) {
            super();
            this.context = context;
        }

        /**
         * Called by the injected script with the comma list of image URLs and the tapped index.
         * When getError() is true and the type is 3, any image tap opens the video activity with
         * the video URL instead.
         */
        @JavascriptInterface
        public void openImage(String imgUrls, String currLocation) {
            Intent intent = new Intent();
            if (newsContent != null && newsContent.getError() && "3".equals(newsContent.getArticle_type())) {
                intent.putExtra("videoUrl", newsContent.getVideo_url());
                intent.setClass(context, VideoWebActivity.class);
                context.startActivity(intent);
            } else {
                // Java's split drops the trailing empty entry left by the script's final comma, so
                // "a.jpg,b.jpg," gives two URLs. currLocation must be a decimal string, or
                // Integer.valueOf throws.
                String[] imgs = imgUrls.split(",");
                ArrayList<String> urls = new ArrayList<String>();
                for (String str : imgs) {
                    urls.add(str);
                }
                intent.putStringArrayListExtra("infos", urls);
                intent.putExtra("index", Integer.valueOf(currLocation));
                intent.putExtra("title", newsEntity.getArticle_title());
                intent.setClass(context, ImageShowActivity1.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Keeps http and https navigation inside the web view, hands other schemes to the system, and
     * runs the post-load steps.
     */
    private class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mainPageShown = false;// 加载过外链，就认为是不在首页了

            webView.setOnMyScrollListener(null);

            String str;
            // URLs shorter than four characters make substring throw; returning false lets the
            // WebView load them itself.
            try {
                str = url.substring(0, 4);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Any URL whose first four characters are not "http" leaves the web view; for example,
            // "tel:123" opens through an ACTION_VIEW intent. https also starts with "http", so it
            // loads in place.
            if (!TextUtils.isEmpty(str) && !str.equals("http")) {
                // Download links carry name, downurl, id and type query parameters, which are
                // passed on as name, download URL, title and app id.
                if (url.startsWith("mierdownload")) {
                    Uri uri = Uri.parse(url);

                    String name = uri.getQueryParameter("name");
                    String downurl = uri.getQueryParameter("downurl");
                    String title = uri.getQueryParameter("id");
                    String appid = uri.getQueryParameter("type");
                    MiCaiHuLauncher.getDownloadMiCaiHu().openMiCaiHu(activity, downurl, name, title, appid);
                } else {
                    Intent localIntent = new Intent();
                    localIntent.setAction("android.intent.action.VIEW");
                    localIntent.setData(Uri.parse(url));
                    // startActivity throws when no activity handles the scheme, so the failure is
                    // only logged.
                    try {
                        startActivity(localIntent);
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
            // Once a success has set loadFailed, later page finishes, for example from followed
            // links, do none of this work. After an error result the block runs again on the next
            // finish.
            if (!loadFailed) {
                super.onPageFinished(view, url);
                showRelated();
                // The click script needs the finished DOM, so it is injected here rather than when
                // the HTML is handed over.
                injectImageClickScript();
                view.getSettings().setBlockNetworkImage(false);
                if (loadView != null) {
                    if (newsContent != null && newsContent.getError()) {
                        loadFailed = true;
                        loadView.showSuccess();
                    } else {
                        loadView.showErrorPage(AppApplication
                                .getInstance().getString(R.string.detail_refresh));
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Steps back to the previous page whenever a load error is reported, before the
            // default handling.
            view.goBack();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    private static AdSdkPlaceholder sharedManager;
    private Handler sharedHandler;

    /**
     * Inflates the list header that holds the share buttons, vote counts and related news, then
     * attaches it to the comment list, so these views scroll with the comments.
     */
    private void bindViews(ViewGroup rootView) {
        headerView = activity.getLayoutInflater().inflate(R.layout.details_list_head, null);
        // 分享区域
        View sinaweibo = headerView.findViewById(R.id.detail_imageView_weibo);
        View qzone = headerView.findViewById(R.id.detail_imageView_qzone);
        View wcm = headerView.findViewById(R.id.detail_imageView_wechatmoments);
        View qq = headerView.findViewById(R.id.detail_imageView_qq);
        View wechat = headerView.findViewById(R.id.detail_imageView_weixin);

        sinaweibo.setOnClickListener(this);
        qzone.setOnClickListener(this);
        wcm.setOnClickListener(this);
        qq.setOnClickListener(this);
        wechat.setOnClickListener(this);

        grayLayout = rootView.findViewById(R.id.gray_layout);

        laudLayout = headerView.findViewById(R.id.newsDetail_zancailayout);
        commentListView = (ListView) rootView.findViewById(R.id.hotcomment_listview);
        commentListView.addHeaderView(headerView);
        loadView = (LoadView) rootView.findViewById(R.id.detail_noNet);
        showAllText = (TextView) this.rootView.findViewById(R.id.tv_showAll);
        seeAllLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_seeall);
        showAllText.setOnClickListener(new ExpandClickListener(this));

        webView = (MyWebView) rootView.findViewById(R.id.detail_webview);
        // The web view is fixed to one full screen height in pixels.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getHeightPixels());
        webView.setLayoutParams(param);

        laudText = (TextView) headerView.findViewById(R.id.newsDetail_textView_zhan);
        stampText = (TextView) headerView.findViewById(R.id.newsDetail_textView_cai);
        // 相关推荐
        relatedListView = (ListView) headerView.findViewById(R.id.aboutRemment_listview);
        relatedLayout = headerView.findViewById(R.id.newsDetail_reclayout);

        progressBar = (ProgressBar) headerView.findViewById(R.id.hot_progress);
        commentListView.setOnItemClickListener(new CommentItemClickListener(this));
        relatedListView.setOnItemClickListener(this);
        loadView.setErrorPageClickListener(this);
        laudText.setOnClickListener(this);
        stampText.setOnClickListener(this);
        scrollView = (CustomScrollView) rootView.findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new ReadTimeScrollListener(this));
    }

    /**
     * Reports a read for the current user id. It uses a new HttpHelper rather than the shared
     * httpUtils, and EmptyRequestCallback gets the reply.
     */
    final void sendReadTask() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", AppApplication.getInstance().getUserId_2());
        HttpHelper httpHelper = new HttpHelper();
        httpHelper.send(HttpMethod.POST, "http://api.newsapp.example/task/read.html", params,
                new EmptyRequestCallback(this));
    }

    private CustomScrollView scrollView;

    /**
     * 点击图片跳转到图片展示界面
     */
    private void injectImageClickScript() {

        // Collects every img's data-original attribute into one comma-terminated string and stores
        // each image's position in a myid attribute. Each click then calls imagelistner.openImage
        // with the full list and that position. For example, three images give "a,b,c," and a tap
        // on the second passes "1".
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\");" + "var imgurl='';"
                + " for(var i=0;i<objs.length;i++)  " + "{" + "imgurl+=objs[i].getAttribute('data-original')+',';"
                + "objs[i].setAttribute('myid',''+i);"// 把序列号添加到自定义属性myid中
                + "objs[i].onclick=function()     " + " {  " + "var myid=this.getAttribute('myid');  "// 获取序列号
                + "window.imagelistner.openImage(imgurl,myid);     "// 把所有的图片以数组的形式返回,和图片的序列号一起。
                + " }  " + "}" + "})()");
    }

    /**
     * Slider labels. Their order must match TEXT_ZOOM, because the chosen position becomes
     * AppConfig.loadState.
     */
    String[] fontSizeNames = new String[] {
            "小", "中", "大", "特大", "超大"};

    public void setFontSize() {

        View view = null;
        // If inflation fails, view stays null and no dialog is shown.
        try {
            view = View.inflate(activity, R.layout.setfontsize_dialog, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view != null) {
            SlideSelectView slideSelect = (SlideSelectView) view.findViewById(R.id.slideSelectView);
            slideSelect.setString(fontSizeNames);
            // Starts the slider at the saved level; a change calls onSelect.
            slideSelect.setCurrentPosition(AppConfig.loadState);
            slideSelect.setOnSelectListener(this);
            TextView textView = (TextView) view.findViewById(R.id.share_return);
            textView.setOnClickListener(new DismissDialogClickListener(this));

            DialogManager.getInstance().showNoBianDialog(activity, view);
        }
    }

    private void showRelated() {
        // Guide-soft articles skip related news and the comment and share request entirely.
        if (newsEntity != null && !newsEntity.isGuideSoft()) {
            loadRelatedNews();
            commentListView.setAdapter(null);
            commentListView.setVisibility(View.VISIBLE);
            // 热门评论随分享信息一起请求
            if (!shareRequested) {
                // shareRequested limits this to one request per fragment, even if onPageFinished
                // runs again.
                requestShareInfo();
            }
        }
    }

    private void loadRelatedNews() {
        if (newsContent != null) {
            List<NewsEntity> relatedNews = newsContent.getNew_list();
            // Related articles embedded in the detail response are used when present; otherwise
            // they are requested separately by article id and type.
            if (relatedNews != null && relatedNews.size() > 0) {
                relatedLayout.setVisibility(View.VISIBLE);
                RelatedAdapter adapter = new RelatedAdapter(relatedNews, activity);
                relatedListView.setAdapter(adapter);
                // The list sits inside the header, so its height is computed from its children;
                // 150 is passed to ScreenUtils as is.
                ScreenUtils.setListViewHeightBasedOnChildren(relatedListView, 150);
            } else {
                RequestParams param = new RequestParams();
                if (newsEntity != null) {
                    param.addBodyParameter("articleId", "" + newsEntity.getArticle_id());
                    param.addBodyParameter("articleType", newsEntity.getArticle_type());
                    ApiUrls.addPublicParams1(param);
                }
                httpUtils.send(HttpMethod.POST, "http://api.newsapp.example/api/related.html", param,
                        new RelatedNewsCallback(this));
            }
        }
    }

    @Override
    public void onSelect(int position) {
        // 字体大小选择改变事件的回调
        AppConfig.loadState = position;
        // Saves the new level with a synchronous commit. Then, only when an article is loaded, it
        // re-renders through a lazily created ContentHandler that is reused afterwards.
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                AppConfig.configFileName, Context.MODE_PRIVATE).edit();
        editor.putInt(AppConfig.textSizeKey, position);
        editor.commit();
        if (newsContent != null) {
            if (sharedHandler == null) {
                sharedHandler = new ContentHandler(this);
            }
            try {
                // Going through the handler defers the reload to its looper instead of running it
                // inside the slider callback.
                sharedHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for the header buttons, the error page, the vote counts and the ids not
        // bound in bindViews. Ids that share an action, like the two qq ids, fall through to one
        // branch.
        switch (v.getId()) {
            case R.id.error_page:
                requestDetail();
                break;
            case R.id.detail_more_comment:
                // The host activity must implement HandlerProvider; message 1 goes to its handler.
                if (activity != null)
                    ((HandlerProvider) activity).getHandler().sendEmptyMessage(1);
                break;
            case R.id.newsDetail_textView_zhan:
                toggleVote(laudText);
                break;
            case R.id.newsDetail_textView_cai:
                toggleVote(stampText);
                break;

            case R.id.image_share_pop:
                initShareView(false);
                break;
            case R.id.share_cancel:// 分享-取消
            {
                umDismissPop();
            }

                break;
            case R.id.imageView_sinaweibo:// 分享-微博
            {
                ShareStats.setSINAShareContent(activity, this.newsContent);
                umDismissPop();
            }

                break;
            case R.id.imageView_qzone:// 分享-qq空间
            {
                ShareStats.setQZONEShareContent(activity, this.newsContent);
                umDismissPop();
            }

                break;
            case R.id.imageView_qq:// 分享-qq
            case R.id.detail_imageView_qq:
                ShareStats.setQQShareContent(activity, this.newsContent);
                umDismissPop();
                break;
            // Both moments ids pass AppConfig.listTypeD and both chat ids pass listTypeC to the
            // same share helper.
            case R.id.imageView_wechatmoments: {
                ShareStats.setNativeWXShareContent(activity,
                        newsContent, AppConfig.listTypeD);
                umDismissPop();
            }

                break;

            // Copying needs loaded content, so the popup stays open while newsContent is null.
            case R.id.imageView_fuzhi: {
                if (newsContent != null) {
                    copyShareUrl();
                    umDismissPop();
                }
            }


                break;
            case R.id.imageView_jubao: {
                try {
                    jubao();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


                break;
            case R.id.imageView_wechat: {
                ShareStats.setNativeWXShareContent(activity,
                        newsContent, AppConfig.listTypeC);
                umDismissPop();
            }
                break;
            case R.id.imageView_readmode: {
                saveShareNews();
                StatService.onEvent(getActivity(), "1008", "收藏", 1);
                umDismissPop();
            }
                break;

            case R.id.detail_imageView_weibo:// 分享-微博
            {
                ShareStats.setSINAShareContent(activity, this.newsContent);
                umDismissPop();

            }
                break;
            case R.id.detail_imageView_qzone:// 分享-qq空间
            {
                ShareStats.setQZONEShareContent(activity, this.newsContent);
                umDismissPop();

            }
                break;

            case R.id.detail_imageView_wechatmoments: {
                ShareStats.setNativeWXShareContent(activity,
                        newsContent, AppConfig.listTypeD);
                umDismissPop();

            }
                break;

            case R.id.detail_imageView_weixin: {
                ShareStats.setNativeWXShareContent(activity,
                        newsContent, AppConfig.listTypeC);
                umDismissPop();

            }
                break;
        }
    }

    /**
     * Adds the article to the user's favourites only when a user is logged in; otherwise only a
     * toast is shown.
     */
    public void saveShareNews() {

        if (AppApplication.getInstance().getUserInfo() == null) {
            ToastUtil.showText("没有检测到登录账户,请重新登录");
        } else {

            RequestParams param = new RequestParams();
            param.addBodyParameter("articleId", "" + newsEntity.getArticle_id());
            param.addBodyParameter("uid", AppApplication.getInstance().getUserId_2());
            ApiUrls.addPublicParams1(param);
            HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
            httpUtils.send(HttpMethod.POST, ApiUrls.collectUrl, param, new FavoriteCallback2(this));
        }

    }

    public void jubao() {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("parameter1", ApiUrls.spreadUrl);
        getActivity().startActivity(intent);
    }

    /**
     * One vote per article: states 0 and 1 only show an already-voted toast. Otherwise the type is
     * laud or stamp, depending on which count view was tapped, and VoteCallback2 receives that
     * view. newsContent must be loaded, since its article id is read.
     */
    private void toggleVote(TextView view) {
        if (laudState == 0) {
            ToastUtil.makeText(AppApplication.getInstance().getString(R.string.cashmalladapter_yestop));
        } else if (laudState == 1) {
            ToastUtil.makeText(AppApplication.getInstance().getString(R.string.forumdetailfragment_yesdown));
        } else {
            RequestParams param = new RequestParams();
            param.addBodyParameter("articleId", "" + newsContent.getArticle_id());
            if (view.getId() == laudText.getId()) {
                param.addBodyParameter("type", "laud");
            } else {
                param.addBodyParameter("type", "stamp");
            }
            ApiUrls.addPublicParams1(param);
            httpUtils.send(HttpMethod.POST, ApiUrls.countUrl, param, new VoteCallback2(this, view));
        }
    }

    private boolean shareRequested;

    private MoreSharePopup shareDialog;

    /**
     * The flag is set before the guide-soft check, so even a skipped request is not retried;
     * HotCommentCallback gets the reply.
     */
    private void requestShareInfo() {
        shareRequested = true;
        if (!newsEntity.isGuideSoft()) {
            HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
            httpUtils.send(
                    HttpMethod.GET,
                    "http://api.share.example/api/app/article_share.php?plat=android&proct=tiantiantansuo_app&apiCode=4&aid="
                            + newsEntity.getArticle_id(), new HotCommentCallback(this));
        }

    }

    ShareGridBean shareBean;

    /**
     * Shows the progress bar and hides the comment list; hideLoading reverses both.
     */
    final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        commentListView.setVisibility(View.GONE);
    }

    final void hideLoading() {
        progressBar.setVisibility(View.GONE);
        commentListView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing once the activity is finishing. The popup is created once and reused, and the
     * gray overlay is shown along with it.
     */
    public void initShareView(boolean isCollect) {
        if (activity != null && !activity.isFinishing()) {
            if (shareDialog == null) {
                shareDialog = new MoreSharePopup(getActivity(), this, this);
            }
            grayLayout.setVisibility(View.VISIBLE);
            shareDialog.setOnDismissListener(new PopupDismissListener(this));
            shareDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Copies the share URL; when it is empty, only a failure toast is shown.
     */
    private void copyShareUrl() {
        if (newsContent != null) {
            String url = newsContent.getShareUrl_share();
            if (TextUtils.isEmpty(url)) {
                ToastUtil.makeText("复制失败");
            } else {
                DeviceUtils.copy(url, getContext());
                ToastUtil.makeText("已复制");
            }
        }
    }

    /**
     * 将webview滚动到顶部
     */
    public void scrollToTop() {
        if (webView != null)
            webView.scrollTo(0, 0);
    }

    /**
     * 添加评论
     */
    public void addComment(Comment newComment) {
    }

    @Override
    public void onDestroy() {
        // Closes any open comment dialog before the fragment is destroyed.
        if (commentDialog != null)
            commentDialog.closeCommentDialog();
        if (webView != null) {
            webView.loadUrl("http//");
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // Only the related list uses this listener, so position indexes its adapter. The new
            // detail screen receives type "2", and any failure is only logged.
            NewsEntity entity = (NewsEntity) relatedListView.getAdapter().getItem(position);
            Intent intent = new Intent(activity, DetailsActivity1.class);
            intent.putExtra("news", entity);
            intent.putExtra("type", "2");
            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onScrollBottom() {
    }

    public interface HostCallback {
        void sendResult(NewsContent json);

        void setUrl(String url);
    }

    public void umDismissPop() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }


    /**
     * 能否返回上一个界面
     */
    public boolean onBackPress() {
        // Back first goes through web history. After that, if a link was followed and the current
        // URL equals the original URL, the article HTML is reloaded. Returning false lets the host
        // handle back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (!mainPageShown) {// 当前显示的不是首页
            // 显示首页
            if (newsContent != null && webView != null
                    && webView.getUrl() != null
                    && webView.getOriginalUrl() != null
                    && webView.getUrl().equals(webView.getOriginalUrl())) {
                webView.loadDataWithBaseURL(null, newsContent.getContent(), "text/html", "utf-8", null);
                mainPageShown = true;
                return true;
            }
        }
        return false;
    }

}
