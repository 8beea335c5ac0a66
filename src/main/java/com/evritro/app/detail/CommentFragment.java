/*
 * Shows the comment list for a news article, with pull-to-refresh and paging at the end of the
 * list. The first load runs when the fragment first becomes visible: setUserVisibleHint reads the
 * "news" extra from the host activity's intent, and loadComments posts to ApiUrls.commentUrl with
 * CommentLoadCallback handling the reply. Refresh and load-more go through loadCommentsPage and
 * CommentRefreshCallback, which reuse the HttpUtils created by the first load. Both callbacks
 * write the package fields comments, page, loaded and commentAdapter directly. The host activity
 * must implement HandlerProvider, because every adapter is built with its handler.
 */
package com.evritro.app.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.R;
import com.evritro.app.adapter.CommentAdapter;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.callback.HandlerProvider;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.LoadView;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    LoadView loadView;
    Activity activity;
    /**
     * When true, a successful first load scrolls to position hotCount, the first non-hot comment.
     */
    public boolean scrollToBottom;
    private View rootView;
    private NewsEntity news;
    /**
     * Backing list shared with the adapter: hot comments first, then regular ones. It is created
     * in onCreate.
     */
    List<Comment> comments;
    public CommentAdapter commentAdapter;

    private HttpUtils httpUtils;
    /**
     * Set by CommentLoadCallback on any successful HTTP response, even one whose body reports an
     * error. Once it is set, becoming visible no longer reloads, and addComment starts inserting.
     */
    boolean loaded;
    /**
     * Set by onScroll when the end of the list is near. onScrollStateChanged consumes it to start
     * a single page request.
     */
    private boolean canLoadMore;

    /**
     * Page number sent as now_page, starting at 1. Refresh and retry reset it to 1, each load-more
     * increments it, and CommentRefreshCallback decrements it again when a load-more fails.
     */
    int page = 1;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Once data has loaded, the method returns before reaching super.setUserVisibleHint,
            // so later visibility changes trigger no reload.
            if (loaded) {
                return;
            }
            // Uses the activity stored in onAttach, so this path expects the fragment to be
            // attached when it becomes visible.
            news = (NewsEntity) activity.getIntent().getSerializableExtra("news");
            loadComments();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Inserts a newly posted comment without reloading, and does nothing until the first load has
     * succeeded. A null argument means posting failed, so a toast is shown instead.
     */
    public void addComment(Comment comment) {
        if (loaded) {
            if (comment == null) {
                ToastUtil.showText("评论失败，请稍后再试");
            } else if (TextUtils.isEmpty(comment.getParent_id()) || "0".equals(comment.getParent_id())) {
                if (commentAdapter == null) {
                    // With no adapter yet, the comment goes to the front of the list. A new
                    // adapter is then built around the shared list, and no hotCount is assigned
                    // here.
                    comments.add(0, comment);
                    commentAdapter = new CommentAdapter(comments, activity, ((HandlerProvider) activity).getHandler());
                    listView.setAdapter(commentAdapter);
                } else {
                    comments.add(commentAdapter.hotCount, comment);
                    commentAdapter.notifyDataSetChanged();
                    listView.setSelection(commentAdapter.hotCount);
                }
            } else {
                // A reply with a non-zero parent id is not added to the list; the list only gets
                // an adapter or is redrawn.
                if (commentAdapter == null) {
                    commentAdapter = new CommentAdapter(comments, activity, ((HandlerProvider) activity).getHandler());
                    listView.setAdapter(commentAdapter);
                } else {
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * First-page load. It creates the no-cache HttpUtils if needed, then posts articleId and
     * now_page plus the parameters added by ApiUrls.addPublicParams1. CommentLoadCallback shows
     * the loading and error pages and builds a fresh adapter.
     */
    private void loadComments() {
        if (httpUtils == null) {
            httpUtils = HttpHelper.getHttpUtilsNoCache();
        }
        String url = ApiUrls.commentUrl;
        LogUtils.log("评论url====" + url);
        RequestParams params = new RequestParams();
        params.addBodyParameter("articleId", "" + news.getArticle_id());
        params.addBodyParameter("now_page", "" + page);
        ApiUrls.addPublicParams1(params);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CommentLoadCallback(this));
    }

    /**
     * Same request as loadComments, but CommentRefreshCallback updates the existing adapter
     * instead of replacing it. refresh=true clears the list first, and false appends the next
     * page. httpUtils is used as is and is not created here.
     */
    private void loadCommentsPage(final boolean refresh) {
        String url = ApiUrls.commentUrl;
        LogUtils.log("评论url====" + url);
        RequestParams params = new RequestParams();
        params.addBodyParameter("articleId", "" + news.getArticle_id());
        params.addBodyParameter("now_page", "" + page);
        ApiUrls.addPublicParams1(params);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new CommentRefreshCallback(this, refresh));
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super so that setUserVisibleHint, addComment and the callbacks can reach
        // the host activity and its intent.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before any view exists, so the callbacks and addComment have a list to append
        // to.
        comments = new ArrayList<Comment>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent and rebuilt on every call, which rebinds all view fields to the
        // new tree.
        rootView = inflater.inflate(R.layout.detail_now_comment, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.comment_swipeRefreshLayout);
        listView = (ListView) rootView.findViewById(R.id.comment_listView);
        loadView = (LoadView) rootView.findViewById(R.id.comment_no_netview);
        TextView emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);
//		初始化
        DialogUtils.initSwipeRefreshLayout(getActivity(), refreshLayout, listView, false);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        loadView.setErrorPageClickListener(this);
        return rootView;
    }

    public void scrollToTop() {
        // Does nothing before the view exists.
        if (listView != null) listView.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the error page's retry icon restarts from page 1 through the full first-load
            // path, so the loading page is shown again.
            case R.id.no_net_biaoqing:
                page = 1;
                loadComments();
                break;
        }
    }

    /**
     * 设置阅读模式
     */
    public void setReadMode() {
        // Restyles for day or night mode only once the view exists. Setting the same adapter again
        // makes the list recreate its row views.
        if (rootView != null) {
            loadView.flushView();
            if (AppConfig.isDayMode) {
                rootView.setBackgroundColor(getResources().getColor(R.color.activity_bg_color));
                rootView.findViewById(R.id.newsDetail_view1).setBackgroundColor(getResources().getColor(R.color.divider_day));
            } else {
                rootView.setBackgroundColor(getResources().getColor(R.color.activity_bg_color_night));
                rootView.findViewById(R.id.newsDetail_view1).setBackgroundColor(getResources().getColor(R.color.divider_night));
            }

            if (listView != null) listView.setAdapter(commentAdapter);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always requests page 1, and the callback replaces the list contents on
        // success.
        page = 1;
        loadCommentsPage(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more starts only when scrolling has stopped near the end and no refresh is running.
        // Clearing canLoadMore first blocks a second request until onScroll sees the end again.
        if (scrollState == SCROLL_STATE_IDLE
                && listView != null
                && canLoadMore && !refreshLayout.isRefreshing()) {
            canLoadMore = false;
            page++;
            loadCommentsPage(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The near-end test allows one item of slack. With 20 items, a first visible item of 12
        // and 7 visible, 12 + 7 = 19 >= 19, so canLoadMore is set. An empty list never sets it.
        if (totalItemCount > 0
                && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Closes any comment dialog the adapter opened before the fragment is destroyed.
        if (commentAdapter != null) {
            commentAdapter.closeCommentDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 with result code 1 carries the typed reply under "commentMsg", and the
        // adapter sends it for this news item. Other results go only to super.
        switch (requestCode) {
            case 2:
                if (resultCode == 1 && commentAdapter != null) {
                    String commentMsg = data.getStringExtra("commentMsg");
                    commentAdapter.sendNewsReply(commentMsg, news);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
