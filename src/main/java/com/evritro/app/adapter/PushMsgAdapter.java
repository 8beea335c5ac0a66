/*
 * Binds PushMsg entries to rows that pair the sending user from push_msg_obj (icon, nickname, id,
 * rank, comment content) with the current user's avatar and nickname, plus a relative time and the
 * notify text. The current user's info is read once in the constructor, and every row shows that
 * same data. All four click targets go to this adapter's onClick. The user's own avatar and the
 * linear layout open OtherHomePageActivity with the signed-in id, or LoginActivity when there is
 * none. The other avatar opens it with the id stored in its tag, and the relative layout only
 * shows a toast.
 */
package com.evritro.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.LoginActivity;
import com.evritro.app.OtherHomePageActivity;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.PushMsg;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.config.TimeUtils;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ToastUtil;

import java.util.List;

public class PushMsgAdapter extends BaseDataAdapter<PushMsg> implements  View.OnClickListener {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    private UserInfos userInfo;

    public PushMsgAdapter(List<PushMsg> item, Context context) {
        super(item, context);
        this.displayOptions = ImageOptions.getListOptionsComment();
        // Captured once here and read for every row, so it must be non-null when rows are bound,
        // and later login changes do not reach it.
        userInfo = AppApplication.getInstance().getUserInfo();
    }


    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_assist_item, null);
            mHolder.assistLayout = (LinearLayout) convertView.findViewById(R.id.assisLinearLayout);
            mHolder.rankText = (TextView)convertView.findViewById(R.id.rankTextView);
            mHolder.rankImage = (ImageView)convertView.findViewById(R.id.rankImageView);
            mHolder.assistRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.assisRelativeLayout);
            mHolder.otherImage = (ImageView) convertView.findViewById(R.id.other_imageViw);
            mHolder.userImage = (ImageView) convertView.findViewById(R.id.user_ImageView);
            mHolder.otherUserName = (TextView) convertView.findViewById(R.id.other_userName);
            mHolder.time = (TextView) convertView.findViewById(R.id.time);
            mHolder.details = (TextView) convertView.findViewById(R.id.details);
            mHolder.userName = (TextView) convertView.findViewById(R.id.userName);
            mHolder.userContent = (TextView) convertView.findViewById(R.id.userContent);
            // Sizes are applied only when a row is inflated; recycled rows keep them.
            ScreenUtils.changeVWH(mHolder.otherImage,70);
            ScreenUtils.changeVWH(mHolder.userImage,150);
            mHolder.userImage.setOnClickListener(this);
            mHolder.otherImage.setOnClickListener(this);
            mHolder.assistLayout.setOnClickListener(this);
            mHolder.assistRelativeLayout.setOnClickListener(this);

            convertView.setTag(mHolder);
        } else mHolder = (ViewHolder) convertView.getTag();
        // The rank is a 1-based index into two parallel arrays: rank 1 reads index 0, and any
        // value below 1 or above the array length throws.
        int rank = items.get(position).getPush_msg_obj().getZan_user_rank();
        mHolder.rankText.setText(AppConfig.militaryRankNames[rank-1]);
        mHolder.rankImage.setImageResource(AppConfig.militaryRankIcons[rank-1]);
        // The liker's avatar comes with the message; the other image is the current user's.
        imageLoader.displayImage(items.get(position).getPush_msg_obj().getZan_user_icon(),mHolder.otherImage,displayOptions);
        imageLoader.displayImage(userInfo.getUserImg(),mHolder.userImage,displayOptions);
        PushMsg msg = items.get(position);
        // The id is stored under a keyed tag that onClick's other_imageViw case reads back and
        // casts to String.
        mHolder.otherImage.setTag(R.id.other_imageViw, msg.getPush_msg_obj().getZan_user_id());
        mHolder.otherUserName.setText(msg.getPush_msg_obj().getZan_user_nick_name());
        // The timestamp is turned into its decimal string before TimeUtils.getSection formats it.
        mHolder.time.setText(TimeUtils.getSection(String.valueOf(msg.getPush_msg_timestamp())));
        mHolder.details.setText(msg.getPush_msg_notify());
        mHolder.userName.setText(userInfo.getNickname());
        mHolder.userContent.setText(msg.getPush_msg_obj().getComment_content());
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout assistLayout;
        private ImageView otherImage,userImage,rankImage;
        private TextView time,details,otherUserName,userName,userContent,rankText;
        private RelativeLayout assistRelativeLayout;

    }

    @Override
    public void onClick(View v) {
        // Starts as null on every click and is filled only in the two cases that open the user's
        // own page, and only when logged in.
        String userId = null;
        switch (v.getId()) {
            case R.id.user_ImageView:
                ToastUtil.makeText("到用户自己的主页");
                if (AppApplication.getInstance().isLogin()) {
                    userId = AppApplication.getInstance().getUserInfo().getId();
                }
                // TextUtils.isEmpty covers both null and an empty id, so a logged-out user is sent
                // to LoginActivity.
                if (!TextUtils.isEmpty(userId)) {
                    ToastUtil.makeText("跳转到自己页面");
                    //跳转到自己页面
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), OtherHomePageActivity.class);
                    intent.putExtra("intent_key_str_user_id", userId);
                    v.getContext().startActivity(intent);
                } else {
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }
                break;
            case R.id.other_imageViw:
                ToastUtil.makeText("跳转到点赞者的个人主页");
                // The scope of intent is the whole switch block, so the assisLinearLayout case
                // below reuses the name by assigning a new Intent before using it.
                Intent intent = new Intent();
                intent.setClass(v.getContext(), OtherHomePageActivity.class);
                // The id comes from the tag set in creatView; if the tag is missing, the extra is
                // null.
                intent.putExtra("intent_key_str_user_id", (String) v.getTag(R.id.other_imageViw));
                v.getContext().startActivity(intent);
                break;
            // Only shows a toast; no activity is started.
            case R.id.assisRelativeLayout:
                ToastUtil.makeText("跳转文章详情页面");
            break;
            // Follows the same login check and navigation as the user_ImageView case.
            case R.id.assisLinearLayout:
                ToastUtil.makeText("跳转到自己页面");
                if (AppApplication.getInstance().isLogin()) {
                    userId = AppApplication.getInstance().getUserInfo().getId();
                }
                if (!TextUtils.isEmpty(userId)) {
                    ToastUtil.makeText("跳转到自己页面");
                    //跳转到自己页面
                    intent = new Intent();
                    intent.setClass(v.getContext(), OtherHomePageActivity.class);
                    intent.putExtra("intent_key_str_user_id", userId);
                    v.getContext().startActivity(intent);
                } else {
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }
                break;
        }
    }
}
