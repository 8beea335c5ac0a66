/*
 * Loads one page of saved articles into SaveActivity1's shared items list and adapter. A refresh
 * replaces the items, and a paged load appends to them. Each time a paged load ends without adding
 * items, whether because of a network failure, a server error, an unparsable body or an empty
 * page, pageIndex is stepped back by one so the next load asks for the same page again. The screen
 * state is set through showPageState with the codes 2, 0, 1 and 4 on the different paths.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.NewsListAdapter;
import com.evritro.app.base.JsonResult;
import com.evritro.app.bean.NewsList;
import com.evritro.app.util.LogUtils;

import java.util.ArrayList;

class CollectLoadCallback extends RequestCallBack<String> {
    final SaveActivity1 activity;
/**
 * True when the list is being reloaded: items are replaced rather than appended, and pageIndex is
 * never stepped back.
 */
final boolean refresh;
    CollectLoadCallback(SaveActivity1 activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        activity.showPageState(2,null,null);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.showPageState(0,null,null);
        // Only paged loads undo the page step; a refresh keeps pageIndex as it is.
        if (!refresh){
            activity.pageIndex--;
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        // The envelope is parsed first; the page data is read only when noError() holds, otherwise
        // the server message is passed to state 1.
        JsonResult result=JsonResult.parseJsonObject(response.result);
        NewsList list=null;
        if (result.noError()){//success
            try {
                list = JSONObject.parseObject(result.getData(), NewsList.class);
            } catch (Exception e) {
                list=null;
                e.printStackTrace();
                LogUtils.log("e.getMessage()-----" + e.getMessage());
            }
            // A missing or empty list adds nothing; on a paged load it lowers pageIndex, for
            // example from 3 to 2.
            if (null != list && null != list.getNewsList() && list.getNewsList().size() != 0) {
                if (activity.items==null)
                    activity.items = new ArrayList<>();
                if (refresh)
                    activity.items.clear();
                activity.items.addAll(list.getNewsList());
                // The adapter is built from the items list on the first non-empty page; after
                // that, only notifyDataSetChanged is called once items has changed.
                if (activity.adapter==null){
                    activity.adapter=new NewsListAdapter(activity.items, activity.currentActivity);
                    activity.listView.setAdapter(activity.adapter);
                }else activity.adapter.notifyDataSetChanged();
                activity.updateFooterText(null);
            } else {
                activity.showPageState(4,"您还没有收藏任何文章",null);
                if (!refresh){
                    activity.pageIndex--;
                }
            }
        } else {
            activity.showPageState(1,result.getMessage(),null);
            if (!refresh){
                activity.pageIndex--;
            }
        }
    }
}
