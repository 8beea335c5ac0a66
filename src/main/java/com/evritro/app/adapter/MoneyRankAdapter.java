/*
 * Shows a ranking of users by money. Row 0 is a fixed header, and each later row shows one user's
 * nickname, pupil count and money. Rows 1 to 3 show medal images; later rows show their position
 * as the rank number.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.bean.UserInfos;

import java.util.List;

public class MoneyRankAdapter extends BaseAdapter {

    private List<UserInfos> users;
    private Context context;

    public MoneyRankAdapter(Context context, List<UserInfos> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // Row count includes row 0, so the user at index 0 is never displayed. Every other row
        // maps to the list entry with the same index.
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoneyRankHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.money_rank_item, null);
            holder = new MoneyRankHolder();
            holder.topView = (LinearLayout) convertView.findViewById(R.id.ll_topview);
            holder.itemView = (LinearLayout) convertView.findViewById(R.id.ll_itemview);
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank_num);
            holder.rankImage = (ImageView) convertView.findViewById(R.id.iv_rank_img);
            holder.usernameText = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tudisumText = (TextView) convertView.findViewById(R.id.tv_tudisum);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (MoneyRankHolder) convertView.getTag();
        }
        // Row visibility and the rank views are reset on every bind, because recycled views keep
        // the previous row's state.
        if (position == 0) {
            holder.topView.setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(View.GONE);
        } else if (position > 0) {
            holder.topView.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            holder.rankImage.setVisibility(View.VISIBLE);
            UserInfos user = users.get(position);
            holder.usernameText.setText(user.getNickname());
            holder.tudisumText.setText(user.getPupilNum());
            holder.moneyText.setText(user.getMoney());
            if (position == 1) {
                holder.rankImage.setImageResource(R.drawable.paihang_gold);
            } else if (position == 2) {
                holder.rankImage.setImageResource(R.drawable.paihang_silver);
            } else if (position == 3) {
                holder.rankImage.setImageResource(R.drawable.paihang_bronze);
            } else {
                // From row 4 on, the position itself is the rank; for example, row 5 shows 5.
                holder.rankText.setText(position + "");
                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class MoneyRankHolder {
        LinearLayout topView;
        LinearLayout itemView;
        TextView rankText;
        ImageView rankImage;
        TextView usernameText;
        TextView tudisumText;
        TextView moneyText;
    }

}
