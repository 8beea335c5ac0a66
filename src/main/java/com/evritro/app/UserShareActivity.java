/*
 * Lists the user's shared articles page by page, with swipe-menu rows and a clear-all action in
 * the header. loadData posts the user id and page index at 20 rows per page, and the refresh flag
 * goes to the result callback. Tapping a row opens the article in the detail screen with type "4".
 * A menu removal drops the row locally before telling the server, and clearing asks for
 * confirmation first.
 */
package com.evritro.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseSwipeMenuListActivity;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.AppDialog;

/**
 * 我的分享界面
 */
public class UserShareActivity extends BaseSwipeMenuListActivity<NewsEntity> {

	@Override
	protected void initParams() {
		// tag and emptyText are inherited fields set before the base class builds the list.
		tag = "我的分享";
		emptyText = "快去分享吧!";
	}

	@Override
	protected void onViewsCreated() {
		// The header function view becomes the clear-all button; onClick sends it to
		// showClearDialog.
		TextView qingkongView = (TextView) findViewById(R.id.page_head_function);
		qingkongView.setText("清空");
		qingkongView.setVisibility(View.VISIBLE);
		qingkongView.setOnClickListener(this);

		setEmptyText("立即分享");
	}

	@Override
	protected void loadData(boolean refresh) {
		UserInfos userInfos = AppApplication.getInstance().getUserInfo();
		// Without a user id no request is sent; only the expired-session toast appears.
		if (userInfos == null || TextUtils.isEmpty(userInfos.getId())) {
			ToastUtil.showText(getString(R.string.user_expired));
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", userInfos.getId());
			// pageIndex is inherited; page_number fixes the page size at 20.
			params.addBodyParameter("now_page", pageIndex + "");
			params.addBodyParameter("page_number", "20");
			ApiUrls.addPublicParams1(params);
			httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.shareListUrl,
					params, new ShareListCallback(this, refresh));
		}
	}

	@Override
	protected void initExtras() {
		// Row swipe menus come from DeleteMenuCreator, and their clicks go to
		// ShareMenuItemClickListener.
		listView.setMenuCreator(new DeleteMenuCreator(this));
		listView.setOnMenuItemClickListener(new ShareMenuItemClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (items != null) {
			// The position is clamped into the list; for example, a tap reported at 5 on a 5-item
			// list reads item 4.
			if (position >= items.size()) {
				position = items.size() - 1;
			} else if (position < 0) {
				position = 0;
			}

			NewsEntity news = items.get(position);
			if (news != null) {
				Intent intent = new Intent(currentActivity,
						DetailsActivity1.class);
				intent.putExtra("news", news);
				intent.putExtra("type", "4");
				currentActivity.startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The base click handling runs first; function_btn returns RESULT_OK to the caller and
		// closes this screen.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.page_head_function:
			showClearDialog();
			break;
		case R.id.function_btn:
			 setResult(Activity.RESULT_OK, new Intent(UserShareActivity.this,
						MainActivitying.class));
			 onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除某个收藏
	 */
	void removeFavorite(int position) {
		// 先从本地视图上删除
		NewsEntity entity = null;
		// An out-of-range position leaves entity null, so only the adapter refresh runs and no
		// server request is sent.
		if (items != null && items.size() > position) {
			entity = items.get(position);
			items.remove(position);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// 如果收藏列表为空，显示空页面
		if (items != null && items.isEmpty()) {
			// Page state 4 with this message appears as soon as the last row is removed, before
			// the server replies.
			showPageState(4, "您还没有收藏任何文章!",
					"");
		}
		// 再是网络删除
		if (entity != null) {
			UserInfos userInfos = AppApplication.getInstance().getUserInfo();
			if (userInfos != null) {
				// Creates a no-cache client when the inherited one is absent.
				if (httpUtils == null) {
					httpUtils = HttpHelper.getHttpUtilsNoCache();
				}
				RequestParams params = new RequestParams();
				params.addBodyParameter("articleId",
						entity.getArticle_id() + "");
				params.addBodyParameter("now_page", pageIndex + "");
				params.addBodyParameter("uid", userInfos.getId());
				ApiUrls.addPublicParams1(params);
				// The row is already gone locally when this request is sent; the callback receives
				// only this activity.
				httpUtils.send(HttpRequest.HttpMethod.POST,
						ApiUrls.removeCollectUrl, params,
						new NoOpShareCallback(this));
			}
		}

	}

	/**
	 * 弹出确定清空收藏列表对话框
	 */
	@SuppressWarnings("deprecation")
	private void showClearDialog() {
		AppDialog.Builder builder = new AppDialog.Builder(this);
		Resources resources = getResources();
		builder.setTitle(resources.getString(R.string.public_dialog_title));
		builder.setMessage("确定要全部清空吗?\n操作将无法撤销!");
		// The positive button carries the cancel label and the negative button the confirm label,
		// which is bound to ConfirmClearClickListener.
		builder.setPositiveButton(resources.getString(R.string.cancle),
				new CancelDialogClickListener2(this));
		builder.setNegativeButton(resources.getString(R.string.confrim),
				new ConfirmClearClickListener(this));
		// The dialog is not shown while the activity is finishing.
		if (!isFinishing()) {
			builder.create().show();
		}
	}

	/**
	 * 确定清空列表，向服务器发送清空请求
	 */
	final void clearFavorites() {
		// Without a user in memory only the expired-session toast appears; otherwise the request
		// carries just the user id and the public parameters.
		UserInfos userInfos = AppApplication.getInstance().getUserInfo();
		if (userInfos == null) {
			ToastUtil.showText(getString(R.string.user_expired));
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", userInfos.getId());
			ApiUrls.addPublicParams1(params);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					ApiUrls.clearCollectUrl, params,
					new ClearFavoritesCallback2(this));
		}
	}

}
