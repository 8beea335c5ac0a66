/*
 * Sends the like ("laud") request for the current forum post. onStart optimistically shows the
 * post as liked: it swaps the icon, bumps the count, appends the user's nickname to the laud list
 * and rewrites the label. onSuccess records the post id and laudStatus in the local laud table
 * only when the server reports error "0". Failures only show a toast; the optimistic UI change is
 * never undone here.
 */
package com.evritro.app;

import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evritro.app.app.AppApplication;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LaudCallback extends RequestCallBack<String> {
  final CircleDetailActivity activity;

  LaudCallback(CircleDetailActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onStart() {
      // "0" is the liked state; LaudCheckCallback uses the same value to show the pressed icon.
      activity.laudStatus = "0";
      Drawable bz1 = AppApplication.getInstance().getResources().getDrawable(
              R.drawable.good_news_pressed);
      // setCompoundDrawables does not size the drawable, so the bounds must be set first or the
      // icon will not show.
      bz1.setBounds(0, 0, bz1.getMinimumWidth(), bz1.getMinimumHeight());
      activity.zanView.setCompoundDrawables(bz1, null, null, null);
      try {
          // For example, a laud of "4" becomes "5". A non-numeric laud skips the whole text
          // update, but the icon has already been swapped.
          int goodNumber = Integer.parseInt(activity.forumContent.getLaud());
          goodNumber += 1;
          activity.forumContent.setLaud(goodNumber + "");
          String lauds = activity.forumContent.getLaudList();
          // A null or empty list becomes just the nickname. Otherwise the nickname is appended
          // after a comma, so "A,B" becomes "A,B,C".
          if (!"".equals(lauds) && null != lauds) {
              lauds += ","
                      + AppApplication.getInstance().getUserInfo().getNickname();
              activity.forumContent.setLaudList(lauds);
          } else {
              lauds = AppApplication.getInstance().getUserInfo().getNickname();
              activity.forumContent.setLaudList(lauds);
          }

          // Produces a label such as "A,B,C...5人赞过".
          activity.zanView.setText(activity.forumContent.getLaudList() + "..."
                  + activity.forumContent.getLaud() + "人赞过");
      } catch (NumberFormatException e1) {
          e1.printStackTrace();
      }
  }

  @Override
  public void onFailure(HttpException error, String msg) {
      ToastUtil.showText(AppApplication.getInstance().getString(
              R.string.forumdetailfragment_czfail));
  }

  @Override
  public void onSuccess(ResponseInfo<String> response) {
      // Defaults to a failure value, so an unparsable body or a missing "error" key ends in the
      // failure toast.
      String info = "1";
      try {
          JSONObject j = new JSONObject(response.result);
          info = j.getString("error");
      } catch (JSONException e) {

          e.printStackTrace();
      }
      // error 0是成功
      if (info.equals("0")) {
          long forumId;
          try {
              // Converting through String.valueOf and trimming accepts the id whether it is held
              // as a number or a string. An unparsable id skips the insert without any message.
              forumId = Long.parseLong(String.valueOf(activity.forumContent.getId()).trim());
          } catch (NumberFormatException e) {
              e.printStackTrace();
              return;
          }
          // The row is (post id, laud status); the status is quoted with sqlEscapeString.
          String sql = "insert into " + DbConfig.LAUD_TABLE + " values ("
                  + forumId + "," + DatabaseUtils.sqlEscapeString(activity.laudStatus) + ")";
          DbHelper.getInstance().changeData(AppApplication.getInstance(), sql);
      } else {
          ToastUtil.showText(AppApplication.getInstance().getString(
                  R.string.newsdetailfragment_ffnetworkfail));
      }
  }
}
