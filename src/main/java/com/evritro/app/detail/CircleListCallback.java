/*
 * Handles the response of the circle-list request for a CircleListFragment. Around the request it
 * toggles the host activity's top-bar refresh button and progress bar. It parses the JSON into a
 * CircleList, then either merges its items into the fragment's dataList and adapter or shows a
 * message through showPageState. The fragment's list is shared by reference with the static
 * CircleListFragment.circleList, and every outcome except a network failure ends at the last line
 * with the pull-to-refresh spinner stopped.
 */
package com.evritro.app.detail;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.adapter.ForumChannelAdapter;
import com.evritro.app.bean.CircleList;

import java.util.ArrayList;

class CircleListCallback extends RequestCallBack<String> {
    final CircleListFragment owner;
    /**
     * True when the fragment's list is to be replaced rather than extended; onRefresh passes true.
     */
    final boolean refresh;

    CircleListCallback(CircleListFragment owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        this.owner.showPageState(2, (String)null);
        this.owner.mainActivity.refreshTopBar.setVisibility(View.INVISIBLE);
        this.owner.mainActivity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.owner.showPageState(0, "没有可用网络");
        this.owner.refreshLayout.setRefreshing(false);
        this.owner.mainActivity.refreshTopBar.setVisibility(View.VISIBLE);
        this.owner.mainActivity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        CircleList circleList = null;

        try {
            // A malformed body throws here and leaves circleList null, which the next branch
            // reports as a parse error.
            circleList = JSONObject.parseObject(responseInfo.result, CircleList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.owner.mainActivity.refreshTopBar.setVisibility(View.VISIBLE);
        this.owner.mainActivity.progressBar.setVisibility(View.INVISIBLE);
        if(circleList == null) {
            this.owner.showPageState(1, "数据解析错误");
        } else if(circleList != null && circleList.getList() != null) {
            // A non-"0" error code shows "no more data" if items are already listed, else "no
            // circles at all", and leaves the current list untouched.
            if(!"0".equals(circleList.getError())) {
                if(this.owner.dataList != null && this.owner.dataList.size() != 0) {
                    this.owner.showPageState(1, "已经没有数据了");
                } else {
                    this.owner.showPageState(1, "没有任何圈子");
                }
            } else {
                if(this.owner.dataList == null) {
                    this.owner.dataList = new ArrayList<>();
                }

                if(this.refresh) {
                    // Example: with 5 items listed and 3 returned, a refresh leaves 3 items and
                    // any other load leaves 8.
                    this.owner.dataList.clear();
                }

                this.owner.dataList.addAll(circleList.getList());
                // Publishes the same list object, not a copy, so later additions are also visible
                // through the static field.
                CircleListFragment.circleList = this.owner.dataList;
                if(this.owner.adapter == null) {
                    this.owner.adapter = new ForumChannelAdapter(this.owner.dataList, this.owner.activity);
                    this.owner.listView.setAdapter(this.owner.adapter);
                } else {
                    this.owner.adapter.notifyDataSetChanged();
                }
            }
        } else if(this.owner.dataList != null && this.owner.dataList.size() != 0) {
            this.owner.showPageState(1, "已经没有数据了");
        } else {
            this.owner.showPageState(1, "没有任何圈子");
        }

        this.owner.refreshLayout.setRefreshing(false);
    }
}
