/*
 * Starts Android share intents aimed at specific installed apps or at the system chooser. Each
 * public method only fixes a target package, activity, display name and share type; shareTo then
 * checks that the package is installed, builds an ACTION_SEND intent carrying text or an image
 * file, starts it and records the share through ShareStats.
 */
package com.evritro.app.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.evritro.app.app.AppApplication;

import java.io.File;
import java.util.List;

@SuppressWarnings("deprecation")
public class ShareHelper {
    public static int SHARE_TYPE_TEXT = 0;
    public static int SHARE_TYPE_IMAGE = 1;

    /**
     * Used to start activities and show toasts; since no FLAG_ACTIVITY_NEW_TASK is added to the
     * intents, it should be an Activity context.
     */
    private Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * 分享qq
     * @param shareTitle
     * @param shareContent
     * @param shareType
     * @param imagePath
     */
    public void shareQQFriend(String shareTitle,
                              String shareContent,
                              int shareType,
                              String imagePath) {
        String packageString = "com.tencent.mobileqq";
        String activityName = "com.tencent.mobileqq.activity.JumpActivity";
        String appName = "QQ";
        shareTo(packageString, activityName, appName, shareTitle, shareContent, shareType, imagePath);
    }

    /**
     * 微信好友分享
     * @param shareTitle
     * @param shareContent
     * @param imagePath
     */
    public void shareWeChatFriend(String shareTitle,
                                  String shareContent,
                                  String imagePath) {
        String packageString = "com.tencent.mm";//主包名称
        String activityName = "com.tencent.mm.ui.tools.ShareImgUI";
        String appName = "微信";
        // This target always shares as text, so imagePath is never attached.
        shareTo(packageString,
                activityName,
                appName,
                shareTitle,
                shareContent,
                SHARE_TYPE_TEXT, //微信就默认为文字分享
                imagePath);
    }

    /**
     * 微信朋友圈分享
     * @param shareTitle
     * @param imagePath
     * @param shareContent
     */
    public void shareWeChatFriendCircle(String shareTitle,
                                        String shareContent,
                                        String imagePath) {
        String packageString = "com.tencent.mm";
        String activityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        String appName = "微信";
        // Always the image type, so an existing, decodable imagePath is attached; otherwise the
        // intent falls back to text.
        shareTo(packageString,
                activityName,
                appName,
                shareTitle,
                shareContent,
                SHARE_TYPE_IMAGE,
                imagePath);
    }

    /**
     * 其他分享
     * @param shareTitle
     * @param shareContent
     * @param shareType
     * @param imagePath
     */
    public void shareOthers(String shareTitle,
                            String shareContent,
                            int shareType,
                            String imagePath) {
        String packageSttring = "";
        String activityName = "";
        String appName = "其他";
        // An empty package name skips the installed check and sends the intent through the system
        // chooser instead of an explicit activity.
        shareTo(packageSttring, activityName, appName, shareTitle, shareContent, shareType, imagePath);
    }

    /**
     * 分享
     * @param packageString 包名
     * @param activityName
     * @param appName
     * @param shareTitle
     * @param shareContent
     * @param shareType
     * @param imagePath
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void shareTo(String packageString,
                         String activityName,
                         String appName,
                         String shareTitle,
                         String shareContent,
                         int shareType,
                         String imagePath) {
        if (packageString.isEmpty() || isAvilible(context, packageString)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            if (shareType == SHARE_TYPE_TEXT) {
                intent.setType("text/plain");
            }
            else {
                // Every image case that cannot be met falls back to text/plain: a type other than
                // SHARE_TYPE_IMAGE, an empty path, a path that is not an existing regular file, or
                // a file BitmapUtils.zoomImage cannot turn into a thumbnail.
                if (shareType == SHARE_TYPE_IMAGE && !TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    if (file != null && file.exists() && file.isFile()) {
                        // The thumbnail serves only as a check that the file can be decoded; the
                        // bitmap itself is not attached, the file's own Uri is.
                        Bitmap bit = BitmapUtils.zoomImage(file, 100.0, 100.0); //缩略图
                        if (bit == null) {
                            intent.setType("text/plain");
                        }
                        else {
                            intent.setType("image/*");
                            Uri uri = Uri.fromFile(file);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                    }
                    else {
                        intent.setType("text/plain");
                    }
                }
                else {
                    intent.setType("text/plain");
                }
            }

            // The subject is appName followed by the same share suffix used for the chooser title,
            // and the content goes both in EXTRA_TEXT and in the Kdescription extra.
            intent.putExtra(Intent.EXTRA_SUBJECT, appName + "分享");
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            intent.putExtra("Kdescription", shareContent);

            if (!packageString.isEmpty()) {
                // An explicit component launches the named activity directly; if that app lacks
                // it, startActivity throws ActivityNotFoundException and the share is not counted.
                intent.setComponent(new ComponentName(packageString, activityName));
                context.startActivity(intent);
            }
            else {
                context.startActivity(Intent.createChooser(intent, appName + "分享"));
            }
            // Counted right after startActivity returns, which does not mean the user finished
            // sharing.
            ShareStats.writeShareCount();
        }
        else {
            // Shown when the named package is not installed; nothing is launched or counted.
            Toast.makeText(context, "请先安装" + appName, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断该程序否安装
     * @param context
     * @param packageName
     * @return
     */
    public boolean isAvilible(Context context, String packageName) {
        // 获取手机中的packagemanager
        context = context == null ? AppApplication.getInstance() : context;
        final PackageManager packageManager = context.getPackageManager();
        // 表示获取已经安装的应用程序
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Linear scan of all installed packages with a case-insensitive name match; the first
        // match returns true at once.
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }
}
