/*
 * Holds the text, links and images used to share content; some getters fill defaults, others add
 * the current user's id as a uid query parameter, and setShare_img also derives the local image
 * path.
 */
package com.evritro.app.bean;

import android.text.TextUtils;

import com.evritro.app.app.AppApplication;
import com.evritro.app.util.BitmapUtils;

public class ShareBean {
	private String title;
	private String share_abstract;
	private String share_url;
	private String share_img;
	private String share_wx_url;
	private String share_local_img;// 本地分享的图片的路径
	private String shareUrl_share;
	private String channel;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShare_abstract() {
		return share_abstract;
	}

	public void setShare_abstract(String share_abstract) {
		this.share_abstract = share_abstract;
	}

	/**
	 * An empty URL is replaced by a stored fallback and returned bare, so the uid appears only
	 * from the second call on: the first call gives the fallback, the next call with user 42 gives
	 * the fallback plus ?uid=42. The appended form is returned, never stored.
	 */
	public String getShare_url() {
		if (TextUtils.isEmpty(share_url)) {
			this.share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.evritro.app";

		} else {
			UserInfos userInfos = AppApplication.getInstance().getUserInfo();
			if (userInfos != null)
				return this.share_url + "?uid=" + userInfos.getId();
		}
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_img() {
		if (TextUtils.isEmpty(share_img)) {
			share_img = "http://static.example/images/icon.png";
		}
		return share_img;
	}

	public void setShare_img(String share_img) {
		this.share_img = share_img;
		// Overwrites share_local_img with the result of BitmapUtils.downloadImg, so a path set
		// through setShare_local_img before this call is lost.
		this.share_local_img = BitmapUtils.downloadImg(share_img);
	}

	public String getShareUrl_share() {
		// Caches whatever getShare_url returns on the first call, with the uid included if a user
		// was known then.
		if (TextUtils.isEmpty(shareUrl_share)) {
			shareUrl_share = getShare_url();
		}
		return shareUrl_share;
	}

	public void setShareUrl_share(String shareUrl_share) {
		this.shareUrl_share = shareUrl_share;
	}

	/**
	 * When empty, this gives getShare_url's result, which may already include ?uid=, without keeping
	 * it, so a later call does not append a second ?uid=.
	 */
	public String getShare_wx_url() {
		if (TextUtils.isEmpty(share_wx_url)) {
			return getShare_url();
		} else {
			UserInfos userInfos = AppApplication.getInstance().getUserInfo();
			if (userInfos != null)
				return this.share_wx_url + "?uid=" + userInfos.getId();
		}
		return share_wx_url;
	}

	public void setShare_wx_url(String share_wx_url) {
		this.share_wx_url = share_wx_url;
	}

	public String getShare_local_img() {
		return share_local_img;
	}

	public void setShare_local_img(String share_local_img) {
		this.share_local_img = share_local_img;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
