/*
 * Binds push messages about replies to the user into rows. Each row shows the replier's nick name,
 * the reply text and the article title, all read from the message's PushMsgObj. New pages or
 * refreshes are merged in without repeating a message id.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evritro.app.CommentResultListener;
import com.evritro.app.R;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.PushMsg;
import com.evritro.app.bean.PushMsgObj;

import java.util.ArrayList;
import java.util.List;

/** 评论我的: who replied, the reply and the article, one row a message, in the list it was given. */
public class CommentMeAdapter extends BaseDataAdapter<PushMsg> implements CommentResultListener {

	public CommentMeAdapter(List<PushMsg> items, Context context) {
		super(items, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_comment_me_item, parent, false);
		}
		PushMsgObj msg = items.get(position).getPush_msg_obj();
		((TextView) convertView.findViewById(R.id.comment_me_user)).setText(msg.getComment_user_nick_name());
		((TextView) convertView.findViewById(R.id.comment_me_content)).setText(msg.getComment_content());
		((TextView) convertView.findViewById(R.id.comment_me_article)).setText(msg.getArticle_title());
		return convertView;
	}

	/** top: the messages not listed yet go above the others (a refresh); else they go below (the next page). */
	public void addData(boolean top, List<PushMsg> msgs) {
		// Messages already listed, matched with equals on push_msg_id, are dropped, so loading the
		// same page twice adds nothing. The check runs only against items, so two copies of one id
		// inside msgs are both added.
		List<PushMsg> added = new ArrayList<PushMsg>();
		for (PushMsg msg : msgs) {
			boolean listed = false;
			for (PushMsg item : items) {
				listed |= item.getPush_msg_id().equals(msg.getPush_msg_id());
			}
			if (!listed) {
				added.add(msg);
			}
		}
		// The surviving batch goes in as one block in its own order: at index 0 when top is true,
		// otherwise after the last item.
		items.addAll(top ? 0 : items.size(), added);
		notifyDataSetChanged();
	}

	public void addData(List<PushMsg> msgs) {
		addData(false, msgs);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// no row starts a screen for a result
	}
}
