/*
 * Gallery article screen. onCreate shows the title and comment count from the list item at once,
 * starts the local favourite lookup, then posts for the gallery detail. The response, the
 * favourite lookup and downloads each come back through separate callback classes, which use the
 * package-private fields here; updateViews then refreshes the labels from detailBean. Each page
 * change shows that page's index and caption. A comment typed in SendCommentActivity comes back
 * through onActivityResult and is sent as a NewsEntity built from the gallery article.
 */
package com.evritro.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evritro.app.adapter.ViewPagerAdapter;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.ImageDetailBean;
import com.evritro.app.bean.ImgList;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.util.CommentDialog;
import com.evritro.app.util.HttpHelper;

import java.util.ArrayList;

import uk.co.senab.photoview.HackyViewPager;

/**
 * 图集文章详情：左右滑动查看图片和图片说明，保存图片，写评论。
 * intent参数：imgList 列表中的图集文章(ImgList)
 */
public class ImagesDetail extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	HackyViewPager viewPager;
	ProgressBar progressBar;
	TextView commentCountText;
	TextView commentText;
	View commentLayout;
	ImageView favImage;
	private TextView titleText, indexText, descText;

	/** 每张图片一个PhotoView */
	ArrayList<View> photoViews = new ArrayList<View>();
	/**
	 * The adapter wraps the photoViews list itself, and onPageSelected counts pages from that
	 * list's size.
	 */
	ViewPagerAdapter adapter;
	/**
	 * Null until the detail response arrives, so every reader checks it first.
	 */
	ImageDetailBean detailBean;
	/** 是否已收藏 */
	boolean isFavorite;

	/**
	 * Never null after onCreate; a new ImgList is used when the intent has none.
	 */
	private ImgList article;
	/**
	 * Given to CommentDialog so that it receives the outcome of sending a comment.
	 */
	private Handler countHandler = new ImagesDetailCountHandler(this);
	private CommentDialog commentDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images_detail);
		setNeedBackGesture(true);
		article = (ImgList) getIntent().getSerializableExtra("imgList");
		if (article == null) {
			article = new ImgList();
		}

		viewPager = (HackyViewPager) findViewById(R.id.images_viewpager);
		progressBar = (ProgressBar) findViewById(R.id.images_progress);
		titleText = (TextView) findViewById(R.id.images_title);
		indexText = (TextView) findViewById(R.id.images_index);
		descText = (TextView) findViewById(R.id.images_desc);
		commentLayout = findViewById(R.id.images_comment_layout);
		commentText = (TextView) findViewById(R.id.images_comment_write);
		commentCountText = (TextView) findViewById(R.id.images_comment_count);
		favImage = (ImageView) findViewById(R.id.images_fav);
		findViewById(R.id.images_back).setOnClickListener(this);
		findViewById(R.id.images_download).setOnClickListener(this);

		titleText.setText(article.getArticle_title());
		// Shows "0" when the count is missing or empty.
		commentCountText.setText(TextUtils.isEmpty(article.getComment_sum()) ? "0" : article.getComment_sum());
		adapter = new ViewPagerAdapter(photoViews);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		// The favourite lookup and the network load both start here and can finish in either
		// order.
		queryFavorite();
		loadImages();
	}

	private void loadImages() {
		progressBar.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("articleId", article.getArticle_id());
		// The same article type value "2" is set on the NewsEntity when a comment is sent below.
		params.addBodyParameter("articleType", "2");
		params.addBodyParameter("appnavId", article.getApp_nav_id());
		ApiUrls.addPublicParams1(params);
		HttpHelper.getHttputils().send(HttpMethod.POST, ApiUrls.showApiUrl, params, new ImagesDetailCallback(this));
	}

	/**
	 * 查询本地收藏状态
	 */
	private void queryFavorite() {
		// Without an article id the lookup is skipped, and isFavorite stays false.
		if (!TextUtils.isEmpty(article.getArticle_id())) {
			DbHelper.getInstance().getDataState(this, "select * from " + DbConfig.COLLECT_TABLE,
					article.getArticle_id(), new ImagesDetailLikeCallback(this));
		}
	}

	/**
	 * 图片加载后显示标题、页码和当前图片的说明
	 */
	final void updateViews() {
		// Does nothing if called before the response arrives.
		if (detailBean == null) {
			return;
		}
		if (!TextUtils.isEmpty(detailBean.getTitle())) {
			titleText.setText(detailBean.getTitle());
		}
		if (!TextUtils.isEmpty(detailBean.getComment_sum())) {
			commentCountText.setText(detailBean.getComment_sum());
		}
		// Running onPageSelected again for the current page fills in the index and caption now
		// that the captions exist.
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		int count = photoViews.size();
		// With 3 images at position 0 this shows "1/3"; with no pages it is blank.
		indexText.setText(count == 0 ? "" : (position + 1) + "/" + count);
		String desc = "";
		// There may be fewer captions than pages; the extra pages get an empty caption instead of
		// an index error.
		if (detailBean != null && detailBean.getDesc() != null && position < detailBean.getDesc().size()) {
			desc = detailBean.getDesc().get(position);
		}
		descText.setText(desc);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.images_back:
			onBackPressed();
			break;
		case R.id.images_download:
			// The URL list decides what is saved, not photoViews. A page beyond the end of the
			// list saves nothing.
			if (detailBean != null && detailBean.getImgurls() != null
					&& viewPager.getCurrentItem() < detailBean.getImgurls().size()) {
				String url = detailBean.getImgurls().get(viewPager.getCurrentItem());
				// The file name is the part after the last slash; for example, ".../a/b.jpg" is
				// saved as b.jpg under AppConfig.imgDir.
				String target = AppConfig.imgDir + AppConfig.fileSeparator + url.substring(url.lastIndexOf("/") + 1);
				// The two true flags are xUtils' autoResume and autoRename arguments.
				HttpHelper.getHttputils().download(url, target, true, true, new ImagesDetailDownloadCallback(this));
			}
			break;
		case R.id.images_comment_write:
		// Both the write box and the whole comment bar open the editor. Request code 1 links the
		// result to onActivityResult.
		case R.id.images_comment_layout:
			Intent intent = new Intent(this, SendCommentActivity.class);
			intent.putExtra(SendCommentActivity.COMMENT_TYPE_KEY, SendCommentActivity.TYPE_DETAILS);
			intent.putExtra(SendCommentActivity.SAVE_KEY_KEY, "images_" + article.getArticle_id());
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 写好的评论发送后，countHandler把评论数加一
		if (requestCode == 1 && resultCode == SendCommentActivity.RESULT_COMMENT && data != null) {
			String msg = data.getStringExtra(SendCommentActivity.COMMENT_MSG_KEY);
			// Sent only when the user is logged in; otherwise the typed text is dropped without
			// any notice.
			if (!TextUtils.isEmpty(msg) && AppApplication.getInstance().isLogin()) {
				NewsEntity news = new NewsEntity();
				try {
					// A non-numeric id leaves the entity's id unset, and the comment is still
					// sent.
					news.setArticle_id(Integer.parseInt(article.getArticle_id()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				news.setArticle_title(article.getArticle_title());
				news.setArticle_type("2");
				news.setApp_nav_id(article.getApp_nav_id());
				if (commentDialog == null) {
					commentDialog = new CommentDialog();
				}
				commentDialog.sendNewsComment(this, news, null, msg, countHandler);
			}
		}
	}
}
