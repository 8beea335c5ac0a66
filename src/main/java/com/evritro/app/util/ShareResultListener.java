/*
 * Turns the outcome of each UMeng share that uses ShareStats.shareListener into a toast, and on
 * success also uploads a share count.
 */
package com.evritro.app.util;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evritro.app.R;

final class ShareResultListener implements UMShareListener{

    @Override
    public void onResult(SHARE_MEDIA platform) {
        LogUtils.log("onResult---");
        ToastUtil.makeText(R.drawable.handle_success,"分享成功");
        // Only a success is counted; a failure or a cancel sends nothing to the server.
        ShareStats.writeShareCount();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        LogUtils.log("onError---"+t.getMessage());
        LogUtils.log("onErrorcode---"+t.hashCode());
		ToastUtil.makeText(R.drawable.handle_fail,"分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        LogUtils.log("onCancel---");
		ToastUtil.makeText("分享取消");
    }
}
