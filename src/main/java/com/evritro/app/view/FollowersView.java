/*
 * Shows a user list on another user's home page and opens the tapped user's own home page. Data
 * arrives in one of two ways: from outside through parseData and then setData, or through
 * initData, whose callback hands the body to onListLoaded. Both paths end in setData, which hides
 * the error page and binds a new UserListAdapter. Set userId, myUserId and isQueryFollow before
 * calling initData, because the request and the parsing read them.
 */
package com.evritro.app.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evritro.app.OtherHomePageActivity;
import com.evritro.app.adapter.UserListAdapter;
import com.evritro.app.adapter.UserListAdapter.FollowerItem;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.util.HttpClientHelper;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人主页的"关注"/"粉丝"页: 用户列表, 点击一个用户打开他的主页。
 * 数据由主页一次请求取回后经 parseData/setData 填入, 或由 initData 自己取回 (关注页)。
 */
public class FollowersView extends HomePageListView implements AdapterView.OnItemClickListener {

    private UserListAdapter adapter;
    private List<FollowerItem> data;
    /** true: 这个用户关注的人; false: 他的粉丝 */
    private boolean isQueryFollow;

    public FollowersView(Context context) {
        super(context);
        listView.setOnItemClickListener(this);
    }

    public FollowersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView.setOnItemClickListener(this);
    }

    public void setIsQueryFollow(boolean isQueryFollow) {
        this.isQueryFollow = isQueryFollow;
    }

    /** 取 userId 的关注 (isQueryFollow) 或粉丝列表, 用他人主页的接口 */
    public void initData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", "userHomepage");
        params.addBodyParameter("from_uid", myUserId);
        params.addBodyParameter("to_uid", userId);
        HttpClientHelper.getInstance().postAsync(ApiUrls.followDataUrl, params, new FollowListCallback(this));
    }

    /** 接口的回复: 成功时列出关注或粉丝, 否则显示"加载失败" */
    void onListLoaded(String responseText) {
        List<FollowerItem> list = null;
        try {
            JSONObject root = new JSONObject(responseText);
            // A missing error field reads as -1, so only an explicit 0 counts as success. The
            // array key follows isQueryFollow; with the flag left false, the fans list is read.
            if (root.optInt("error", -1) == 0) {
                list = parseData(root.optJSONArray(isQueryFollow ? "followList" : "fansList"));
            }
        } catch (JSONException e) {
        }
        // null here means bad JSON, a non-zero code, a missing array or a malformed entry. An
        // empty array gives an empty list, which shows the list's empty tip instead of the error
        // page.
        if (list != null) {
            setData(list);
        } else {
            showErrorPage(true);
        }
    }

    public void setData(List<FollowerItem> data) {
        this.data = data;
        showErrorPage(false);
        // Each call builds a new adapter that replaces the old one, so getData and
        // notifyDataSetChanged always refer to the latest list.
        adapter = new UserListAdapter(data, getContext());
        listView.setAdapter(adapter);
    }

    /**
     * 当前列表数据, 还没有 setData 时为 null。改动后调用 notifyDataSetChanged 刷新。
     */
    public List<FollowerItem> getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        // Before the first setData there is no adapter, and the call does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Entries without a userId are skipped; a malformed entry makes the whole result null.
     */
    public static List<FollowerItem> parseData(JSONArray array) {
        // A null array returns null, not an empty list. For example,
        // [{"userId":"7"},{"nickName":"a"}] gives one item, while [{"userId":"7"},5] gives null
        // because getJSONObject throws on the number.
        List<FollowerItem> list = null;
        if (array != null) {
            try {
                list = new ArrayList<FollowerItem>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (!object.has("userId")) {
                        continue;
                    }
                    FollowerItem item = new FollowerItem();
                    // optString gives an empty string for a missing field and optInt gives 0, so
                    // userId is the only field an entry must have.
                    item.userId = object.optString("userId");
                    item.nickName = object.optString("nickName");
                    item.headIconUrl = object.optString("headIconUrl");
                    item.description = object.optString("description");
                    item.type = object.optInt("type");
                    list.add(item);
                }
            } catch (JSONException e) {
                list = null;
            }
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks can only come after setData has bound an adapter, so data is set here.
        FollowerItem item = data.get(position);
        // The list belongs to the page of userId, which is already open.
        if (TextUtils.isEmpty(item.userId) || item.userId.equals(userId)) {
            return;
        }
        Intent intent = new Intent(getContext(), OtherHomePageActivity.class);
        intent.putExtra(OtherHomePageActivity.USER_ID_EXTRA, item.userId);
        // A missing viewer id is passed as an empty string, not null.
        intent.putExtra(OtherHomePageActivity.MY_USER_ID_EXTRA, myUserId == null ? "" : myUserId);
        intent.putExtra(OtherHomePageActivity.NICK_NAME_EXTRA, item.nickName);
        getContext().startActivity(intent);
    }
}
