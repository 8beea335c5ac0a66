/*
 * Renders comment HTML in a WebView that takes no touch input. loadDataWithBaseURL wraps the
 * fragment in a page styled for day or night mode, then keeps images without height attributes or
 * removes img tags, depending on the image-loading setting. Finally it strips the R.string.br text
 * and closes the document.
 */
package com.evritro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;
import com.evritro.app.util.UpdateUtils;

/**
 * 评论WebView
 */
public class CommentWebview extends WebView {
	public CommentWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentWebview(Context context){
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false means the view never consumes touches, so they go to its parent.
		return false;
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		String html;
		if(AppConfig.isDayMode){
			html = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>p {" +
					"color:#555555;" +
					"margin-bottom:0px;" +
					"} img {" +
					"max-width:260px;" +
					"magin-bottom:0px" +
					"} </style></head><body style='margin:0px;" +
					"background:#f5f5f5;'>";
		}else{
			html = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"><style>p {" +
					"color:#999999;" +
					"margin-bottom:0px;" +
					"} img {" +
					"max-width:260px;" +
					"magin-bottom:0px" +
					"} </style></head><body style='margin:0px;" +
					"background:#252525;'>";
		}
		html += data;
		if (UpdateUtils.isLoadImage()) {
			// Dropping height lets the max-width rule scale images; e.g. <img src=a height=40>
			// becomes <img src=a>.
			html = html.replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*[^\\s>]+", "$1");
		} else {
			// With image loading off, every img tag is removed entirely.
			html = html.replaceAll("<\\s*img\\s+([^>]*)\\s*>", "");
		}
		super.loadDataWithBaseURL(baseUrl, html.replace(AppApplication.getInstance().getString(R.string.br), "") + "</body></html>", mimeType, encoding, historyUrl);
	}
}
