/*
 * Parses the hot-search reply into SearchHotBean. When its error field is "0", the words are
 * appended to SearchActivity's hotWords and the hot adapter is refreshed. A network failure or an
 * unparsable reply leaves the list as it was.
 */
package com.evritro.app;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.SearchHotBean;

class HotSearchCallback extends RequestCallBack<String> {
    final SearchActivity activity;

    HotSearchCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        SearchHotBean bean = null;
        try {
            bean = JSONObject.parseObject(response.result, SearchHotBean.class);
        } catch (Exception e) {
            bean = null;
            e.printStackTrace();
        }
        if (null != bean && bean.getError().equals("0")) {
            activity.hotWords.addAll(bean.getData());
            // keep an even number of entries
            if (activity.hotWords.size() % 2 != 0) activity.hotWords.add("");
            activity.hotAdapter.notifyDataSetChanged();
        }

    }
}
