/*
 * Runs on the Handler's looper and changes ForumDetailFragment's views directly through its
 * package-level fields, keeping a strong reference to the fragment. Any what other than 0 or 1 is
 * ignored.
 */
package com.evritro.app.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Messages of ForumDetailFragment: 0 the thread's page has finished loading, so the loading cover
 * goes, the parts below the page show and its share info with the hot replies is asked for once;
 * 1 the page has settled, so the cover goes.
 */
class DetailHandler extends Handler {
	final ForumDetailFragment fragment;

	DetailHandler(ForumDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.detailProgress.setVisibility(View.GONE);
			fragment.noNetView.setVisibility(View.GONE);
			fragment.zanCaiLayout.setVisibility(View.VISIBLE);
			fragment.commentLayout.setVisibility(View.VISIBLE);
			fragment.shareLayout.setVisibility(View.VISIBLE);
			// The recommendation block appears only when there are related threads; forumContent
			// stays null until DetailLoadCallback has parsed a thread.
			if (fragment.forumContent != null && fragment.forumContent.getAboutList().size() > 0) {
				fragment.recommendLayout.setVisibility(View.VISIBLE);
			}
			// shareRequested keeps a repeated message 0 from asking for the share info a second
			// time.
			if (!fragment.shareRequested) {
				fragment.requestShare();
			}
			break;
		case 1:
			fragment.noNetView.setVisibility(View.GONE);
			break;
		}
	}
}
