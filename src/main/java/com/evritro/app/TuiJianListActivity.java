/*
 * Lists the user's recommended articles on top of a swipe-menu list base class, which supplies the
 * list, items, adapter, page index and HTTP client. loadData posts the user id and page to the
 * recommendation list URL, and rows carry swipe menus from the recommend menu classes. The header
 * button asks for confirmation before clearing everything. removeArticle drops one row locally and
 * then tells the server, while loadNextPage sends the request that clears the whole list.
 */
package com.evritro.app;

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

public class TuiJianListActivity extends BaseSwipeMenuListActivity<NewsEntity> {

    @Override
    protected void initParams() {

        tag = "推荐列表";
        emptyText = "快去推荐吧!";
    }
    @Override
    protected void onViewsCreated() {
        final TextView qingkongView = (TextView) findViewById(R.id.page_head_function);
        qingkongView.setText("清空");
        qingkongView.setVisibility(View.VISIBLE);
        qingkongView.setOnClickListener(this);

        setEmptyText("快去推荐吧!");
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        final UserInfos userInfo = AppApplication.getInstance().getUserInfo();
        // Without a user, or with an empty user id, no request is sent and only a toast appears.
        if(userInfo == null || TextUtils.isEmpty(userInfo.getId())){
            ToastUtil.showText(getString(R.string.user_expired));
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userInfo.getId());
        params.addBodyParameter("now_page", "" + pageIndex);
        // Pages are requested 20 items at a time, with the base class's pageIndex as the page
        // number.
        params.addBodyParameter("page_number", "20");
        ApiUrls.addPublicParams1(params);
        // 请求数据
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.recommendListUrl,
                params, new TuiJianListCallback(this, isRefresh));
    }

    @Override
    protected void initExtras() {
        listView.setMenuCreator(new RecommendMenuCreator(this));
        listView.setOnMenuItemClickListener(new RecommendMenuItemClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position;

        if (items != null) {
            // The position is clamped into the item range. With 5 items, position 7 selects index
            // 4 and position -1 selects index 0.
            if (index >= items.size()) {
                index = items.size() - 1;
            } else if (index < 0) {
                index = 0;
            }
            NewsEntity news = items.get(index);
            if (news != null) {
                Intent intent = new Intent(currentActivity,
                        DetailsActivity1.class);
                intent.putExtra("news", news);
                // The detail screen receives the article as "news" and the fixed type "4".
                intent.putExtra("type", "4");
                currentActivity.startActivity(intent);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Base-class handling runs first, then this class handles its own buttons.
        super.onClick(v);
        final int id = v.getId();
        switch (id) {
            case R.id.page_head_function:
                // Shows the confirmation dialog rather than clearing at once.
                initViews();
                break;
            case R.id.function_btn:
                // -1 is the value of RESULT_OK, so the caller receives a success result as this
                // screen closes.
                setResult(-1, new Intent(this, MainActivitying.class));
                onBackPressed();
                break;
        }
    }

    void removeArticle(int index) {
        NewsEntity entity = null;
        // An out-of-range index removes nothing and sends no request, but the adapter is still
        // notified.
        if (items != null && items.size() > index) {
            entity = items.get(index);
            items.remove(index);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (items != null && items.isEmpty()) {
            // Once the last item is gone, the base class shows page state 4 with an empty-list
            // message.
            showPageState(4, "您还没有推荐任何文章!", "");

        }
        if (entity != null) {
            UserInfos userInfo = AppApplication.getInstance().getUserInfo();
            if (userInfo == null) {
                return;
            }
            // If the base class has not set an HTTP client yet, one is created without cache.
            if (httpUtils == null) {
                httpUtils = HttpHelper.getHttpUtilsNoCache();
            }
            RequestParams params = new RequestParams();
            // The removal request carries the article id, the current page and the user id, and
            // TuiJianEmptyCallback handles the reply.
            params.addBodyParameter("articleId", "" + entity.getArticle_id());
            params.addBodyParameter("now_page", "" + pageIndex);
            params.addBodyParameter("uid", userInfo.getId());
            ApiUrls.addPublicParams1(params);
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    ApiUrls.recommendListHtmUrl, params,
                    new TuiJianEmptyCallback(this));
        }

    }

    private void initViews() {
        AppDialog.Builder builder = new AppDialog.Builder(this);
        final Resources resources = getResources();
        builder.setTitle(resources.getString(R.string.public_dialog_title));
        builder.setMessage("确定要全部清空吗?\n操作将无法撤销!");
        // The positive button carries the cancel label and listener, and the negative button
        // carries the confirm label and listener.
        builder.setPositiveButton(resources.getString(R.string.cancle),
                new TuiJianCancelDialogListener(this));
        builder.setNegativeButton(resources.getString(R.string.confrim),
                new TuiJianConfirmDialogListener(this));
        // The dialog is not shown on an activity that is finishing.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Posts only the user id and public parameters to the remove-recommend URL, with
     * TuiJianClearCallback handling the reply. Unlike loadData, it checks only for a null user,
     * not for an empty id.
     */
    final void loadNextPage() {
        final UserInfos userInfo = AppApplication.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastUtil.showText(getString(R.string.user_expired));
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("uid", userInfo.getId());
            ApiUrls.addPublicParams1(params);
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    ApiUrls.removeRecommendUrl, params,
                    new TuiJianClearCallback(this));
        }
    }
}
