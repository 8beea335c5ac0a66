/*
 * Binds forum comments to list rows, each showing the author, rank, floor number, like count,
 * nested replies and message; a null entry is drawn as a load-more row instead. Tapping a row
 * opens a popup menu anchored to it. showMenu stores that row's comment in selectedComment and its
 * like button in laudView, and the menu's reply, like, report and copy handlers act on those two.
 * Likes and reports are sent by POST and finished by LaudCommentCallback and
 * ReportCommentCallback. Those callbacks record the comment id in local tables, which creatView
 * and reportComment read. hotCount splits the list into a leading hot section and the full list,
 * and that split decides the section headers and the floor labels.
 */
package com.evritro.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.OtherHomePageActivity;
import com.evritro.app.R;
import com.evritro.app.SendCommentActivity;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.ForumEntity;
import com.evritro.app.bean.UserInfos;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.DeviceUtils;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.util.CommentDialog;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.CircleImageView;
import com.evritro.app.view.MyBiaoQinTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛评论列表适配器
 */
public class CommentListAdapter extends BaseDataAdapter<Comment> implements View.OnClickListener {

    /**
     * Table of liked comment ids. creatView reads it and LaudCommentCallback writes to it, so it
     * has package visibility.
     */
    String laudTable;
    private PopupWindow menuWindow;

    /**
     * The popup's size is measured once, when the menu is first built, and showMenu uses it to
     * position the menu.
     */
    private int menuWidth;

    private int menuHeight;
    /**
     * Like button of the row whose menu is open, so the menu's like entry can run the same handler
     * through performClick.
     */
    private View laudView;

    /**
     * Comment of the row whose menu was opened last. Reply, report, copy and sendForumReply all
     * act on it, and it stays set after the popup closes.
     */
    private Comment selectedComment;
    private CommentDialog commentSender;

    private View arrowUp;
    private View arrowDown;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions = ImageOptions.getListOptionsComment();
    private Drawable likedDrawable;
    private Drawable unlikedDrawable;
    /**
     * Handed to CommentDialog when a reply is sent.
     */
    private Handler handler;
    private ListView listView;
    /**
     * Compared with each comment's user id to decide whether the louzhu mark shows. It must not be
     * null, because creatView calls equals on it.
     */
    private String currentUserId;

