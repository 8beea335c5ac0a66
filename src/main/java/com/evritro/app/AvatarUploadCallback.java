/*
 * Handles the reply to an avatar upload started by UserInfoActivity. onStart shows the activity's
 * progress indicator. onFailure either calls uploadAvatar again with the same three files or gives
 * up. onSuccess parses the reply into a ChangeImageBean; on success it shows the new image from
 * the local source file, deletes the disk-cached copy of the previous image, clears the memory
 * cache and saves the user info to the activity's preferences.
 */
package com.evritro.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.bean.ChangeImageBean;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

import java.io.File;

class AvatarUploadCallback extends RequestCallBack<String> {
    final UserInfoActivity activity;
    final File sourceFile;
    final File cacheFile;
    final File thumbFile;

    AvatarUploadCallback(UserInfoActivity activity, File sourceFile, File cacheFile, File thumbFile) {
        this.activity = activity;
        this.sourceFile = sourceFile;
        this.cacheFile = cacheFile;
        this.thumbFile = thumbFile;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        // Retries go through activity.uploadAvatar while uploadCount is below 3. After that the
        // progress is closed, a network message is shown and the count is reset to 0, so the next
        // upload starts with a full set of attempts.
        if (activity.uploadCount < 3) {
            activity.uploadAvatar(sourceFile, cacheFile, thumbFile);
        } else {
            activity.dismissProgress();
            ToastUtil.showText(activity.getResources().getString(R.string.advertorialdetailsactivity_network));
            activity.uploadCount = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showProgress();
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        activity.dismissProgress();
        ChangeImageBean result = null;
        try {
            // A malformed body only logs the exception and leaves result null, which leads to the
            // failure toast below.
            result = JSONObject.parseObject(response.result, ChangeImageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null && result.getError().equals("0")) {
            Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
            activity.avatarView.setImageBitmap(bitmap);
            // The cache is looked up by the old image URL, so this must run before setUserImg
            // replaces that URL; in the other order the old cached file would not be found or
            // deleted.
            File oldCache = ImageLoader.getInstance().getDiscCache().get(activity.userInfo.getUserImg());
            activity.userInfo.setUserImg(result.getImg());
            if (oldCache != null && oldCache.exists()) {
                oldCache.delete();
            }
            // Clearing the memory cache keeps ImageLoader from serving an avatar bitmap it still
            // holds in memory.
            ImageLoader.getInstance().clearMemoryCache();
            ToastUtil.makeText("\u4fee\u6539\u6210\u529f");
            UserInfoStore.saveUserInfo(activity.prefs, activity.userInfo, null, false);
        } else {
            ToastUtil.makeText("\u4fee\u6539\u5931\u8d25");
        }
    }
}
