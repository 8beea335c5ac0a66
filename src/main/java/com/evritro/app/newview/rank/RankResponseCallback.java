/*
 * Handles the outcome of one RankFragment ranking request and remembers whether it was a refresh
 * or a next-page load. On a refresh, network errors and empty or unparsable replies show a failure
 * state. When paging, they only show a "no more data" toast. A reply with error code 0 fills the
 * fragment's shared list, creating the list and adapter on first use. A non-zero code shows a
 * failure state plus the server's message. Every path stops the refresh indicator.
 */
package com.evritro.app.newview.rank;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.evritro.app.adapter.MoneyRankAdapter;
import com.evritro.app.bean.MoneyRankBean;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.callback.AesKeyCallback;
import com.evritro.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class RankResponseCallback extends AesKeyCallback {
    final RankFragment fragment;
    final boolean isRefresh;

    RankResponseCallback(RankFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onError(HttpException exception, String msg) {
        if (isRefresh) {
            // 刷新操作的话，接口错误则显示错误布局，否则只提示
            fragment.showPageState(0, "加载失败,请稍后再试!");
        } else {
            ToastUtil.makeText("没有数据了");
        }
        // The spinner is stopped on this path as on every success path.
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(String response) {
        MoneyRankBean bean = null;
        try {
            bean = JSONObject.parseObject(response, MoneyRankBean.class);
        } catch (Exception e1) {
            // A parse failure leaves bean null, so it is handled below the same way as an empty
            // reply.
            e1.printStackTrace();
        }
        if (bean == null || bean.getData() == null || bean.getData().size() == 0) {
            // 没有数据，如果是刷新则显示错误view，否则简单表明数据已加载完毕
            if (isRefresh) {
                fragment.showPageState(1, "加载失败,请稍后再试!");
            } else {
                // 分页时接口返回为空则相当于没有数据,所以提示用户没有数据了
                ToastUtil.makeText("没有数据了");
            }
            fragment.refreshLayout.setRefreshing(false);
            return;
        }
        if (fragment.dataList == null)
            fragment.dataList = new ArrayList<UserInfos>();

        // The adapter is built once over dataList, and later loads reuse it and only notify it.
        if (fragment.adapter2 == null) {
            fragment.adapter2 = new MoneyRankAdapter(fragment.activity, fragment.dataList);
            fragment.listView.setAdapter(fragment.adapter2);
            fragment.adapter2.notifyDataSetChanged();
        }
        // 接口错误判断
        if (bean.getError() == 0) {
            List<UserInfos> data = bean.getData();
            UserInfos userInfos = null;
            // A refresh clears the list and puts a blank UserInfos first, so 10 returned rows give
            // 11 entries.
            if (isRefresh) {
                // 刷新操作需要覆盖原有数据
                fragment.dataList.clear();
                // 刷新时在首位添加一个空的item
                userInfos = new UserInfos();
                fragment.dataList.add(userInfos);
            }
            // When paging, the new rows are appended after the ones already loaded.
            fragment.dataList.addAll(data);
            fragment.adapter2.notifyDataSetChanged();
            fragment.showPageState(3, null);
        } else {
            fragment.showPageState(1, null);
            // With no server message, the generic "no more data" toast is shown instead.
            if (TextUtils.isEmpty(bean.getMessage()))
                ToastUtil.makeText("没有数据了");
            else
                ToastUtil.makeText(bean.getMessage());
        }
        fragment.refreshLayout.setRefreshing(false);

    }

}
