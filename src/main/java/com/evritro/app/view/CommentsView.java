/*
 * Fills a list with one user's published comments. parseData turns a JSON array into CommentItem
 * objects and gives each the same nickname and avatar URL. setData hides the error page and gives
 * the list to the adapter, which also handles item clicks.
 */
package com.evritro.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evritro.app.view.comments.CommentItem;
import com.evritro.app.view.comments.CommentsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人主页"动态"页: 列出这个用户发表过的评论。数据由主页一次请求取回后经 parseData/setData 填入。
 */
public class CommentsView extends HomePageListView {

    String nickName;
    String headIconUrl;
    CommentsAdapter adapter;

    public CommentsView(Context context) {
        super(context);
        initViews(context);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommentsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        adapter = new CommentsAdapter(context);
        listView.setAdapter(adapter);
        // The adapter is its own click listener, so click handling follows its data.
        listView.setOnItemClickListener(adapter);
    }

    public void setNickName(String nickName){
        this.nickName = nickName;
    }

    public void setHeadIconUrl(String headIconUrl){
        this.headIconUrl = headIconUrl;
    }

    public void setData(List<CommentItem> data) {
        showErrorPage(false);
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null when updates is null or a JSONException occurs; returns an empty list when no
     * element qualifies.
     */
    public static List<CommentItem> parseData(JSONArray updates, String nickName, String headIconUrl){
        List<CommentItem> list = null;

        if (updates != null) {
            try {
                list = new ArrayList<CommentItem>();
                for (int i = 0; i < updates.length(); i++) {
                    JSONObject item = (JSONObject) updates.get(i);

                    // Only objects with all five keys are kept; the rest are skipped, not counted
                    // as failures.
                    if(item == null || !item.has("userId") || !item.has("comment") ||
                            !item.has("publishTime") ||  !item.has("arcId") || !item.has("arctitle")){
                        continue;
                    }

                    CommentItem commentItem = new CommentItem();
                    commentItem.userId = item.optString("userId");
                    // Nickname and avatar come from the parameters, not the JSON, so all items
                    // share them.
                    commentItem.nickName = nickName;
                    commentItem.headIconUrl = headIconUrl;
                    commentItem.publishTime = item.optString("publishTime");
                    commentItem.comment = item.optString("comment");
                    commentItem.arcId = item.optString("arcId");
                    commentItem.arcTitle = item.optString("arctitle");
                    list.add(commentItem);
                }
            } catch (JSONException e) {
                // Discards the partially built list, so callers get null rather than part of the
                // items.
                list = null;
            }
        }


        return list;
    }
}
