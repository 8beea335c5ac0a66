/*
 * Handles the reply to an avatar upload started by UserInfoActivity1 through the AesKeyCallback
 * base. After a success it shows the new image from the local source file and stores the returned
 * avatar URL on the user info and in several preference keys, with a change timestamp. It then
 * overwrites the disk-cached image for that URL with the local file, clears the memory cache and
 * saves the application's user info. The three temporary files are deleted once the upload ends,
 * whether it succeeded, got an error reply or gave up after retries.
 */
package com.evritro.app;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.NewChangeImageBean;
import com.evritro.app.callback.AesKeyCallback;
import com.evritro.app.util.FileUtils;
import com.evritro.app.util.ImageLoadManager;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.PreferenceHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.util.UserInfoStore;

import java.io.File;

class AvatarUploadResultCallback extends AesKeyCallback {
    final UserInfoActivity1 activity;
    final File sourceFile;
    final File cacheFile;
    final File thumbFile;

    AvatarUploadResultCallback(UserInfoActivity1 activity, File sourceFile, File cacheFile, File thumbFile) {
        this.activity = activity;
        this.sourceFile = sourceFile;
        this.cacheFile = cacheFile;
        this.thumbFile = thumbFile;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showProgress();
    }

    @Override
    public void onError(HttpException exception, String msg) {
        // While uploadCount is below 3 the same files are uploaded again and kept. Only after
        // giving up are they deleted and the count reset to 0.
        if (activity.uploadCount < 3) {
            activity.uploadAvatar(sourceFile, cacheFile, thumbFile);
        } else {
            activity.dismissProgress();
            LogUtils.log("TAG==\u6267\u884c\u4e86postImage1");
            ToastUtil.showText(activity.getResources().getString(R.string.advertorialdetailsactivity_network));
            activity.uploadCount = 0;
            activity.deleteTemp(thumbFile);
            activity.deleteTemp(cacheFile);
            activity.deleteTemp(sourceFile);
        }
    }

    @Override
    public void onSuccess(String response) {
        activity.dismissProgress();
        NewChangeImageBean result = null;
        try {
            result = JSONObject.parseObject(response, NewChangeImageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A body that fails to parse leaves result null and falls into the failure toast; the
        // temporary files are still deleted at the end.
        if (result != null && result.getError().equals("0")) {
            ImageLoadManager.getInstance().loadSmallImage(activity.avatarView, sourceFile.getAbsolutePath());
            activity.userInfo.setAvatar(result.getData().getImg());
            // The avatar goes to the shared preference key only when the server returned a
            // non-empty URL.
            if (!TextUtils.isEmpty(activity.userInfo.getAvatar())) {
                UserInfoStore.saveSharePf("avatar", activity.userInfo.getAvatar());
            }
            PreferenceHelper.getInstance(activity).putBoolean("ischangenimg", true);
            PreferenceHelper.getInstance(activity).putString("changeimg", activity.userInfo.getAvatar());
            PreferenceHelper.getInstance(activity).putLong("changeimgtime", System.currentTimeMillis());
            File oldCache = null;
            try {
                // The disc cache entry is looked up by the new avatar URL. Any exception here
                // leaves oldCache null and only skips the copy.
                oldCache = ImageLoader.getInstance().getDiscCache().get(activity.userInfo.getAvatar());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (oldCache != null && oldCache.exists()) {
                // Copying the local file over an existing cache entry makes later loads of the new
                // URL show the uploaded picture. This has to happen before sourceFile is deleted
                // at the end of the method.
                FileUtils.copyfile(sourceFile, oldCache, true);
            }
            ImageLoader.getInstance().clearMemoryCache();
            ToastUtil.makeText("\u4fee\u6539\u6210\u529f");
            UserInfoStore.saveUserInfo(activity.getSharedPreferences("useInfo", 0), AppApplication.getInstance().getUserInfo(), null, false);
        } else {
            ToastUtil.makeText("\u4fee\u6539\u5931\u8d25");
        }
        activity.deleteTemp(thumbFile);
        activity.deleteTemp(cacheFile);
        activity.deleteTemp(sourceFile);
    }
}
