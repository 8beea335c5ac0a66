/*
 * Runs the web page's JavaScript requests for WebDetailFragment on the main thread, because
 * JsBridge methods are called from a WebView background thread and only post messages here.
 * Message 0 shows the load view's error page. Message 1 opens the share popup at the bottom of the
 * window. Message 2 sends the shareBean parsed by showData to the channel it names.
 */
package com.evritro.app.detail;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.evritro.app.config.AppConfig;
import com.evritro.app.share.SharePopup;
import com.evritro.app.util.ShareStats;

class JsBridgeHandler extends
		Handler {
	final WebDetailFragment.JsBridge bridge;

	JsBridgeHandler(WebDetailFragment.JsBridge fragment) {
		this.bridge=fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg != null){
			switch (msg.what) {
				case 0:
					if(bridge.fragment.loadView != null){
						bridge.fragment.loadView.setVisibility(View.VISIBLE);
						bridge.fragment.loadView.showErrorPage("加载错误");
					}
					break;
			case 1:// 分享
				// The popup is created once and reused for later share requests, with the fragment
				// as its click listener.
				if (bridge.fragment.shareDialog == null)
				{
					bridge.fragment.shareDialog = new
							SharePopup(
							bridge.fragment.activity2,
							bridge.fragment);
				}
				// Nothing is shown while the activity is finishing or the popup is already up, so
				// repeated requests open at most one popup.
				if (!bridge.fragment.activity2
						.isFinishing()
						&& !bridge.fragment.shareDialog
						.isShowing())
				{
					bridge.fragment.shareDialog
							.showAtLocation(
									bridge.fragment.activity2
											.getWindow()
											.getDecorView(),
									Gravity.BOTTOM, 0,
									0);
				}
				break;
				case 2:
					// Nothing happens when showData's parse failed and no earlier shareBean
					// exists.
					if (bridge.fragment.shareBean != null) {
						// Any channel other than "1", "2" or "3", including null, re-posts message
						// 1 to this handler, so the user picks a target in the popup.
						if ("1".equals(bridge.fragment.shareBean.getChannel()))
						{
							//微信朋友圈
							ShareStats.setNativeWXShareContent(bridge.fragment.activity,
									bridge.fragment.shareBean, AppConfig.listTypeD);
						}else if ("2".equals(bridge.fragment.shareBean.getChannel()))
						{
							//微信好友
							ShareStats.setNativeWXShareContent(bridge.fragment.activity,
									bridge.fragment.shareBean, AppConfig.listTypeC);
						}else if ("3".equals(bridge.fragment.shareBean.getChannel()))
						{
							//qq 好友
							ShareStats.setQQShareContent(bridge.fragment.activity
									, bridge.fragment.shareBean);
						}else
						{
							//其他渠道: 弹出分享框
							sendEmptyMessage(1);
						}
					}
					break;
			default:
				break;
			}
		}


	}
}
