/*
 * Binds ForumChanmelItem entries to forum_channel_item1 rows, each showing an icon loaded through
 * the shared bitmap utility, the name, the card sum and the description. Views are looked up once
 * per inflated row and kept in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById.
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
 * 论坛频道
 */
public class ForumChannelAdapter extends BaseDataAdapter<ForumChanmelItem> {

    public ForumChannelAdapter(List<ForumChanmelItem> item, Context context) {
        super(item, context);
    }

    @Override
    public View creatView(int position, View v, ViewGroup arg2) {

        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.forum_channel_item1, null);
            holder.icon = (ImageView) v.findViewById(R.id.icon);
            holder.title = (TextView) v.findViewById(R.id.title);
            holder.desc = (TextView) v.findViewById(R.id.desc);
            holder.card = (TextView) v.findViewById(R.id.card);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        ForumChanmelItem forumChanmelItem = items.get(position);
        // For a null item nothing is rebound, so a recycled row keeps the content of the item it
        // showed before.
        if (forumChanmelItem != null) {
            AppApplication.getBitmapUtils().display(holder.icon, forumChanmelItem.getImg());
            holder.title.setText(forumChanmelItem.getName());
            holder.card.setText(forumChanmelItem.getCardSum());
            holder.desc.setText(forumChanmelItem.getDesc());
        }
        return v;
    }

    private class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView desc;
        public TextView card;
    }
}
