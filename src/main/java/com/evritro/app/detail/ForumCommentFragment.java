/*
 * Shows the reply list for a forum thread, using the same layout, visibility-driven first load,
 * pull-to-refresh and scroll paging as CommentFragment. It fetches by GET, with the thread id and
 * page number formatted into the request URL. The forum entity is read from the host activity's
 * "news" intent extra the first time the fragment becomes visible. The first load's reply goes to
 * CommentLoadCallback2, and refresh and load-more replies go to CommentRefreshCallback2, each
 * given this fragment. The host activity must implement HandlerProvider to supply the adapter's
 * handler.
 */
package com.evritro.app.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.R;
import com.evritro.app.adapter.CommentAdapter2;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.ForumEntity;
import com.evritro.app.callback.HandlerProvider;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.view.LoadView;

import java.util.ArrayList;
import java.util.List;

public class ForumCommentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener {
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    LoadView loadView;
    Activity activity;
    public boolean scrollToBottom;
    private ForumEntity forum;
    List<Comment> comments;
    /**
     * Null until one is built; addComment builds one if none exists.
     */
    CommentAdapter2 adapter;

    /**
     * Once true, becoming visible no longer reloads, and addComment starts inserting.
     */
    boolean loaded;
    private HttpUtils httpUtils;
    private boolean canLoadMore;

    /**
     * Formatted as %d into the request URL. Refresh and retry reset it to 1, and each load-more
     * increments it.
     */
    int page = 1;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (loaded) {
                return;
            }
            forum = (ForumEntity) activity.getIntent().getSerializableExtra("news");
            loadForumComments();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Treats every comment as top-level. It goes in at index 0 when no adapter exists yet,
     * otherwise at adapter.hotCount (index 4 after four hot replies), and the list scrolls there.
     */
    public void addComment(Comment comment) {
        if (loaded) {
            // Recreates the list if it is null, so the insert below has a target.
            if (comments == null) {
                comments = new ArrayList<Comment>();
            }
            if (adapter == null) {
                comments.add(0, comment);
                adapter = new CommentAdapter2(comments, activity, ((HandlerProvider) activity).getHandler());
                listView.setAdapter(adapter);
            } else {
                comments.add(adapter.hotCount, comment);
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.hotCount);
            }
        }
    }

    /**
     * Creates the no-cache HttpUtils on first use, then GETs the thread's URL with forum.getTid()
     * and page substituted.
     */
    private void loadForumComments() {
        if (httpUtils == null) {
            httpUtils = HttpHelper.getHttpUtilsNoCache();
        }
        String url = String.format("http://bbs.forum.example/api/2.0.3/feedback.php?tid=%d&page=%d&plat=android&proct=YOUR_PRODUCT_ID&apiCode=4", forum.getTid(), page);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new CommentLoadCallback2(this));
    }

    /**
     * Same URL with the current page, but the reply is handled as a refresh or a load-more
     * according to refresh. httpUtils must already exist from loadForumComments.
     */
    private void loadForumCommentsPage(final boolean refresh) {
        String url = String.format("http://bbs.forum.example/api/2.0.3/feedback.php?tid=%d&page=%d&plat=android&proct=YOUR_PRODUCT_ID&apiCode=4", forum.getTid(), page);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new CommentRefreshCallback2(this, refresh));
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super for the intent extra, the adapter's handler and the swipe setup in
        // onCreateView.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        comments = new ArrayList<Comment>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_now_comment, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.comment_swipeRefreshLayout);
        listView = (ListView) rootView.findViewById(R.id.comment_listView);
        loadView = (LoadView) rootView.findViewById(R.id.comment_no_netview);
        TextView emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        loadView.setErrorPageClickListener(this);
        // Uses the activity stored in onAttach rather than calling getActivity.
        DialogUtils.initSwipeRefreshLayout(activity, refreshLayout, listView, false);
        return rootView;
    }

    public void scrollToTop() {
        if (listView != null) listView.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The error page's retry restarts from page 1 through the first-load path.
            case R.id.no_net_biaoqing:
                page = 1;
                loadForumComments();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always asks for page 1.
        page = 1;
        loadForumCommentsPage(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more starts only when scrolling has stopped near the end and no refresh is running.
        // Clearing canLoadMore first prevents a duplicate request.
        if (scrollState == SCROLL_STATE_IDLE
                && listView != null
                && canLoadMore && !refreshLayout.isRefreshing()) {
            canLoadMore = false;
            page++;
            loadForumCommentsPage(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // One item of slack: with 30 items, a first visible item of 22 and 7 visible, 22 + 7 = 29
        // >= 29, so canLoadMore is set. An empty list never sets it.
        if (totalItemCount > 0
                && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Closes any comment dialog the adapter opened before the fragment is destroyed.
        if (adapter != null) {
            adapter.closeCommentDialog();
        }
        super.onDestroy();
    }
}
