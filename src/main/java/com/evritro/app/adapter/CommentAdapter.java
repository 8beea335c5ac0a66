/*
 * Shows a list of Comment items as rows split into a leading block of hotCount items and the rest,
 * each block opened by a header label, and opens a floating menu when a row is tapped. Tapping a
 * row stores that row's Comment in selectedComment and its zan count view in zanView. The menu
 * items then act on those: they start SendCommentActivity for a result, click the stored zan view,
 * send a GET to the count-report URL, or copy the message. A row's zan state comes from
 * DbHelper.hasCommentLaud and is kept in the count view's tag, which zanComment reads and flips
 * before it sends a GET. sendNewsReply hands the last selectedComment and the constructor's
 * handler to a lazily built CommentDialog, so it relies on a row having been tapped first.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.OtherHomePageActivity;
import com.evritro.app.R;
import com.evritro.app.SendCommentActivity;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.DeviceUtils;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.util.CommentDialog;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.LogUtils;
import com.evritro.app.util.ScreenUtils;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.CircleImageView;
import com.evritro.app.view.MyBiaoQinTextView;

import java.util.List;

public class CommentAdapter extends BaseDataAdapter<Comment> implements View.OnClickListener {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    /**
     * Built on the first row tap by showPopupMenu and reused after that; popupWidth and
     * popupHeight are measured once at that moment.
     */
    private PopupWindow popupWindow;
    private View jiantouUp, jiantouDown;
    /**
     * Set only when the menu opens and kept after it closes, so reply, report, copy and
     * sendNewsReply all act on the last row that opened the menu.
     */
    private Comment selectedComment;
    private int popupWidth;
    private int popupHeight;
    public static final int REPLY_REQUEST_CODE = 2;
    private CommentDialog commentSender;
    private Drawable zanPressedDrawable;
    private Drawable zanNormalDrawable;
    private String zanUrlFormat;
    /**
     * The zan count view of the last tapped row, taken from the row's tag_first; the menu's zan
     * item clicks it, so both paths end in zanComment.
     */
    private View zanView;
    /**
     * Number of leading items that form the first block; creatView uses it for the header labels,
     * the floor numbers and the divider before the second block.
     */
    public int hotCount;
    /**
     * Recomputed in every creatView call for that position; it is true only when the next position
     * equals hotCount, and then this row's divider is hidden.
     */
    public boolean nextIsAllComments;
    private Handler handler;
    /**
     * Read only when a row view is first inflated, so recycled rows keep the click behavior they
     * were created with.
     */
    public boolean hideReply;

    String commentLaudKey;

    /**
     * setCompoundDrawables draws with the drawable's existing bounds, so both icons get their
     * minimum size as bounds here, once, before any row uses them.
     */
    public CommentAdapter(List<Comment> item, Context context, Handler handler) {
        super(item, context);
        this.displayOptions = ImageOptions.getListOptionsComment();
        zanPressedDrawable = AppApplication.getInstance().getResources().getDrawable(R.drawable.good_comment_press);
        zanPressedDrawable.setBounds(0, 0, zanPressedDrawable.getMinimumWidth(), zanPressedDrawable.getMinimumHeight());
        zanNormalDrawable = AppApplication.getInstance().getResources().getDrawable(R.drawable.good_comment_normal);
        zanNormalDrawable.setBounds(0, 0, zanNormalDrawable.getMinimumWidth(), zanNormalDrawable.getMinimumHeight());
        // A String.format pattern that zanComment fills with the article id and then the comment
        // id.
        this.zanUrlFormat = ApiUrls.countLaudUrl;
        this.handler = handler;

        commentLaudKey = DbConfig.commentLaudTable;
    }

    /**
     * 初始化评论菜单popupwindow
     */
    private void initPopupMenu() {
        // All four menu items send clicks to this adapter's onClick; the two arrow views are kept
        // so showPopupMenu can show the one that points at the row.
        View menuView = inflater.inflate(R.layout.popwin_comment_menu, null);
        View reply = menuView.findViewById(R.id.reply);
        View zan = menuView.findViewById(R.id.zan);
        View jubao = menuView.findViewById(R.id.jubao);
        View copy = menuView.findViewById(R.id.fuzhi);
        jiantouUp = menuView.findViewById(R.id.jiantou_up);
        jiantouDown = menuView.findViewById(R.id.jiantou_down);
        reply.setOnClickListener(this);
        zan.setOnClickListener(this);
        jubao.setOnClickListener(this);
        copy.setOnClickListener(this);

        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set so that, together with setOutsideTouchable, a touch outside the
        // window dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.comment_menu_PopupAnimation);
    }

    @Override
    public View creatView(int position, View v, ViewGroup arg2) {

        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.detail_commemt_item, null);
            ViewUtils.inject(holder, v);

            // Listeners are attached once per inflated row; what a click acts on comes from the
            // tags rebound below on every call.
            holder.zanCount.setOnClickListener(this);
            // When hideReply is true, rows get no click listener, so the menu can never open from
            // them.
            if (!hideReply) {
                holder.parentLayout.setOnClickListener(this);
            }
            holder.messageText.setBackgroundResource(R.color.transparent);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // A last item without an id (or id 0) acts as a footer placeholder and hides the whole row.
        if (position == items.size() - 1 && (items.get(position).getId() == null || "0".equals(items.get(position).getId()))) {
            holder.typeLabel.setVisibility(View.GONE);
            holder.parentLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.typeLabel.setVisibility(View.VISIBLE);
            holder.parentLayout.setVisibility(View.VISIBLE);

            // Example with hotCount 3: position 0 gets the first label, position 2 sets
            // nextIsAllComments because 2 + 1 == 3 and so loses its divider, and position 3 gets
            // the second label. With hotCount 0, position 0 falls through to the second branch and
            // gets the second label.
            if (position == 0 && hotCount > 0) {
                holder.typeLabel.setText("精彩评论");
                holder.typeLabel.setVisibility(View.VISIBLE);
            } else if (position == hotCount) {
                holder.typeLabel.setText("全部评论");
                holder.typeLabel.setVisibility(View.VISIBLE);
                nextIsAllComments = false;
            } else {
                holder.typeLabel.setVisibility(View.GONE);
                if (position + 1 == hotCount) {
                    nextIsAllComments = true;
                } else {
                    nextIsAllComments = false;
                }
            }

            if (nextIsAllComments) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            Comment comment = items.get(position);
            holder.parentLayout.setTag(comment);
            imageLoader.displayImage(comment.getUserImg(), holder.userIcon, displayOptions);
            holder.username.setText(comment.getUsername());

            // Floor numbers appear only from position hotCount onward; for example, with hotCount
            // 3, positions 3 and after show them, and a negative hotCount shows none.
            if (position >= hotCount && hotCount >= 0) {
                holder.floorNumber.setText(comment.getLoushu() + "楼");
                holder.floorNumber.setVisibility(View.VISIBLE);
            } else {
                holder.floorNumber.setText("");
                holder.floorNumber.setVisibility(View.GONE);
            }

            // Each reply becomes its username plus a colon inside a colored font tag, followed by
            // its message, joined with <br/>, and the whole string is rendered by setPicText.
            String replyStr = "";
            List<Comment> replys = items.get(position).getReplys();
            if (replys != null && replys.size() != 0) {
                for (int i = 0; i < replys.size(); i++) {
                    Comment item = replys.get(i);
                    if (i != 0) {
                        replyStr += "<br/>";
                    }
                    replyStr += "<font color='#406599'>" + item.getUsername() + ":</font>" + item.getMessage();
                }
                if (!"".equals(replyStr)) {
                    holder.replysText.setPicText(replyStr);
                    holder.replysText.setVisibility(View.VISIBLE);
                } else {
                    holder.replysText.setVisibility(View.GONE);
                }
            } else {
                holder.replysText.setVisibility(View.GONE);
            }
            holder.messageText.setPicText(comment.getMessage());
            holder.time.setText(comment.getComment_time());
            // zanComment later parses this text with Integer.valueOf, so getLaud must give a plain
            // decimal number.
            holder.zanCount.setText(comment.getLaud());

            // The tag holds whether this comment was already marked in the local table; the
            // Comment itself is put under tag_first only in the false case, because zanComment
            // reads it only when the tag is false.
            if (DbHelper.getInstance().hasCommentLaud(context, comment.getId(), commentLaudKey)) {
                holder.zanCount.setCompoundDrawables(zanPressedDrawable, null, null, null);
                holder.zanCount.setTag(true);
            } else {
                holder.zanCount.setCompoundDrawables(zanNormalDrawable, null, null, null);
                holder.zanCount.setTag(false);
                holder.zanCount.setTag(R.id.tag_first, comment);
            }
            // Lets showPopupMenu find this row's zan count view from the tapped row alone.
            holder.parentLayout.setTag(R.id.tag_first, holder.zanCount);

        }

        return v;
    }

    private class ViewHolder {

        @ViewInject(R.id.comment_usericon)
        CircleImageView userIcon;
        @ViewInject(R.id.comment_zan)
        TextView zanCount;
        @ViewInject(R.id.comment_username)
        TextView username;
        @ViewInject(R.id.comment_time)
        TextView time;
        @ViewInject(R.id.comment_loushu)
        TextView floorNumber;
        @ViewInject(R.id.parentlayout)
        View parentLayout;
        @ViewInject(R.id.comment_type)
        TextView typeLabel;
        @ViewInject(R.id.item_divider)
        View divider;
        @ViewInject(R.id.comment_replys)
        MyBiaoQinTextView replysText;
        @ViewInject(R.id.comment_message)
        MyBiaoQinTextView messageText;
        //军衔
        @ViewInject(R.id.textView_use_militaryRank)
        TextView rankText;


    }

    /**
     * Row and zan-count clicks come from each list row; reply, zan, jubao and fuzhi come from the
     * popup menu.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.parentlayout:
                showPopupMenu(v);
                break;

            case R.id.comment_zan:
                zanComment(v);
                break;

            case R.id.reply:
                popupWindow.dismiss();
                replyToComment();
                break;

            case R.id.zan:
                popupWindow.dismiss();
                // Clicking the stored view runs the comment_zan case above, so this item behaves
                // exactly like tapping the count in the row.
                if (zanView != null) {
                    zanView.performClick();
                } else {
                    ToastUtil.showText(AppApplication.getInstance().getString(R.string.newforumcommentadapter_fail));
                }
                break;

            case R.id.jubao:
                popupWindow.dismiss();
                reportComment();
                break;

            case R.id.fuzhi:
                copyComment();
                break;

            default:
                break;
        }
    }

    private void showPopupMenu(View v) {
        // The window has to exist before its content view can be measured, which is why both
        // measurements sit inside this block.
        if (popupWindow == null) {

            initPopupMenu();
            popupWidth = ScreenUtils.getViewW(popupWindow.getContentView());
            popupHeight = ScreenUtils.getViewH(popupWindow.getContentView());
        }
        // zanView is updated even while the menu is already showing, but selectedComment changes
        // only when it opens.
        zanView = (View) v.getTag(R.id.tag_first);
        if (!popupWindow.isShowing()) {
            selectedComment = (Comment) v.getTag();

            int[] location = new int[2];
            v.getLocationOnScreen(location);

            // showAsDropDown places the window below the anchor, and these offsets move it from
            // there. xoff adds half the spare screen width; for example, screen 1080 and popup 600
            // give 240. A row whose top lies in the upper third gets yoff = -popupHeight/2 and the
            // up arrow. Any other row gets -rowHeight - popupHeight/2 + arrow height and the down
            // arrow; for example, a row of 200, a popup of 300 and an arrow of 20 give -200 - 150
            // + 20 = -330.
            int offset = -v.getHeight();
            int marginleft = 0;
            int marginright = (ScreenUtils.getWidthPixels() - popupWidth) / 2;
            int xoff = marginleft + marginright;
            if (location[1] <= ScreenUtils.getHeightPixels() * 1 / 3) {
                offset = -popupHeight / 2;
                jiantouUp.setVisibility(View.VISIBLE);
                jiantouDown.setVisibility(View.GONE);
            } else {
                offset -= popupHeight / 2;
                offset += ScreenUtils.getViewH(jiantouUp);
                jiantouUp.setVisibility(View.GONE);
                jiantouDown.setVisibility(View.VISIBLE);
            }
            popupWindow.showAsDropDown(v, xoff, offset);
        }
    }

    /**
     * The context must be an Activity because of the cast; selectedComment is whatever row last
     * opened the menu, and is null if none did.
     */
    public void sendNewsReply(String data, NewsEntity news) {

        if (commentSender == null) {
            commentSender = new CommentDialog();
        }

        commentSender.sendNewsComment((Activity) this.context, news, selectedComment, data, handler);
    }

    private void replyToComment() {

        // Does nothing until a row has opened the menu; the result comes back to the hosting
        // Activity under REPLY_REQUEST_CODE, and a comment with id 57 gives the saveKey
        // replyNews_57.
        if (selectedComment != null) {
            Intent intent = new Intent(context, SendCommentActivity.class);
            intent.putExtra("comtType", "1");
            intent.putExtra("showMesg", "回复" + selectedComment.getUsername() + "的评论");
            intent.putExtra("saveKey", "replyNews_" + selectedComment.getId());

            ((Activity) context).startActivityForResult(intent, REPLY_REQUEST_CODE);
            ((Activity) context).overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
        }

    }

    /**
     * The new item takes position 0; hotCount is not changed here, so the section labels stay at
     * the same positions.
     */
    public void addComment(Comment comment) {
        items.add(0, comment);
        notifyDataSetChanged();
    }

    /**
     * 顶评论
     *
     * @param view
     */
    private void zanComment(View view) {
        // The tag is read through toString, so it works with the Boolean stored by creatView.
        boolean isZaned = Boolean.valueOf(view.getTag().toString());
        if (isZaned) {
            //已顶过不能再顶
            ToastUtil.makeText("您已经顶过");
        } else {
            Comment zanComment = (Comment) view.getTag(R.id.tag_first);
            TextView zanView = (TextView) view;
            // The view changes before the request is sent; for example, a count of 12 becomes 13,
            // and text that is not a number makes Integer.valueOf throw.
            zanView.setCompoundDrawables(zanPressedDrawable, null, null, null);
            String count = zanView.getText().toString();
            zanView.setText(Integer.valueOf(count) + 1 + "");

            //标记已顶
            view.setTag(true);

            // The request callback receives both this adapter and the Comment.
            String commentId = zanComment.getId() + "";
            String url = String.format(zanUrlFormat, zanComment.getArticle_id(), commentId);
            HttpHelper.getHttputils().send(HttpRequest.HttpMethod.GET, url, new HttpRequestCallBack(this, zanComment));

        }
    }

    /**
     * Does nothing if sendNewsReply was never called.
     */
    public void closeCommentDialog() {
        if (commentSender != null) {
            commentSender.dismissDialog();
        }
    }

    private void reportComment() {
        if (selectedComment == null) {
            ToastUtil.makeText("举报失败,请稍后重试");

            return;
        }
        // The comment is sent only if its id is not among the strings that getSeeNews returns for
        // every row of the local report table; if that read throws, reportIds stays null and the
        // request is still sent.
        String commentId = "" + selectedComment.getId();
        String sql = "select * from " + DbConfig.reportTable;
        List<String> reportIds = null;
        try {
            reportIds = DbHelper.getInstance().getSeeNews(sql, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DialogUtils.dismissDialog();

        if (reportIds == null || !reportIds.contains(commentId)) {
            //没有举报过此评论
            String url = String.format(ApiUrls.countReportUrl, selectedComment.getArticle_id(), commentId);
            LogUtils.log(url);
            HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.GET, url, new ReportCallBack(this, commentId));

        } else {
            ToastUtil.makeText("您已经举报过该评论了");
        }

    }

    /**
     * The view's tag must be a Comment; with no tag or an empty user id it returns without
     * navigating. The signed-in user's id is passed, or an empty string when logged out, and the
     * nickname is added only when it is not empty.
     */
    public void user_page(View view) {
        Comment comment = (Comment) view.getTag();
        if (comment == null || TextUtils.isEmpty(comment.getUserid())) {
            return;
        }
        String userId = null;
        if (AppApplication.getInstance().isLogin()) {
            userId = AppApplication.getInstance().getUserInfo().getId();
        }

        if (userId == null) userId = "";

        Intent intent = new Intent();
        intent.setClass(view.getContext(), OtherHomePageActivity.class);
        intent.putExtra("intent_key_str_user_id", comment.getUserid());
        // 告知别人页面，自己是谁？
        intent.putExtra("intent_key_str_my_user_id", userId);

        if (!TextUtils.isEmpty(comment.getUsername())) {
            intent.putExtra("intent_key_str_nick_name", comment.getUsername());
        }

        view.getContext().startActivity(intent);
    }

    /**
     * 复制评论内容进入粘贴板
     */
    private void copyComment() {
        // Does nothing if no row has opened the menu; an empty message gives a failure toast
        // instead of copying.
        if (selectedComment != null) {
            String content = selectedComment.getMessage();
            if (!TextUtils.isEmpty(content)) {
                DeviceUtils.copy(content, context);

                ToastUtil.makeText("已复制");
            } else {
                ToastUtil.makeText("复制失败");
            }
        }
    }
}
