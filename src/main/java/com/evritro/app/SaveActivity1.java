/*
 * Server-backed list of the user's favorite articles, built on BaseSwipeMenuListActivity, from
 * which listView, items, adapter, pageIndex, httpUtils and currentActivity are inherited. loadData
 * fetches pages of 20 for the current uid, and tapping an item opens DetailsActivity1. removeItem
 * drops an entry from the list and then posts its removal to the server. The header button opens a
 * confirmation dialog whose listeners receive this activity, and loadNextPage posts the request
 * that clears every favorite.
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

public class SaveActivity1 extends BaseSwipeMenuListActivity<NewsEntity> {
    
    @Override
    protected void initParams() {
        // Sets the base class's tag and emptyText fields.
        tag="收藏文章";
        emptyText="快去收藏吧!";
    }

    @Override
    protected void onViewsCreated() {
        // The shared header button is reused here as a clear-all button and routed to this
        // activity's onClick.
        final TextView qingkongView = (TextView) findViewById(R.id.page_head_function);
        qingkongView.setText("清空");
        qingkongView.setVisibility(View.VISIBLE);
        qingkongView.setOnClickListener(this);
        
        setEmptyText("先去看看");
    }
    
    @Override
    protected void loadData(boolean isLoadNext) {
        final UserInfos userInfo = AppApplication.getInstance().getUserInfo();

        // Without a user id, no request is made and only a toast is shown.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getId())) {
            ToastUtil.showText(getString(R.string.user_expired));
            return;
        }
        
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userInfo.getId());
        // pageIndex comes from the base class, and each request asks for 20 rows.
        params.addBodyParameter("now_page", "" + pageIndex);
        params.addBodyParameter("page_number", "20");
        ApiUrls.addPublicParams1(params);
        // isLoadNext goes to CollectLoadCallback, which receives the response together with this
        // activity.
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.collectListUrl, params,
                new CollectLoadCallback(this,isLoadNext));
    }

    @Override
    protected void initExtras() {
        // Both the swipe menu creator and its click listener are given this activity.
        DeleteMenuCreator mDeleteMenuCreator = new DeleteMenuCreator(this);
        listView.setMenuCreator(mDeleteMenuCreator);
        
        listView.setOnMenuItemClickListener(new DeleteMenuItemClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        if (items==null) {
            return;
        }
        
        // The position is clamped into the list range: with 5 items, 7 becomes 4 and -1 becomes 0.
        if (position>=items.size()) {
            position=items.size()-1;
        } else if (position<0) {
            position=0;
        }
        final NewsEntity newsEntity = items.get(position);
        if (newsEntity!=null) {
            final Intent intent = new Intent(currentActivity, DetailsActivity1.class);
            intent.putExtra("news", newsEntity);
            // The article is passed as the "news" extra, with type "4", to DetailsActivity1.
            intent.putExtra("type", "4");
            currentActivity.startActivity(intent);
        }
    }
    
    @Override
    public void onClick(View v) {
        // The base class handles the click first, and the switch then adds this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.page_head_function:
            initViews();
            break;
        case R.id.function_btn:
            // Returns RESULT_OK to the caller and closes this screen through onBackPressed.
            setResult(RESULT_OK, new Intent(SaveActivity1.this, MainActivitying.class));
            onBackPressed();
            break;
        default:
            break;
        }
    }
    
    /**
     * 删除收藏
     * 
     * @param position
     */
    void removeItem(int position) {
        // The article is captured before removal so its id can still be sent after the list has
        // changed on screen.
        NewsEntity newsEntity = null;
        // An out-of-range position removes nothing, so newsEntity stays null and no server request
        // follows.
        if (items!=null && items.size()>position) {
            newsEntity = items.get(position);
            items.remove(position);
        }
        
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        
        if (items!=null) {
            if (items.isEmpty()) {
                // Once the last item is gone, page state 4 is shown with an empty second text.
                showPageState(4, "您还没有收藏任何文章!", "");
            }
        }
        
        if (newsEntity != null) {
            UserInfos userInfo = AppApplication.getInstance().getUserInfo();
            if (userInfo != null) {
                // Created on demand so the removal request can still be sent if httpUtils is null.
                if (httpUtils==null) {
                    httpUtils=HttpHelper.getHttpUtilsNoCache();
                }
                
                RequestParams params = new RequestParams();
                params.addBodyParameter("articleId", ""
                        + newsEntity.getArticle_id());
                // The request carries the article id, the current page and the uid, and its
                // response goes to EmptyHttpCallback.
                params.addBodyParameter("now_page", "" + pageIndex);
                params.addBodyParameter("uid", userInfo.getId());
                ApiUrls.addPublicParams1(params);
                httpUtils
                        .send(HttpRequest.HttpMethod.POST, ApiUrls.removeCollectUrl, params,
                                new EmptyHttpCallback(this));
            }
        }
    }
    
    /**
     * 是否清空显示
     */
    private void initViews() {
        AppDialog.Builder builder = new AppDialog.Builder(this);
        Resources res = getResources();
        builder.setTitle(res.getString(R.string.public_dialog_title));

        builder.setMessage("确定要全部清空吗?\n操作将无法撤销!");
        // The positive slot carries the cancel label and the negative slot the confirm label, each
        // with its own listener that is given this activity.
        builder.setPositiveButton(res.getString(R.string.cancle),
                new CancelDialogListener(this));
        builder.setNegativeButton(res.getString(R.string.confrim),
                new DismissDialogListener(this));
        // The dialog is not shown while the activity is finishing.
        if (!isFinishing()) {
            builder.create().show();
        }
    }
    
    /**
     * 清空全部收藏
     */
    final void loadNextPage() {
        // Only a null user stops this request; otherwise the uid is sent exactly as getId()
        // returns it.
        final UserInfos userInfo = AppApplication.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastUtil.showText(getString(R.string.user_expired));
            return;
        }
        
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userInfo.getId());
        ApiUrls.addPublicParams1(params);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.clearCollectUrl, params,
                new ClearFavoritesCallback(this));
    }
}
