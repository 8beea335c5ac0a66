/*
 * Receives the saved records read through DbHelper and sorts them by getAllType into
 * SaveActivity's collectList (type 1) and imageList (type 2); records of any other type are
 * skipped. Each list is then passed once to its own list view. When nothing is found, the no-data
 * layout is shown; a failure hides it.
 */
package com.evritro.app;

import android.view.View;

import com.evritro.app.bean.SaveBean;
import com.evritro.app.data.DbHelper;

import java.util.List;

class SaveLoadCallback implements DbHelper.LaudResultListener {
    final SaveActivity activity;

    SaveLoadCallback(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onSuccess(List<SaveBean> list) {
        if (null != list && list.size() != 0) {
            activity.editButton.setVisibility(View.VISIBLE);
            activity.noDataLayout.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                SaveBean saveBean = list.get(i);
                // getAllType must hold a decimal integer, or parseInt throws
                // NumberFormatException; for example, "2" sends the record to imageList.
                int allType = Integer.parseInt(saveBean.getAllType());
                switch (allType) {
                    case 1:
                        activity.collectList.add(saveBean);
                        break;
                    case 2:
                        activity.imageList.add(saveBean);
                        break;
                }
            }

            activity.imageListView.addData(activity.imageList);
            activity.collectListView.addData(activity.collectList);
        } else activity.noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(Exception e) {
        activity.noDataLayout.setVisibility(View.GONE);
    }
}