    public CommentListAdapter(List<Comment> list, Context context, Handler handler, String currentUserId, ListView listView) {
        super(list, context);
        //创建新的Drawable并设置边界
        likedDrawable = AppApplication.getInstance().getResources().getDrawable(R.drawable.good_comment_press);
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds
        // rather than its intrinsic size.
        likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(), likedDrawable.getMinimumHeight());
        unlikedDrawable = AppApplication.getInstance().getResources().getDrawable(R.drawable.good_comment_normal);
        unlikedDrawable.setBounds(0, 0, unlikedDrawable.getMinimumWidth(), unlikedDrawable.getMinimumHeight());
        this.handler = handler;
        laudTable = DbConfig.TABLE_COMMENT_LAUD;
        this.currentUserId = currentUserId;
        this.listView = listView;
    }

    /**
     * Read only when a row view is first inflated. Changing it later has no effect on rows already
     * created and being recycled.
     */
    public boolean clickEnabled = true;
    //热门评论的数量
    public int hotCount;

    @Override
    public int getCount() {
        // An empty list gets one null entry so that a single load-more row appears. The entry is
        // added to items itself, so the null stays in the list until something removes it.
        if (null == items)
            items = new ArrayList<Comment>();
        if (items.size() == 0) {
            items.add(null);
        }
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    private void createMenu() {
        View view = inflater.inflate(R.layout.popwin_comment_menu, null);
        View replyView = view.findViewById(R.id.reply);// 回复
        View zanView = view.findViewById(R.id.zan);// 赞
        View jubaoView = view.findViewById(R.id.jubao);// 举报
        View copyView = view.findViewById(R.id.fuzhi);// 复制
        arrowUp = view.findViewById(R.id.jiantou_up);
        arrowDown = view.findViewById(R.id.jiantou_down);

        replyView.setOnClickListener(this);
        zanView.setOnClickListener(this);
        jubaoView.setOnClickListener(this);
        copyView.setOnClickListener(this);

        menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set so that touches outside the popup dismiss it.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.setOutsideTouchable(true);
        menuWindow.setFocusable(true);
        menuWindow.setAnimationStyle(R.style.comment_menu_PopupAnimation);

    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        if (convertView == null) {
            holder = new CommentHolder();
            convertView = inflater.inflate(R.layout.item_forum_comment, null);
            holder.loadMoreView = convertView.findViewById(R.id.loadmore);
            holder.showMainView = convertView.findViewById(R.id.showmain);
            holder.parentLayout = convertView.findViewById(R.id.parentlayout);
            holder.userIcon = (CircleImageView) convertView.findViewById(R.id.comment_usericon);
            holder.userName = (TextView) convertView.findViewById(R.id.comment_username);
            holder.louzhuMark = convertView.findViewById(R.id.comment_louzhu);
            holder.loushuText = (TextView) convertView.findViewById(R.id.comment_loushu);
            holder.zanText = (TextView) convertView.findViewById(R.id.comment_zan);
            holder.timeText = (TextView) convertView.findViewById(R.id.comment_time);
            holder.rankIcon = (ImageView) convertView.findViewById(R.id.comment_militaryRank_icon);
            holder.militaryRankText = (TextView) convertView.findViewById(R.id.comment_militaryRank_text);
            holder.messageLayout = convertView.findViewById(R.id.message_layout);
            holder.replysText = (MyBiaoQinTextView) convertView.findViewById(R.id.comment_replys);
            holder.messageText = (MyBiaoQinTextView) convertView.findViewById(R.id.comment_message);
            holder.typeText = (TextView) convertView.findViewById(R.id.comment_type);

            holder.zanText.setOnClickListener(this);
            holder.replysText.setOnClickListener(this);
            holder.userIcon.setOnClickListener(this);
            holder.userName.setOnClickListener(this);
            // Only the row body opens the menu, and only if clickEnabled was true when the row was
            // inflated.
            if (clickEnabled) {
                holder.parentLayout.setOnClickListener(this);
            }
            holder.messageText.setBackgroundResource(R.color.transparent);

            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        // With hotCount 0 the first branch is skipped and row 0 matches position == hotCount, so
        // row 0 gets the all-comments header.
        if (position == 0 && hotCount > 0) {
            holder.typeText.setText(context.getResources().getString(R.string.detail_hot_comment));
            holder.typeText.setVisibility(View.VISIBLE);
        } else if (position == hotCount) {
            holder.typeText.setText(context.getResources().getString(R.string.imagescommentactivity_allcomment));
            holder.typeText.setVisibility(View.VISIBLE);
        } else {
            holder.typeText.setVisibility(View.GONE);
        }
        Comment comment = items.get(position);
        // Any null item, including the placeholder added by getCount, is drawn as the load-more
        // row instead of a comment.
        if (comment == null) {//展示加载更多
            holder.loadMoreView.setVisibility(View.VISIBLE);
            holder.showMainView.setVisibility(View.GONE);
        } else {
            holder.loadMoreView.setVisibility(View.GONE);
            holder.showMainView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(comment.getUserImg(), holder.userIcon, displayOptions);
            try {
                // Level is 1-based, so level "1" picks the first icon. A non-numeric level is only
                // logged, and the row keeps whatever icon the recycled view already had.
                holder.rankIcon.setImageResource(AppConfig.militaryRankIcons[Integer.valueOf(comment.getLevel()) - 1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Each clickable view carries its comment as its tag, so onClick can tell which row
            // was tapped.
            holder.replysText.setTag(comment);
            holder.parentLayout.setTag(comment);
            holder.userName.setTag(comment);
            holder.userIcon.setTag(comment);

            holder.userName.setText(comment.getUsername());
            holder.militaryRankText.setText(comment.getMilitaryRank());

            if (currentUserId.equals(comment.getUserid())) {
                holder.louzhuMark.setVisibility(View.VISIBLE);
            } else {
                holder.louzhuMark.setVisibility(View.GONE);
            }
            // Floor labels appear only in the full section. With hotCount 2, row 2 shows text such
            // as "15楼" while rows 0 and 1 hide the label.
            if (position >= hotCount && hotCount >= 0) {
                holder.loushuText.setText(comment.getLoushu() + "楼");
                holder.loushuText.setVisibility(View.VISIBLE);
            } else {
                holder.loushuText.setText("");
                holder.loushuText.setVisibility(View.GONE);
            }
            holder.timeText.setText(comment.getComment_time());
            holder.zanText.setText(comment.getLaud());
            List<Comment> replys = comment.getReplys();
            if (replys == null || replys.size() == 0) {
                holder.replysText.setVisibility(View.GONE);
            } else {
                String replyText = "";
                // Builds one block per reply, separated by newlines. Replies by A on floor 2
                // saying hi and by B on floor 5 saying yo give A 2#:, newline, hi, newline, B 5#:,
                // newline, yo.
                for (int i = 0; i < replys.size(); i++) {
                    Comment subComment = replys.get(i);
                    String subMessage;
                    if (i == 0) {
                        subMessage = "";
                    } else {
                        subMessage = "\n";
                    }
                    subMessage += subComment.getUsername() + " " + subComment.getLoushu() + "#:\n" + subComment.getMessage();
                    replyText += subMessage;
                }
                if (!"".equals(replyText)) {
                    holder.replysText.setPicText(replyText);
                    holder.replysText.setVisibility(View.VISIBLE);
                } else {
                    holder.replysText.setVisibility(View.GONE);
                }
            }
            holder.messageText.setPicText(comment.getMessage());
            // Liked state comes from the local laud table. The zan view's tag is a Boolean that
            // onLaudClicked reads. The comment is attached under tag_first only when it is not yet
            // liked, since only then does the tap handler need it.
            if (DbHelper.getInstance().hasCommentLaud(context, comment.getId(), laudTable)) {//已点赞
                holder.zanText.setCompoundDrawables(likedDrawable, null, null, null);
                holder.zanText.setTag(true);
            } else {//未点赞
                holder.zanText.setCompoundDrawables(unlikedDrawable, null, null, null);
                holder.zanText.setTag(false);
                holder.zanText.setTag(R.id.tag_first, comment);
            }
            // Lets showMenu reach this row's like button through the row body.
            holder.parentLayout.setTag(R.id.tag_first, holder.zanText);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Row views and popup menu entries share this one listener. Each menu entry dismisses the
        // popup before acting, except copy.
        switch (v.getId()) {
            case R.id.parentlayout:
                showMenu(v);
                break;
            case R.id.comment_usericon:
            case R.id.comment_username:
                Comment comment = (Comment) v.getTag();
                if (comment != null && !TextUtils.isEmpty(comment.getUserid())) {
                    String currentUserid = "";
                    // The viewer's own id is passed along, or an empty string when nobody is
                    // logged in.
                    if (AppApplication.getInstance().isLogin()) {
                        UserInfos userInfo = AppApplication.getInstance().getUserInfo();
                        currentUserid = userInfo.getId() != null ? userInfo.getId() : "";
                    }
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), OtherHomePageActivity.class);
                    intent.putExtra("intent_key_str_user_id", comment.getUserid());
                    intent.putExtra("intent_key_str_my_user_id", currentUserid);
                    if (!TextUtils.isEmpty(comment.getUsername())) {
                        intent.putExtra("intent_key_str_nick_name", comment.getUsername());
                    }
                    v.getContext().startActivity(intent);
                }
                break;
            case R.id.comment_zan:
                onLaudClicked(v);
                break;
            case R.id.reply:
                menuWindow.dismiss();
                replyComment();
                break;
            case R.id.zan:
                menuWindow.dismiss();
                // laudView is null when the opened row never had a like button linked to it; in
                // that case a failure toast is shown.
                if (laudView != null) {
                    laudView.performClick();
                } else {
                    ToastUtil.showText(AppApplication.getInstance().getString(R.string.newforumcommentadapter_fail));
                }
                break;
            case R.id.jubao:
                menuWindow.dismiss();
                reportComment();
                break;
            case R.id.fuzhi:
                copyComment();
                break;
        }
    }

    private void reportComment() {
        if (selectedComment == null) {
            ToastUtil.showText("提交失败,请稍后重试");
        } else {
            String id = "" + selectedComment.getId();
            //先检查是否已经举报过此评论了,防止重复举报
            String sql = "select * from " + DbConfig.TABLE_REPORT_COMMENT + " where _id =" + id;
            List<String> results = null;
            try {
                results = DbHelper.getInstance().getSeeNews(sql, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-empty result means ReportCommentCallback stored this id after an earlier
            // successful report. If the query throws, results stays null and the report is sent.
            if (results != null && results.size() > 0) {
                ToastUtil.makeText("您已经举报过该评论了");
            } else {
                RequestParams params = new RequestParams();
                params.addBodyParameter("commentId", id);
                String url = "http://bbs.forum.example/api/quanzi/reportComment.php";
                // Uses the non-caching HTTP client. The callback stores the id locally only when
                // the server answers with error 0.
                HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.POST, url, params, new ReportCommentCallback(this, id));
            }
        }
    }

    private void copyComment() {
        if (selectedComment != null) {
            String message = selectedComment.getMessage();
            if (!TextUtils.isEmpty(message)) {
                DeviceUtils.copy(message, context);
                ToastUtil.makeText("已复制");
            } else {
                ToastUtil.makeText("复制失败");
            }

        }
    }

    /**
     * Requires context to be an Activity. The dialog is created once and reused, and the reply
     * targets selectedComment from the last opened menu.
     */
    public void sendForumReply(String commentId, ForumEntity forum) {
        if (commentSender == null) {
            commentSender = new CommentDialog();
        }
        commentSender.sendFourmComment((Activity) context, forum, selectedComment, commentId, handler);
    }

    private void replyComment() {
        if (selectedComment != null) {
            Intent intent = new Intent(context, SendCommentActivity.class);
            intent.putExtra("comtType", "2");// 表示是发送回复
            intent.putExtra("showMesg", "回复" + selectedComment.getUsername() + "的评论");
            // Builds a distinct key per comment; for example, comment 42 gives replyForum_42.
            intent.putExtra("saveKey", "replyForum_" + selectedComment.getId());
            ((Activity) context).startActivityForResult(intent, REPLY_REQUEST_CODE);
            ((Activity) context).overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
        }
    }

    //赞
    private void onLaudClicked(View v) {
        // The tag is true once the comment is liked, so a second tap only shows a toast.
        if (Boolean.valueOf(v.getTag().toString())) {
            ToastUtil.makeText(AppApplication.getInstance().getString(R.string.cashmalladapter_yestop));
        } else {
            Comment comment = (Comment) v.getTag(R.id.tag_first);
            TextView button = (TextView) v;
            // The screen is updated before the request is sent: the icon switches and the count
            // rises by one, so 7 becomes 8. If the count is not a number, a failure toast appears
            // but the request is still sent.
            button.setCompoundDrawables(likedDrawable, null, null, null);
            try {
                int count = Integer.valueOf(button.getText().toString()) + 1;
                button.setText("" + count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtil.showText(AppApplication.getInstance().getString(R.string.newforumcommentadapter_fail));
            }
            // Setting the tag to true right away blocks repeat taps while the request is in
            // flight.
            v.setTag(true);
            RequestParams params = new RequestParams();
            params.addBodyParameter("tid", comment.getArticle_id());
            params.addBodyParameter("commentId", comment.getId() + "");
            String url = "http://bbs.forum.example/api/quanzi/reply_laud.php";
            HttpHelper.getHttputils().send(HttpRequest.HttpMethod.POST, url, params, new LaudCommentCallback(this, comment));
        }
    }

    /**
     * Does nothing until sendForumReply has created the dialog.
     */
    public void closeCommentDialog() {
        if (commentSender != null) {
            commentSender.dismissDialog();
        }
    }

    private class CommentHolder {
        View parentLayout;
        CircleImageView userIcon;
        TextView userName;
        ImageView rankIcon;
        TextView militaryRankText;
        View louzhuMark;//楼主标识
        TextView loushuText;
        TextView zanText;
        TextView timeText;
        MyBiaoQinTextView messageText;
        MyBiaoQinTextView replysText;
        View messageLayout;
        TextView typeText;
        View loadMoreView;//点击加载更多的界面
        View showMainView;//显示评论的内容
    }

    private void showMenu(View view) {
        if (menuWindow == null) {
            createMenu();
            // The menu is built and measured once, on the first tap, and reused after that.
            menuWidth = ScreenUtils.getViewW(menuWindow.getContentView());
            menuHeight = ScreenUtils.getViewH(menuWindow.getContentView());
        }
        // laudView is updated even when the popup is already showing, because this line runs
        // before the early return.
        laudView = (View) view.getTag(R.id.tag_first);
        //menuWindow已显示，则屏蔽事件
        if (menuWindow.isShowing()) return;
        selectedComment = (Comment) view.getTag();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //判断按钮在屏幕的哪个位置
        int xOff = (ScreenUtils.getWidthPixels() - menuWidth) / 2;// x轴方向的偏移
        int yOff;
        // Rows in the top third get the menu below them with the up arrow, overlapping by half the
        // menu height. Lower rows get it above the row with the down arrow, moved down by the
        // arrow's height. With a screen height of 1920 the cut is at y 640.
        if (location[1] <= ScreenUtils.getHeightPixels() * 1 / 3) {
            yOff = -menuHeight / 2;
            arrowUp.setVisibility(View.VISIBLE);
            arrowDown.setVisibility(View.GONE);
        } else {
            yOff = -(view.getHeight() + menuHeight / 2) + ScreenUtils.getViewH(arrowUp);
            arrowUp.setVisibility(View.GONE);
            arrowDown.setVisibility(View.VISIBLE);
        }
        menuWindow.showAsDropDown(view, xOff, yOff);
    }

    /**
     * Request code used for the reply screen. The hosting Activity receives the result under this
     * code.
     */
    public static final int REPLY_REQUEST_CODE = 0x02;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
