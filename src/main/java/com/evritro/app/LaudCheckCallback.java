/*
 * Receives the result of a local laud-status lookup from DbHelper. Only the string callback acts:
 * "0" shows the pressed like icon and sets activity.laudStatus to "0", matching the value
 * LaudCallback stores. Any other string, the list callback and failures leave the screen
 * unchanged.
 */
package com.evritro.app;

import android.graphics.drawable.Drawable;

import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.SaveBean;
import com.evritro.app.data.DbHelper;

import java.util.List;

class LaudCheckCallback implements DbHelper.LaudResultListener {
  final CircleDetailActivity activity;

  LaudCheckCallback(CircleDetailActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onSuccess(List<SaveBean> list) {

  }

  @Override
  public void onFail(Exception e) {

  }

  @Override
  public void onSuccess(String info) {
      if ("0".equals(info)) {
          Drawable bz1 = AppApplication.getInstance().getResources()
                  .getDrawable(R.drawable.good_news_pressed);
          bz1.setBounds(0, 0, bz1.getMinimumWidth(), bz1.getMinimumHeight());
          activity.zanView.setCompoundDrawables(bz1, null, null, null);
          activity.laudStatus = "0";
      } else if ("1".equals(info)) {
      }
  }
}
