/*
 * Shows an image-set article as a paged viewer, one image and its caption at a time, moved by
 * vertical swipes or a next arrow. onCreate reads the ImgList from the intent, wires the views and
 * fetches the detail JSON over HTTP. A parse error, a non-"0" error field or a network failure
 * falls back to a cached file for the same request. A good detail fills imageUrls and a parallel
 * bitmaps list that ImageLoadTask threads complete in the background, while switchImage,
 * showCurrentImage and the AnimationListener callbacks chain slide, image and caption animations
 * before updateScrollState re-arms the swipe gestures. currentIndex is shared by paging, sharing,
 * download and the loaders, popup and dialog clicks all return to onClick, and background music
 * follows the checkbox, the lifecycle and a stored preference.
 */
package com.evritro.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ImageDetailBean;
import com.evritro.app.bean.ImgList;
import com.evritro.app.bean.NewsContent;
import com.evritro.app.config.AppConfig;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.media.MusicPlayer;
import com.evritro.app.util.CommentDialog;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.FileUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ShareStats;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.DetailScrollView;
import com.evritro.app.view.DetailScrollView.ScrollBottomListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美图详情页
 */
public class ImagesDetail_h5 extends BaseActivity implements TextWatcher, OnClickListener,
        AnimationListener,OnCheckedChangeListener, ScrollBottomListener {
    Map<String, String> headers = new HashMap<String, String>();
    /**
     * True while the content is taller than the viewport or a drag or forward page change is under
     * way; ACTION_DOWN arms the next-page swipe only when this is false and wasAtBottom is true.
     */
    private boolean scrolling;

    /**
     * Taken from the "imgList" extra; its id builds the detail request and cache lookup and is the
     * _id of collect rows.
     */
    private ImgList article;

    @ViewInject(2131165603)
    TextView commentCountText; // 评论数

    /**
     * Shows "current/total", for example "3/8" when currentIndex is 2 of eight images.
     */
    TextView pageIndicator;

    /**
     * Loaded from the "music_play" preference (default true) and set true when the checkbox is
     * checked; unchecking only pauses, leaving it true.
     */
    private boolean musicOn;

    DetailScrollView scrollView;

    private Dialog shareDialog;
    private CommentDialog commentDialog;

    private CheckBox musicCheckBox;
    private SharedPreferences prefs;

    /**
     * Index-aligned with bitmaps: slot i of bitmaps holds the decoded image for imageUrls[i], or
     * null while it is not loaded yet.
     */
    List<String> imageUrls;
    List<Bitmap> bitmaps;

    private RelativeLayout indicatorLayout;
    RelativeLayout imageLayout;

    /**
     * Chooses the filled or empty collect icon in the popup menu and is updated by collectArticle.
     */
    boolean saved; // 判断该文章是否被收藏

    @ViewInject(R.id.imagedet_detail_progressBar)
    ProgressBar loadingBar;
    @ViewInject(R.id.imagedet_sendcomment_tv)
    View commentEntry;
    @ViewInject(R.id.imagedet_share_tv)
    TextView shareButton1;
    @ViewInject(R.id.imagedet_cpmment_desc)
    TextView descText;

    private TextView titleText;

    // 弹出评论输入框
    private EditText inputEdit;
    private TextView sendButton;
    /**
     * Zero-based page on screen; the paging branches keep it at most imageUrls.size() - 1 and at
     * least 0.
     */
    int currentIndex;

    /**
     * Starts at 0, so the first pickRandomAnimation call never returns the first animation.
     */
    private int lastAnimIndex;

    private PopupWindow popupWindow;

    ImageView mainImage;
    ImageDetailBean detailBean;
    LinearLayout descLayout;
    TextView prevHint;
    TextView nextHint;
    ProgressBar nextLoading;
    ImageView nextArrow;

    private List<Animation> animations;

    private MusicPlayer musicPlayer;

    /**
     * Volatile because ImageLoadTask threads read it from the background to stop retrying once
     * onDestroy has run.
     */
    private volatile boolean destroyed;

    /**
     * Lets appendImages start music only when the detail arrives while the activity is in the
     * foreground.
     */
    private boolean resumed;

    /**
     * True when the scroll view was at the top at the last ACTION_UP or updateScrollState; enables
     * the swipe back to the previous page.
     */
    private boolean atTop;
    private float touchStartY;
    /**
     * Whether the content was fully scrolled to the bottom before the current gesture; read on
     * ACTION_DOWN before being refreshed.
     */
    private boolean wasAtBottom;
    /**
     * Armed on ACTION_DOWN and cleared by any downward move; a forward swipe needs it on
     * ACTION_UP.
     */
    private boolean pendingNext;
    /**
     * Signed vertical travel in pixels since ACTION_DOWN, positive when the finger moves down the
     * screen.
     */
    private int dragDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: readArticleFromIntent reads the intent into article before
        // checkCollected runs; restoreMusicState needs prefs and musicCheckBox from
        // initViews; fetchDetail needs article for its URL.
        super.onCreate(savedInstanceState);
        setNeedBackGesture(true);
         setContentView(R.layout.imagedetail_new);
        initAnimations();
        readArticleFromIntent();
        // checkCollected runs before initViews, while article is still unset, so its
        // guard on article is false here and saved stays false at this point.
        checkCollected();
        initViews();
        restoreMusicState();
        fetchDetail();
    }

    /**
     * 读取传入的文章信息
     */
    private void readArticleFromIntent() {
        // getSerializableExtra returns null when the extra is absent, so an intent without
        // "imgList" leaves article null.
        Intent intent = getIntent();
        if (intent != null) {
            article = (ImgList) intent.getSerializableExtra("imgList");
        } else {
            article = new ImgList();
        }
        // The id and the type "1" go into static fields of ShareStats and AppConfig; the + ""
        // turns the id into a String.
        ShareStats.articleId = article.getArticle_id() + "";
        AppConfig.currentArticleType = "1";
    }

    private void initViews() {
        // Fills the @ViewInject fields (commentCountText, loadingBar, commentEntry, shareButton1,
        // descText); nothing may touch them before this call.
        ViewUtils.inject(this);
        // Created empty here so appendImages can add to it and the size checks in paging never see
        // null.
        imageUrls = new ArrayList<String>();

        mainImage = (ImageView) findViewById(R.id.imagedetail_main_iv);
        imageLayout = (RelativeLayout) findViewById(R.id.image_description_layout);
        ImageView back = (ImageView) findViewById(R.id.imagedetail_back_iv);
        scrollView = (DetailScrollView) findViewById(R.id.imagedet_detail_scrollview);
        // The scroll view calls onScrollBottom when it reaches the bottom, which arms the
        // next-page swipe.
        scrollView.setScrollBottomListener(this);

        nextArrow = (ImageView) findViewById(R.id.read_more_iv);
        nextArrow.setOnClickListener(this);

        nextHint = (TextView) findViewById(R.id.next_article_button);
        prevHint = (TextView) findViewById(R.id.prev_article_button);
        nextLoading = (ProgressBar) findViewById(R.id.read_more_progress);

        titleText = (TextView) findViewById(R.id.imagedet_detail_comment);
        indicatorLayout = (RelativeLayout) findViewById(R.id.image_description);
        descLayout = (LinearLayout) findViewById(R.id.imagedet_detail_comment_list);

        back.setOnClickListener(this);
        pageIndicator = (TextView) findViewById(R.id.page_indicator);

        musicCheckBox = (CheckBox) findViewById(R.id.music_checkbox);
        musicCheckBox.setOnCheckedChangeListener(this);

        // Mode 0 is Context.MODE_PRIVATE; this file holds the "music_play" flag read in
        // restoreMusicState and written in onDestroy.
        prefs = getSharedPreferences("useInfo", 0);
    }

    /**
     * 获取文章详细
     */
    private void fetchDetail() {
        // The article id is appended to the request path, and loadCachedDetail looks up its
        // offline file with the same string, so the two must stay identical.
        HttpHelper.getHttputils().send(HttpMethod.GET, "http://api.news.example/api/show" + article.getArticle_id(),
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // A parse exception leaves detailBean as it was, which is null on a
                            // first load, so the check below routes to the cache.
                            detailBean = JSONObject.parseObject(responseInfo.result, ImageDetailBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if ((detailBean != null) && detailBean.getError().equals("0")) {
                            bindDetail();
                            appendImages(detailBean.getImgurls());
                        } else {
                            // 4 is View.INVISIBLE; the spinner is hidden before the cache is tried
                            // so a cache failure does not leave it spinning.
                            loadingBar.setVisibility(4);
                            loadCachedDetail();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadingBar.setVisibility(4);
                        // 网络失败后显示本地数据
                        loadCachedDetail();
                    }
                });

    }

    final void loadCachedDetail() {
        // getOffFileByUrl returning null means no cached copy exists; an empty or unreadable file
        // is treated the same and shows the failure toast.
        File cachefile = FileUtils.getOffFileByUrl("http://api.news.example/api/show" + article.getArticle_id());
        if (cachefile == null) {
            ToastUtil.showText(getResources().getString(R.string.loaded_failed));
        } else {
            String result = FileUtils.file2String(cachefile, null);
            if (result == null || "".equals(result)) {
                ToastUtil.makeText(getResources().getString(R.string.loaded_failed));
            } else {
                try {
                    detailBean = JSONObject.parseObject(result, ImageDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same acceptance rule as the network path: a parsed bean whose error field is
                // "0"; bindDetail runs before appendImages on both paths.
                if (detailBean != null && detailBean.getError().equals("0")) {
                    bindDetail();
                    appendImages(detailBean.getImgurls());
                } else {
                    loadingBar.setVisibility(4);
                    ToastUtil.showText(getResources().getString(R.string.loaded_failed));
                }
            }
        }
    }

    final void bindDetail() {
        // The share icon gets its listener only here, so the popup menu cannot open before
        // detailBean exists.
        ImageView share = (ImageView) findViewById(R.id.imagedetail_share_iv);
        share.setOnClickListener(this);

        titleText.setText(article.getArticle_title());
        commentCountText.setText(article.getComment_sum());

        // Total comes from the image URL count, for example "1/8" for eight images; later pages
        // are set in showCurrentImage.
        pageIndicator.setText("1/" + detailBean.getImgurls().size());

        // Only the first caption is shown here, and only when the desc list is present and
        // non-empty.
        if (detailBean.getDesc() != null && detailBean.getDesc().size() > 0) {
            descText.setText(detailBean.getDesc().get(0));
        }
    }
    /**
     * 弹出功能对话框组
     */
    private void showPopupMenu(ImageView view) {
        // Builds a fresh popup each time with comment, share, collect and download actions; every
        // one of those cases in onClick dismisses it and sets popupWindow to null.
        View contentView = getLayoutInflater().inflate(R.layout.imagedetail_popupwindow, null);
        TextView commentBtn = (TextView) contentView.findViewById(R.id.imagedetail_popup_write);
        commentBtn.setOnClickListener(this);

        TextView shareBtn = (TextView) contentView.findViewById(R.id.imagedetail_popup_share);
        shareBtn.setOnClickListener(this);

        TextView collectBtn = (TextView) contentView.findViewById(R.id.imagedetail_popup_collect);
        collectBtn.setOnClickListener(this);
        Drawable drawableLeft = null;
        if (saved) { //改变textview的样式
            drawableLeft = getResources().getDrawable(R.drawable.selete_image_collect);
        } else {
            drawableLeft = getResources().getDrawable(R.drawable.un_selete_image_collect);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // intrinsic minimum size first.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        collectBtn.setCompoundDrawables(drawableLeft, null, null, null);

        TextView downloadBtn = (TextView) contentView.findViewById(R.id.imagedetail_popup_download);
        downloadBtn.setOnClickListener(this);

        // Focusable with a non-null background so a touch outside or the back key closes it; it
        // drops down directly under the tapped share icon.
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000fff));
        popupWindow.showAsDropDown(view, 0, 0);
    }

    /**
     * 分享版面
     */
    private void showShareDialog() {
        // Built on first use and reused; ShareStats builds the view with this activity as
        // listener, so taps on share targets arrive in onClick.
        if (shareDialog == null) {
            View contentView = ShareStats.getShareDialogView(this, false, this);
            if (contentView != null) {
                shareDialog = new AlertDialog.Builder(this).create();
                shareDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
                // Showing a dialog on a finishing activity would fail, so show is skipped then;
                // layout, animation, bottom gravity and content are applied after show, replacing
                // the AlertDialog's own content with the share view at full screen width.
                if (!isFinishing()) {
                    shareDialog.show();
                    Window window = shareDialog.getWindow();
                    window.setWindowAnimations(R.style.dialogWindowAnim);
                    window.setLayout(ScreenUtils.getWidthPixels(), LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM); // 设置对话框置底
                    window.setContentView(contentView);
                }
            }
        } else {
            if (!isFinishing()) {
                shareDialog.show();
            }
        }
    }

    /**
     * Returns null until detailBean is loaded. Caption and image follow the current page, for
     * example page 3 shares desc[2] and imgurls[2], and every share URL field gets the same
     * share_url. The article id must be numeric or Integer.parseInt throws.
     */
    private NewsContent buildShareContent() {
        NewsContent detailBeans =null;
        if (detailBean != null) {
           detailBeans = new NewsContent();
            detailBeans.setShare_abstract(detailBean.getDesc().get(currentIndex));
            detailBeans.setShare_img(detailBean.getImgurls().get(currentIndex));
            detailBeans.setShare_url(detailBean.getShare_url());
            detailBeans.setTitle(article.getArticle_title());
            detailBeans.setShare_url(detailBean.getShare_url());
            detailBeans.setShareUrl_share(detailBean.getShare_url());
            detailBeans.setShare_wx_url(detailBean.getShare_url());
            detailBeans.setArticle_id(Integer.parseInt(article.getArticle_id()));
        }      
        return detailBeans;
    }

    /**
     * 下载图片到本地
     */
    private void downloadImage() {
        // 1.获取图片url
        String url = detailBean.getImgurls().get(currentIndex);
        // 2.根据url地址，获取图片路径
        String target = AppConfig.imgDir + AppConfig.fileSeparator + url.substring(url.lastIndexOf("/")+1);
        // 3.下载图片
        HttpHelper.getHttputils().download(url, target, true, true, new RequestCallBack<File>() {

            // Called once the file, named after the URL's last path segment (for example pic.jpg
            // from .../img/pic.jpg), is written under AppConfig.imgDir; failure shows nothing.
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                ToastUtil.makeText(getResources().getString(R.string.savephoto));
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * 收藏文章
     */
    private void collectArticle() {
        // The collect table's five columns; allType 2 is an image set.
        String insert_sql = "insert into " + DbConfig.collectTable + "(_id, uid, title, img, allType) values (?, ?, ?, ?, '2')";

        // A failed insert is handled as an already-collected article: the row with this _id is
        // deleted instead, so repeated taps on collect toggle the state.
        DbHelper dm = DbHelper.getInstance();
        boolean state = dm.changeData(this, insert_sql, article.getArticle_id(),
                String.valueOf(AppApplication.getInstance().getCurrentUserId()), article.getArticle_title(), getThumbAt(0));
        if (state) {
            ToastUtil.makeText(R.drawable.select, getResources().getString(R.string.collected_success));
            saved = true;
        } else {
            String delete_sql = "delete from " + DbConfig.collectTable + " where _id='"
                    + escapeSql(article.getArticle_id()) + "'";
            if (dm.changeData(this, delete_sql)) {
                ToastUtil.makeText(R.drawable.unselect,
                        getResources().getString(R.string.collect_cancel));
            }
            // saved becomes false even when the delete also fails; only the toast depends on the
            // delete result.
            saved = false;
        }
    }

    // 转义 SQL 字符串中的单引号
    private static String escapeSql(String value) {
        // Doubles single quotes so the id stays inside its quoted literal, for example a'b becomes
        // a''b.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Any exception (null thumb list, index out of range, non-String element) is swallowed and ""
     * is returned.
     */
    private String getThumbAt(int index) {
        String value = "";
        try {
            value = (String) article.getArticle_thumb().get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 评论
     */
    private void showCommentDialog() {
        // The dialog is created once with this activity and reused, so its text and state carry
        // over between openings.
        if (commentDialog == null)
        commentDialog = new CommentDialog(this, this);
        commentDialog.showDialog("", null, null);
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for the activity's own views, the popup menu, the share dialog view and
        // the comment dialog, told apart only by view id.
        switch (v.getId()) {
        case R.id.imagedetail_back_iv:
            onBackPressed();
            break;

        case R.id.imagedetail_share_iv: // 展示popupwindow
            showPopupMenu((ImageView) v);
            break;

        // 下一张图片
        case R.id.read_more_iv:
            // The arrow moves forward only when a next page exists; on the last page currentIndex
            // is pinned, for example 4 for five images.
            if (currentIndex < imageUrls.size() - 1) {
                currentIndex++;
                switchImage(true);
            } else {
                currentIndex = imageUrls.size() - 1;
            }
            break;

        case R.id.imagedet_share_tv:
            showCommentDialog();
            break;

        // 评论列表
        case R.id.imagedet_sendcomment_tv: {
            // Needs detailBean loaded; the comment list gets the first caption and first image,
            // not the current page.
            Intent intent = new Intent(this, ImagesCommentActivity.class);
            intent.putExtra("id", article.getArticle_id());
            intent.putExtra("share_desc", detailBean.getDesc().get(0));
            intent.putExtra("share_imgurls", detailBean.getImgurls().get(0));
            intent.putExtra("share_url", detailBean.getShare_url());
            intent.putExtra("share_title", article.getArticle_title());
            startActivity(intent);
            break;
        }

        // Each popup action dismisses and forgets the popup, so showPopupMenu builds a new one
        // with the current collect icon next time.
        case R.id.imagedetail_popup_write: // 评论
            showCommentDialog();
            popupWindow.dismiss();
            popupWindow = null;
            break;

        case R.id.imagedetail_popup_share: // 分享
            showShareDialog();
            popupWindow.dismiss();
            popupWindow = null;
            break;

        case R.id.imagedetail_popup_collect: // 收藏

            // article is null only when the intent had no "imgList" extra.
            if (article != null) {
                collectArticle();
            } else {

                ToastUtil.makeText(R.drawable.loadingerror,getResources().getString(R.string.loading_error));
            }

            popupWindow.dismiss();
            popupWindow = null;
            break;

        case R.id.imagedetail_popup_download: // 下载
            // Download needs a loaded detail with error "0", since downloadImage reads the image
            // URL at currentIndex.
            if (detailBean != null && detailBean.getError().equals("0")) {
                downloadImage();
            } else {
                ToastUtil.showText(getResources().getString(2131231167));
            }
            popupWindow.dismiss();
            popupWindow = null;
            break;

        // 提交评论
        case R.id.textView_send:
             // The result is delivered to commentHandler on the main thread.
             commentDialog.sendComment(article.getArticle_id(), "", currentActivity, commentDialog, commentHandler);
            break;

        // 微信朋友圈
        case R.id.share_moment_tv:
            // This target shares without closing the share dialog; the imageView_* cases below
            // dismiss it first and rely on shareDialog existing, since their ids come only from
            // its view.
            ShareStats.setNativeWXShareContent(ImagesDetail_h5.this, buildShareContent(),
                    AppConfig.shareTypeMoments);
            break;

        // 微信朋友圈
        case R.id.imageView_wechatmoments:
            shareDialog.dismiss();
            ShareStats.setNativeWXShareContent(ImagesDetail_h5.this, buildShareContent(),
                    AppConfig.shareTypeMoments);
            break;

        // 微信好友
        case R.id.imageView_wechat:
            shareDialog.dismiss();
            ShareStats.setNativeWXShareContent(ImagesDetail_h5.this, buildShareContent(),
                    AppConfig.shareTypeWechat);
            break;

        // qq好友
        case R.id.imageView_qq:
            shareDialog.dismiss();
            ShareStats.setQQShareContent(this, buildShareContent());
            break;

        // qq空间
        case R.id.imageView_qzone:
            shareDialog.dismiss();
            ShareStats.setQZONEShareContent(this, buildShareContent());
            break;

        // 新浪微博
        case R.id.imageView_sinaweibo:
            shareDialog.dismiss();
            ShareStats.shareSinaWeiBo(ImagesDetail_h5.this, buildShareContent(), true);
            break;

        // 腾讯微博
        case R.id.dialog_share_tencent_tv:
            shareDialog.dismiss();
            ShareStats.shareTenWeiBo(ImagesDetail_h5.this, buildShareContent(),true);
            break;

        // 取消
        case R.id.share_cancel:
            shareDialog.cancel();
            break;

        // qq空间
        case R.id.share_qzone_tv:
            ShareStats.setQZONEShareContent(this, buildShareContent());
            break;

        // 分享到"新浪"
        case R.id.share_sina_tv:
            shareToSinaWeibo();
            break;

        // 分享到"腾讯微博"
        case R.id.share_tencent_tv:
            shareToTencentWeibo();
            break;

        default:
            break;
        }
    }

    /**
     * 分享到"腾讯微博"
     */
    private void shareToTencentWeibo() {
        ShareStats.shareTenWeiBo(this, buildShareContent(), true);
    }

    /**
     * 分享到"新浪微博"
     */
    private void shareToSinaWeibo() {
        ShareStats.shareSinaWeiBo(this, buildShareContent(), true);
    }

    @Override
    protected void onDestroy() {
        // Set first so any ImageLoadTask still retrying stops after its next attempt.
        destroyed = true;
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog.cancel();
        }
        
        if (commentDialog != null) {
        	commentDialog.dismissDialog();
        }

        // The checkbox state is saved only when a player was created, so a session that never
        // played music leaves the preference unchanged.
        if (musicPlayer != null) {
            musicPlayer.pauseMusic();
            musicPlayer.releaseMusic();

            if (musicCheckBox.isChecked()) {
                prefs.edit().putBoolean("music_play", true).commit();
            } else {
                prefs.edit().putBoolean("music_play", false).commit();
            }
        }
        AppConfig.refreshDetail = false;
        AppConfig.checkLogin = true;
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if ("".equals(inputEdit.getText().toString())) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }

    /**
     * 判断该篇文章是否已被收藏过
     */
    private void checkCollected() {
        if (article != null) {
            // Queries the whole collect table together with the article id; the result comes back
            // through ImagesDetailFlagCallback, which is given this activity.
            final String sql = "select * from " + DbConfig.collectTable;
            DbHelper dm = DbHelper.getInstance();
            dm.getDataState(this, sql, article.getArticle_id(), new ImagesDetailFlagCallback(this));
        }
    }

    /**
     * 处理智能手势
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before any child sees the event, so the swipe paging works wherever the finger
        // lands; the ACTION_UP branches that change page return true without passing the event on,
        // so no child treats that release as a tap.
        int action = event.getAction();
        boolean consumed = true;

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            dragDistance = 0;
            touchStartY = event.getY();

            // wasAtBottom still holds the state from before this touch, so paging forward takes
            // two gestures: one that reaches the bottom, then a fresh swipe up.
            if (wasAtBottom && !scrolling) {
                pendingNext = true;
            } else {
                pendingNext = false;
            }

            wasAtBottom = scrollView.isBottom();
            break;

        case MotionEvent.ACTION_UP:
            // A forward swipe also needs the loading bar hidden (4 is View.INVISIBLE) and no
            // animation on the image, caption or layout, so a page change never starts
            // mid-transition.
            boolean ready = pendingNext && (loadingBar.getVisibility() == 4)
                    && (mainImage.getAnimation() == null) && (descText.getAnimation() == null)
                    && (imageLayout.getAnimation() == null);

            // swipe page down (go back to previous page)
            if (atTop && dragDistance > 100 && imageLayout.getAnimation() == null) {
                // Needs atTop from the previous release and more than 100 px downward travel, for
                // example y 300 to 450 gives 150; on page 0 it only clamps the index, but the
                // event is still consumed.
                if (currentIndex > 0) {
                    // Stops the previous page's caption animation before the layout slides away.
                    if (this.descLayout.getAnimation() != null) {
                        this.descLayout.getAnimation().cancel();
                    }
                    currentIndex--;
                    switchImage(false);
                } else {
                    currentIndex = 0;
                }
                return consumed;
            }

            // fling up (next page)
            if (ready && dragDistance < -100 && scrollView.isBottom()) {
                // Needs more than 100 px of upward travel, for example y 600 to 450 gives -150,
                // and the view still at the bottom on release.
                if (currentIndex < imageUrls.size() - 1) {
                    currentIndex++;
                    // Logs a statistics event with one count for each swipe-driven page advance;
                    // the arrow path logs nothing.
                    StatService.onEvent(ImagesDetail_h5.this, "1015", getResources().getString(R.string.swipe_down), 1);
                    switchImage(true);
                } else {
                    currentIndex = imageUrls.size() - 1;
                }
                return consumed;
            }

            // can't swipe page down if the description is scrolled
            atTop = scrollView.getScrollY() == 0;

            break;

        case MotionEvent.ACTION_MOVE:
            // Android y grows downward, so a finger moving down gives a positive value.
            dragDistance = (int) (event.getY() - touchStartY);

            // Any downward drag over 5 px disarms the forward swipe until onScrollBottom or
            // updateScrollState arms it again.
            if (dragDistance > 5) {
                pendingNext = false;
                wasAtBottom = false;
                scrolling = true;
            }
            break;

        default:
            break;
        }

        // Every event not consumed above goes through normal dispatch, and its result is returned.
        consumed = super.dispatchTouchEvent(event);

        return consumed;
    }

    /**
     * 展示出底部文本
     */
    private void showInfoPanel() {
        // Runs only while the panel is hidden; switchImage hides it on every page change,
        // so it animates in once per page.
        if (indicatorLayout.getVisibility() != View.VISIBLE) {
            // Any stale animation is dropped before the slide-in starts.
            indicatorLayout.setVisibility(View.VISIBLE);
            indicatorLayout.setAnimation(null);

            // The slide-in runs for 1000 ms, and the same instance drives both the panel and the
            // page indicator.
            Animation slideIn = AnimationUtils.loadAnimation(currentActivity, R.anim.slide_down);
            slideIn.setDuration(1000);
            indicatorLayout.startAnimation(slideIn);

            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setAnimation(slideIn);
            pageIndicator.startAnimation(slideIn);

            // mainImage's tag is null while the current bitmap has not loaded, so a spinner
            // replaces the arrow; on a loaded last page the arrow is hidden and nextHint shown, on
            // other loaded pages the arrow bobs and prevHint shows.
            if (currentIndex == imageUrls.size() - 1) {
                if (mainImage.getTag() == null) {
                    nextLoading.setVisibility(View.VISIBLE);
                    nextArrow.setVisibility(View.INVISIBLE);

                    nextHint.setVisibility(View.INVISIBLE);
                    prevHint.setVisibility(View.INVISIBLE);
                } else {
                    nextLoading.setVisibility(View.INVISIBLE);
                    if (nextArrow.getAnimation() != null) {
                        nextArrow.getAnimation().cancel();
                    }
                    nextArrow.setAnimation(null);
                    nextArrow.setVisibility(View.INVISIBLE);

                    nextHint.setVisibility(View.VISIBLE);
                    prevHint.setVisibility(View.GONE);
                }
            } else {
                if (mainImage.getTag() == null) {
                    nextLoading.setVisibility(View.VISIBLE);
                    nextArrow.setVisibility(View.INVISIBLE);

                    nextHint.setVisibility(View.INVISIBLE);
                    prevHint.setVisibility(View.INVISIBLE);
                } else {
                    nextLoading.setVisibility(View.INVISIBLE);
                    nextArrow.setVisibility(View.VISIBLE);

                    nextHint.setVisibility(View.GONE);
                    prevHint.setVisibility(View.VISIBLE);

                    // The bob starts only when none is running, so repeated calls from scroll
                    // events do not restart it.
                    if (nextArrow.getAnimation() == null) {
                        Animation nextBob = AnimationUtils.loadAnimation(currentActivity,
                                R.anim.bob_animation);
                        nextBob.reset();    
                        nextArrow.setAnimation(nextBob);
                        nextArrow.startAnimation(nextBob);
                    }
                }
            }
        }
    }

    // 切换到上一张或下一张图片
    private void switchImage(boolean isNext) {
        // Indicator and panel (hidden at the end of this method) stay hidden until showInfoPanel
        // brings them back for the new page.
        pageIndicator.setVisibility(View.GONE);

        // Forward pages slide the layout up with the animation's own duration; backward pages
        // slide it down over 500 ms. Either way showCurrentImage runs only when the slide ends.
        if (isNext) {
            scrolling = true;

            Animation slideOut = AnimationUtils.loadAnimation(currentActivity,
                    R.anim.slide_up_image);
            slideOut.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    anim.setAnimationListener(null);
                    imageLayout.setAnimation(null);
                    imageLayout.clearAnimation();
                    showCurrentImage();
                }
            });

            imageLayout.setAnimation(slideOut);
            imageLayout.startAnimation(slideOut);
        } else if (currentIndex != 0) {
            Animation slideOut = AnimationUtils.loadAnimation(currentActivity,
                    R.anim.slide_down_image);
            slideOut.setDuration(500);
            slideOut.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    anim.setAnimationListener(null);
                    imageLayout.setAnimation(null);

                    showCurrentImage();
                }
            });

            imageLayout.setAnimation(slideOut);
            imageLayout.startAnimation(slideOut);
        } else {
            showCurrentImage();
        }

        // Runs right away, not after the slide, so the panel vanishes as the transition begins.
        indicatorLayout.setVisibility(View.GONE);
    }

    /*
     * 展示图片
     */
    final void showCurrentImage() {
        // Captions stay hidden until the image animation ends; onAnimationEnd in this activity
        // brings them back.
        titleText.setVisibility(View.GONE);
        descLayout.setVisibility(View.GONE);
        descText.setVisibility(View.GONE);

        Animation randomAnim = pickRandomAnimation();
        mainImage.setVisibility(View.VISIBLE);
        // bitmaps exists only after appendImages, so this must not run before the detail has
        // loaded.
        Bitmap cachedImage = bitmaps.get(currentIndex);
        // A missing bitmap leaves a 200x200 blank with a null tag, which makes showInfoPanel show
        // the spinner.
        if (cachedImage == null) {
            mainImage.setImageBitmap(null);
            mainImage.setTag(null);

            ScreenUtils.changeImageHW(mainImage, 200, 200);

            // bitmaps was sized from the first URL list, for example six URLs give six slots; only
            // when sizes still match is a loader thread started for every slot still null,
            // including slots whose loaders may still be retrying.
            if (imageUrls != null && imageUrls.size() == bitmaps.size()) {
                // 重新加载尚未获取到的图片
                for (int i = 0; i < imageUrls.size(); i++) {
                    if (bitmaps.get(i) == null) {
                        new Thread(new ImageLoadTask(i)).start();
                    }
                }
            }
        } else {
            mainImage.setImageBitmap(cachedImage);
            mainImage.setTag(cachedImage);
            DialogUtils.chengeViewFullScreenL(mainImage,ScreenUtils.dip2px(ImagesDetail_h5.this,13));
        }

        // Listening here chains the caption animation in onAnimationEnd once the image animation
        // finishes.
        randomAnim.setAnimationListener(this);
        mainImage.setAnimation(randomAnim);
        mainImage.startAnimation(randomAnim);

        // Caption and counter follow the page, for example index 2 of 8 shows desc[2] and "3/8".
        if ((detailBean != null) && detailBean.getError().equals("0")) {
            descText.setText(detailBean.getDesc().get(currentIndex));
            pageIndicator.setText((currentIndex + 1) + "/" + detailBean.getImgurls().size());
        }
    }

    /**
     * Created on the main thread during construction, so its messages run there; the progress
     * dialog is dismissed whatever the outcome, and a literal 3 is handled as a network problem.
     */
    Handler commentHandler = new Handler() { // 提交评论的返回值

        @Override
        public void handleMessage(Message msg) {
            DialogUtils.dismissDialog();
            if (msg.what == CommentDialog.MSG_SEND_OK) {
                ToastUtil.makeText(getResources().getString(R.string.comment_success));
                commentDialog.dismissDialog();
            } else if (msg.what == 3) {
                ToastUtil.makeText(getResources().getString(R.string.network_not_stable));
            } else if (msg.what == CommentDialog.MSG_SEND_FAIL) {
                ToastUtil.showText(getResources().getString(R.string.server_no_availd));
            }
        }
    };
    /**
     * 轮询动画 3 种动画的选择，根据上次的角标来随机一个角标，保证相邻2次不一样
     */
    private Animation pickRandomAnimation() {
        // Draws 0 to size-1 uniformly and redraws while it equals the last pick, for example last
        // 1 drawing 1 tries again until it gets 0 or 2; with fewer than two animations the loop
        // would never end.
        int index;
        do {
            index = (int) (Math.random() * animations.size());
        } while (index == lastAnimIndex);
        lastAnimIndex = index;
        return animations.get(lastAnimIndex);
    }

    /**
     * 初始化动画 3种动画
     */
    private void initAnimations() {
        // Three instances are loaded once and shared by the image and the captions, which is why
        // every end callback clears listeners and view animations before reuse.
        animations = new ArrayList<Animation>();

        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animations.add(fadeIn);

        Animation slideLeft = AnimationUtils.loadAnimation(this, R.anim.slide_left);
        animations.add(slideLeft);

        Animation bob = AnimationUtils.loadAnimation(this, R.anim.bob);
        animations.add(bob);
    }

    /**
     * bitmaps 初始值
     * */
    private void appendImages(List<String> urls) {
        // Slots are created only on the first call, one null per URL, while imageUrls grows on
        // every call.
        if (bitmaps == null) {
            bitmaps = new ArrayList<Bitmap>();
            for (int i = 0; i < urls.size(); i++) {
                bitmaps.add(null);
            }
        }
        imageUrls.addAll(urls);
        // playMusicIfNeeded requires a non-empty imageUrls, so music that onResume could not start
        // before the detail arrived is started here.
        if (resumed) {
            playMusicIfNeeded();
        }
        for (int i = 0; i < urls.size(); i++) {
            // The first image loads through the application's BitmapUtils with a display callback;
            // every later image gets its own background ImageLoadTask.
            if (i == 0) {
                AppApplication.getBitmapBig().display(mainImage, urls.get(i),
                        new BitmapLoadCallBack<ImageView>() {

                            @Override
                            public void onLoadCompleted(ImageView container, String uri,
                                    Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                container.setImageBitmap(bitmap);
                                container.setTag(bitmap);
                                // Storing slot 0 and the tag marks page 0 as loaded for
                                // showCurrentImage and showInfoPanel; updateScrollState then
                                // decides whether the panel can appear.
                                bitmaps.set(0, bitmap);
                                DialogUtils.chengeViewFullScreenL(container,ScreenUtils.dip2px(ImagesDetail_h5.this,13));
                                loadingBar.setVisibility(View.INVISIBLE);
                                updateScrollState();
                            }

                            @Override
                            public void onLoadFailed(ImageView container, String uri,
                                    Drawable drawable) {
                            }
                        });
            } else {
                new Thread(new ImageLoadTask(i)).start(); // 第二张以后在后台加载
            }
        }

    }

    /**
     * 后台加载指定位置的图片，失败后重试
     */
    private class ImageLoadTask implements Runnable {
        /**
         * Position in both imageUrls and bitmaps that this thread fills.
         */
        private final int index;

        ImageLoadTask(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            Bitmap image = null;
            do {
                InputStream is = null;
                try {
                    String imageUrl = imageUrls.get(index);
                    // All whitespace is stripped from the URL before opening, for example a stray
                    // space or line break inside it.
                    imageUrl = imageUrl.replaceAll("\\s+", "");
                    is = new URL(imageUrl).openStream();
                    image = BitmapFactory.decodeStream(is);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A failed download or decode waits 3 s and retries until a bitmap decodes or the
                // activity is destroyed; an interrupt ends the thread.
                if (image == null) {
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            } while (image == null && !destroyed);
            if (image == null) {
                return;
            }

            if (bitmaps != null) {
                bitmaps.set(index, image);
            }
            // Only the page on screen is refreshed, posted to the UI thread through the view;
            // other pages are picked up from bitmaps when switched to.
            if (index == currentIndex) {
                mainImage.post(new Runnable() {

                    @Override
                    public void run() {
                        // Reads the list when the post runs rather than capturing the local image.
                        Bitmap bmp = bitmaps.get(index);
                        mainImage.setImageBitmap(bmp);
                        mainImage.setTag(bmp);
                        DialogUtils.chengeViewFullScreenL(mainImage,ScreenUtils.dip2px(ImagesDetail_h5.this,13));
                        loadingBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }

    /**
     * 更新描述信息在ScrollView中的位置
     */
    final void updateScrollState() {
        // Re-reads the position so the back swipe is allowed only from the top.
        if (scrollView.getScrollY() == 0) {
            atTop = true;
        } else {
            atTop = false;
        }

        // Compares the viewport with image height plus caption plus 53 dp, for example 1800 px
        // against 1200 + 300 + 159 px at density 3 makes 1659, which fits, so the panel shows and
        // the forward swipe is armed.
        if (scrollView.getHeight() >= mainImage.getLayoutParams().height + descText.getHeight()
                + ScreenUtils.dip2px(currentActivity, 53)) {
            // image + description + banner height doesn't cover the entire page
            scrolling = false;
            showInfoPanel();
            wasAtBottom = true;
        } else {
            // otherwise, swipe-to-next-page depends on reaching the bottom
            scrolling = true;
            // Otherwise the forward swipe is armed only if the view is already at the bottom;
            // onScrollBottom arms it later.
            wasAtBottom = scrollView.isBottom();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

        // Each image animation start scrolls back to the top; posting lets it run after the new
        // layout pass.
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // The image's animation is done; a different shared animation is picked for the captions,
        // and listeners are cleared so reused instances do not fire stale callbacks.
        anim.setAnimationListener(null);
        mainImage.setAnimation(null);
        anim = pickRandomAnimation();

        // Title and description list appear only on the first page; later pages show only the
        // caption text.
        if (currentIndex == 0) {
            titleText.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.VISIBLE);
        }
        descText.setVisibility(View.VISIBLE);

        anim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                anim.setAnimationListener(null);
                descLayout.setAnimation(null);
                descText.setAnimation(null);

                // The 200 ms delay lets the new caption lay out before updateScrollState measures
                // heights.
                scrollView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateScrollState();
                    }
                }, 200L);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Reset so a reused instance starts again from the beginning.
        anim.reset();

        if (currentIndex == 0) {
            descLayout.setVisibility(View.VISIBLE);
            descLayout.setAnimation(anim);
            descLayout.startAnimation(anim);
        } else {
            descLayout.setVisibility(View.GONE);
        }
        descText.setAnimation(anim);
        descText.startAnimation(anim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onScrollBottom() {
        // Called by DetailScrollView at the bottom; arms the forward swipe on the next touch and
        // reveals the info panel.
        scrolling = false;
        wasAtBottom = true;
        showInfoPanel();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking starts or resumes music through playMusicIfNeeded; unchecking only pauses, and
        // the player is released in onDestroy.
        if (isChecked) {
            musicOn = true;
            playMusicIfNeeded();
        } else {
            pauseMusicPlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        pauseMusicPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        playMusicIfNeeded();
    }

    final void playMusicIfNeeded() {
        // Plays only when musicOn is set, at least one image URL is known and the checkbox is
        // checked; the player is created once and reused.
        if (musicOn && (imageUrls != null) && (imageUrls.size() > 0)) {
            if(musicCheckBox.isChecked()){
            if (musicPlayer == null) {
                musicPlayer = new MusicPlayer(currentActivity, R.raw.content_gallery_music);
            }

            musicPlayer.playMusic();}
        }
    }

    private void pauseMusicPlayer() {
        if (musicPlayer != null) {
            musicPlayer.pauseMusic();
        }
    }

    private void restoreMusicState() {
        // Defaults to true. The listener is already registered, so a state change here can call
        // onCheckedChanged and playMusicIfNeeded, which does nothing yet because imageUrls is
        // still empty.
        musicOn = prefs.getBoolean("music_play", true);
        musicCheckBox.setChecked(musicOn);
        musicCheckBox.invalidate();
        musicCheckBox.requestLayout();
    }
}
