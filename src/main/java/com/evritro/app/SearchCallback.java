/*
 * Drives SearchActivity through one search request. A progress dialog is shown at start. The reply
 * is parsed into a NewsList, and the screen switches either to the suggestion list with the
 * results, or back to the hot-words layout with a no-results toast when there are none or the
 * request failed. Both the success and the failure path close or drop the progress dialog at the
 * end.
 */
package com.evritro.app;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.bean.NewsList;
import com.evritro.app.base.JsonResult;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.ToastUtil;

class SearchCallback extends RequestCallBack<String> {
    final SearchActivity activity;

    SearchCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showProgressDialog();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtil.showText(activity.getResources().getString(R.string.advertorialdetailsactivity_network));
        // The dialog is dismissed only while the activity is alive; if the dialog is null or the
        // activity is finishing, the reference is cleared instead.
        if (activity.progressDialog != null && !activity.isFinishing())
            activity.progressDialog.dismiss();
        else activity.progressDialog = null;
        activity.showHotLayout();
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        JsonResult result = JsonResult.parseJsonObject(response.result);
        NewsList list = NewsList.parseJsonObject(result);
        LogUtils.log("list===" + list);
        // Old suggestions are cleared before the result is checked, so a failed or empty search
        // also empties the suggestion data.
        activity.suggestions.clear();
        // A null list or a null inner list is handled the same way as a search with no results.
        if (list != null && list.getNewsList() != null) {
            if (list.getNewsList().size() == 0) {
                ToastUtil.showText(activity.getResources().getString(R.string.searchactivity_noss));
                activity.showHotLayout();
            } else {
                activity.suggestions.addAll(list.getNewsList());
                // The adapter is notified before the list is shown, so it appears with the new
                // rows.
                activity.suggestAdapter.notifyDataSetChanged();
                activity.showSuggestionList();
            }
        } else {
            activity.showHotLayout();
            ToastUtil.showText(activity.getResources().getString(R.string.searchactivity_noss));
        }
        if (activity.progressDialog != null && !activity.isFinishing())
            activity.progressDialog.dismiss();
        else activity.progressDialog = null;
    }
}
