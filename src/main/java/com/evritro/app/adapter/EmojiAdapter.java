/*
 * Builds each cell as a bare ImageView that shows a BiaoQing's image resource, and reuses the cell
 * when one is passed in.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evritro.app.R;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.BiaoQing;

import java.util.List;

public class EmojiAdapter extends BaseDataAdapter<BiaoQing> {

    public EmojiAdapter(List<BiaoQing> item, Context context) {
        super(item, context);
    }

    @Override
    public View creatView(int position, View v, ViewGroup arg2) {

        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();

            ImageView image = new ImageView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            image.setLayoutParams(params);
            holder.image = image;
            v = image;
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.image.setImageResource(items.get(position).getImgId());

        // The item's name is kept under the keyed tag tag_first, apart from the holder in the
        // plain tag, so a handler can tell from the view alone which entry was chosen.
        holder.image.setTag(R.id.tag_first, items.get(position).getName());
        return v;
    }

    class ViewHolder {
        ImageView image;
    }
}
