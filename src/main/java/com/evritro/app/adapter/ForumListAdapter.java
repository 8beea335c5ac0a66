/*
 * Binds forum articles to list rows showing title, author, reply count and time. Each row also has
 * a delete button whose visibility follows one shared flag. The delete button carries its row
 * position as its tag, so the listener passed in can tell which item was chosen.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.ForumEntity;

import java.util.List;

public class ForumListAdapter extends BaseDataAdapter<ForumEntity> {

    /**
     * Applies to every row at once. setIsDelete alone does not redraw anything; rows change only
     * when they are next bound.
     */
    private boolean isDelete;
    private View.OnClickListener deleteListener;

    public ForumListAdapter(List<ForumEntity> list, Context context, View.OnClickListener deleteListener) {
        super(list, context);
        this.deleteListener = deleteListener;
    }

    static class ForumItemHolder {
        TextView titleText;
        TextView sourceText;
        TextView commentCountText;
        TextView publishTimeText;
        Button deleteButton;
        TextView authorText;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ForumItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.myforumlist_item, null);
            holder = new ForumItemHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.item_title);
            holder.sourceText = (TextView) convertView.findViewById(R.id.item_source);
            holder.commentCountText = (TextView) convertView.findViewById(R.id.comment_count);
            holder.publishTimeText = (TextView) convertView.findViewById(R.id.publish_time);
            holder.deleteButton = (Button) convertView.findViewById(R.id.button_delete);
            // Author text goes into the same item_source view as sourceText.
            holder.authorText = (TextView) convertView.findViewById(R.id.item_source);

            holder.deleteButton.setOnClickListener(deleteListener);
            convertView.setTag(holder);
        } else {
            holder = (ForumItemHolder) convertView.getTag();
        }

        if (isDelete) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // A position past the end is clamped to the last item; for example, with 5 items, position
        // 7 binds item 4.
        if (position >= items.size()) {
            position = items.size() - 1;
        }
        ForumEntity article = items.get(position);
        holder.deleteButton.setTag(position);
        // Read articles get a disabled title, which the layout can style differently.
        if (article.isReadStatus() != true) {
            holder.titleText.setEnabled(true);
        } else {
            holder.titleText.setEnabled(false);
        }

        holder.titleText.setText(article.getTitle());
        holder.publishTimeText.setText(article.getTimeAgo());
        holder.commentCountText.setText(article.getReplies() + AppApplication.getInstance().getString(R.string.pinglun_token1));
        holder.authorText.setText(article.getAuthor());

        return convertView;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean getIsDelete() {
        return isDelete;
    }
}
