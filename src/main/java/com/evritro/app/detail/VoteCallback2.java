/*
 * Sends a like or dislike for the article shown in the detail fragment, and the TextView passed in
 * decides which. laudText means a like, with laudState 0; any other view means a dislike, with
 * laudState 1. onStart updates the view before the reply arrives. Both onFailure and onSuccess
 * then record the article id and laudState in the laud table.
 */
package com.evritro.app.detail;

import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;

import org.json.JSONException;
import org.json.JSONObject;

class VoteCallback2 extends RequestCallBack<String> {

    final NewsDetailFragment2 detailFragment;

    final TextView voteCountView;

    VoteCallback2(NewsDetailFragment2 detailFragment, TextView voteCountView) {
        this.detailFragment = detailFragment;
        this.voteCountView = voteCountView;
    }

    @Override
    public void onStart() {
        Drawable drawable;
        if (voteCountView.getId() == detailFragment.laudText.getId()) {
            detailFragment.laudState = 0;
            drawable = AppApplication.getInstance().getResources().getDrawable(R.drawable.good_news_pressed);
        } else {
            detailFragment.laudState = 1;
            drawable = AppApplication.getInstance().getResources().getDrawable(R.drawable.bad_news_pressed);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        voteCountView.setCompoundDrawables(drawable, null, null, null);

        // The count text must parse as an int. "12" becomes "13", while non-numeric text throws
        // NumberFormatException.
        voteCountView.setText(Integer.parseInt(voteCountView.getText().toString()) + 1 + "");

    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        DbHelper dbHelper = DbHelper.getInstance();
        // The article id is quoted through sqlEscapeString. laudState, as set in onStart, is
        // written as a quoted string.
        String sql = "insert into " + DbConfig.LAUD_TABLE + " values ("
                + DatabaseUtils.sqlEscapeString(String.valueOf(detailFragment.newsContent.getArticle_id())) + ",'" + String.valueOf(detailFragment.laudState) + "')";
        dbHelper.changeData(detailFragment.activity, sql);
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        // The value stays "1" when the body is not JSON or has no error field, since getString
        // throws JSONException in both cases.
        String error = "1";
        try {
            JSONObject jsonObject = new JSONObject(arg0.result);
            error = jsonObject.getString("error");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DbHelper dbHelper = DbHelper.getInstance();
        String sql = "insert into " + DbConfig.LAUD_TABLE + " values ("
                + DatabaseUtils.sqlEscapeString(String.valueOf(detailFragment.newsContent.getArticle_id())) + ",'" + String.valueOf(detailFragment.laudState) + "')";
        dbHelper.changeData(detailFragment.activity, sql);

        if (error.equals("0")) {
        }

    }

}
