/*
 * Binds ForumChanmelItem entries to forum_channel_item2 rows with an icon, a name and a check mark
 * that is visible only while the item's select flag is true. The constructor marks the first item
 * selected, so a non-empty list starts with one row checked.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.ForumChanmelItem;

import java.util.List;

/**
 * 论坛频道选择
 */
public class ForumChannelSelectAdapter extends BaseDataAdapter<ForumChanmelItem> {

    public ForumChannelSelectAdapter(List<ForumChanmelItem> item, Context context) {
        super(item, context);
        // This sets the flag on the caller's own first item and leaves the other items' flags
        // unchanged; a null or empty list is left as it is.
        if (item != null && item.size() > 0) {
            item.get(0).setSelect(true);
        }
    }

    @Override
    public View creatView(int position, View v, ViewGroup arg2) {

        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.forum_channel_item2, null);
            holder.icon = (ImageView) v.findViewById(R.id.icon);
            holder.title = (TextView) v.findViewById(R.id.title);
            holder.selectMark = v.findViewById(R.id.duigou);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        ForumChanmelItem forumChanmelItem = items.get(position);
        if (forumChanmelItem != null) {
            // The mark is set both ways on every bind, because a recycled row may still show the
            // previous item's state.
            if (forumChanmelItem.isSelect()) {
                holder.selectMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectMark.setVisibility(View.GONE);
            }
            AppApplication.getBitmapUtils().display(holder.icon, forumChanmelItem.getImg());
            holder.title.setText(forumChanmelItem.getName());
        }
        return v;
    }

    private class ViewHolder {
        public ImageView icon;
        public TextView title;
        public View selectMark;
    }
}
