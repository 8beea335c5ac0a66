/*
 * Fills AppHuTuiActivity's list from the server reply. On success with error code "0", the parsed
 * entries are appended to dataList and the adapter is refreshed. On a network failure, a text view
 * showing the apphutuiactivity_looknetwork string becomes the list's empty view.
 */
package com.evritro.app;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.HutuiBean;

class HutuiLoadCallback extends RequestCallBack<String> {
    final AppHuTuiActivity activity;

    HutuiLoadCallback(AppHuTuiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
    // A ListView shows its empty view only while the adapter has no items, so rows that are
    // already loaded stay visible.
    TextView emptyView=new TextView(activity);
    emptyView.setText(activity.getResources().getString(R.string.apphutuiactivity_looknetwork));
    activity.listView.setEmptyView(emptyView);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        HutuiBean bean=null;
        try {
            bean = JSONObject.parseObject(response.result, HutuiBean.class);
        } catch (Exception e) {
            bean=null;
            e.printStackTrace();
        }
        // A failed parse or a non-zero error code adds nothing and shows no message.
        if (null!=bean &&bean.getError().equals("0")){
	   activity.dataList.addAll(bean.getData());
		activity.adapter.notifyDataSetChanged();
        }

    }
}
