package com.norrano.news.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.norrano.news.R;
import com.norrano.news.utils.DialogUtils;
import com.norrano.news.utils.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsView extends FrameLayout implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    PullToRefreshListView listView;
    private View loadingView;
    private View errorView;
    private TextView emptyTextView;
    private String userId;
    private String myUserId;
    String nickName;
    String headIconUrl;
    int page = 1;
    CommentsAdapter adapter;

    public CommentsView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Only the single-argument constructor calls initViews. When this view is inflated from XML,
     * its child views stay null.
     */
    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initViews(Context context) {
        View rootView = inflate(context, R.layout.comments_view, this);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        emptyTextView = (TextView) rootView.findViewById(R.id.emptyText);
        listView.getRefreshableView().setEmptyView(emptyTextView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The context is cast to Activity here, so this view must be created with an Activity
        // context.
        DialogUtils.initPullToRefreshListView((Activity) context, listView);
        listView.setOnRefreshListener(this);
        adapter = new CommentsAdapter(context);
        listView.setAdapter(adapter);
        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.errorText);
        errorView.setOnClickListener(this);
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public void setNickName(String nickName){
        this.nickName = nickName;
    }

    public void setHeadIconUrl(String headIconUrl){
        this.headIconUrl = headIconUrl;
    }

    public void setEmptyPageText(String string) {
        emptyTextView.setText(string);
    }

    private void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showErrorPage(boolean show) {
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.errorText:
                initData();
                break;
        }
    }

    public void setData(List<CommentItem> data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    public void initData() {
        RequestParams params = getRequestParams();
        HttpRequestManager.getInstance().postAsync("http://api.news.example/api/app/follow_data.php?plat=android&proct=tiantiantansuo_app&apiCode=1", params, new CommentsRequestCallback(this));
    }

    /**
     * A page of 0 means pull-down: it requests page 1 and marks the request as a refresh. Any
     * other page is treated as a load-more request.
     */
    public void refreshData(int page) {
        final RequestParams params = getRequestParams();
        boolean refresh = true;
        if (page == 0) {
            page = 1;
        } else {
            refresh = false;
        }
        params.addBodyParameter("page", page + "");
        HttpRequestManager.getInstance().postAsync("http://api.news.example/api/app/follow_data.php?plat=android&proct=tiantiantansuo_app&apiCode=1", params, new RefreshRequestCallback(this, refresh));
    }

    private RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "getUpdate");
        params.addBodyParameter("userId", userId);
        return params;
    }

    /**
     * Returns null for an empty response, malformed JSON or a nonzero error code. Otherwise it
     * returns the newsUpdate array.
     */
    static JSONArray parseNewsUpdate(String response) {
        JSONArray array = null;

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                int error = object.getInt("error");

                if (error == 0) {
                    array = object.getJSONArray("newsUpdate");
                }
            } catch (JSONException e) {
            }
        }

        return array;
    }

    public static List<CommentItem> parseData(JSONArray updates, String nickName, String headIconUrl){
        List<CommentItem> list = null;

        if (updates != null) {
            try {
                list = new ArrayList<CommentItem>();
                for (int i = 0; i < updates.length(); i++) {
                    JSONObject item = (JSONObject) updates.get(i);

                    // Entries missing any required key are skipped rather than failing the whole
                    // list.
                    if(item == null || !item.has("userId") || !item.has("comment") ||
                            !item.has("publishTime") ||  !item.has("arcId") || !item.has("arctitle")){
                        continue;
                    }

                    CommentItem commentItem = new CommentItem();
                    commentItem.userId = item.optString("userId");
                    commentItem.nickName = nickName;
                    commentItem.headIconUrl = headIconUrl;
                    commentItem.publishTime = item.optString("publishTime");
                    commentItem.comment = item.optString("comment");
                    commentItem.arcId = item.optString("arcId");
                    commentItem.arcTitle = item.optString("arctitle");
                    list.add(commentItem);
                }
            } catch (JSONException e) {
                // If any entry fails to read, the whole result becomes null, even when some
                // entries were already added.
                list = null;
            }
        }


        return list;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshData(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page field is never changed in this class, so every pull-up requests page + 1, which
        // is 2.
        refreshData(page + 1);
    }
}
