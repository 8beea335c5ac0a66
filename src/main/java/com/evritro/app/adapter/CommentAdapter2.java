/*
 * Binds a list of Comment rows, with an optional leading block of hot comments, and handles the
 * row actions: reply, like and report. creatView reuses row views through a ViewHolder and stores
 * each row's Comment and liked flag as view tags. The shared click handlers therefore read the
 * current item from the clicked view, not from a position. Replies go through one CommentDialog
 * built on first use, and selectedComment holds the comment being answered until the send click
 * arrives. Likes update the row at once and send a GET whose result CommentLaudCallback records
 * locally; reports check a local table of reported ids before posting.
 */
package com.evritro.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseDataAdapter;
import com.evritro.app.bean.Comment;
import com.evritro.app.bean.ForumEntity;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.ImageOptions;
import com.evritro.app.data.DbConfig;
import com.evritro.app.data.DbHelper;
import com.evritro.app.util.CommentDialog;
import com.evritro.app.util.DialogUtils;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.ToastUtil;
import com.evritro.app.view.CircleImageView;

import java.util.List;

/**
 * 评论列表
 */
public class CommentAdapter2 extends BaseDataAdapter<Comment> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The image loader is a shared singleton; displayOptions is the comment-list profile used for
     * every avatar.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions = ImageOptions.getListOptionsComment();
    private SharedPreferences prefs;
    /**
     * Both icons are loaded once per adapter and shared by every row that shows them.
     */
    private Drawable likedIcon = AppApplication.getInstance().getResources().getDrawable(R.drawable.good_comment_press);
    private Drawable unlikedIcon;
    /**
     * Set by showReplyDialog and read later by the send case in onClick, so a send always targets
     * the comment last opened for reply.
     */
    private Comment selectedComment;
    private String laudUrlFormat;
    private Handler handler;
    /**
     * Number of leading items that are hot comments; creatView uses it to place the two section
     * headers and to hide floor numbers.
     */
    public int hotCount;
    /**
     * Only stops taps on the row layout from opening a reply; the reply button and long press
     * still work.
     */
    public boolean replyDisabled;
    /**
     * Per-row scratch value rewritten on every creatView call, not a setting kept between rows.
     */
    public boolean hideUnderline;
    /**
     * Package-private because CommentLaudCallback reads it to build its insert.
     */
    String laudTableName;

    private CommentDialog replyDialog;
    /**
     * Username of the last reply target; a draft is restored only when the next reply goes to the
     * same user.
     */
    private String lastReplyUser = "";

    public CommentAdapter2(List<Comment> mDatas, Context context, Handler handler) {
        super(mDatas, context);
        // setCompoundDrawables draws with the drawable's current bounds, so without setBounds the
        // icons would have zero size and not show.
        likedIcon.setBounds(0, 0, likedIcon.getMinimumWidth(), likedIcon.getMinimumHeight());
        unlikedIcon = AppApplication.getInstance().getResources().getDrawable(R.drawable.good_comment_normal);
        unlikedIcon.setBounds(0, 0, unlikedIcon.getMinimumWidth(), unlikedIcon.getMinimumHeight());
        // Mode 0 is private mode; this file only reads the saved reply draft under "commentMsg"
        // from it.
        prefs = context.getSharedPreferences("useInfo", 0);
        // Two %d slots, filled in praiseComment with the article id and then the comment id.
        laudUrlFormat = "http://bbs.forum.example/api/2.0.3/reply_laud.php?tid=%d&fid=%d&plat=android&proct=tiantiantansuo_app&apiCode=4";
        this.handler = handler;
        laudTableName = DbConfig.commentLaudTable;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Listeners are attached only when a row is inflated; recycled rows keep them, and the
        // data they act on comes from the tags set further down.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.forum_detail_commemt_item, null);
            // Fills the ViewHolder fields from their ViewInject ids, so every holder field is
            // bound before it is used below.
            com.lidroid.xutils.ViewUtils.inject(holder, convertView);

            holder.praiseButton.setOnClickListener(this);
            holder.replyButton.setOnClickListener(this);
            if (!replyDisabled) {
                holder.replyLayout.setOnClickListener(this);
            }
            holder.replyLayout.setOnLongClickListener(this);
            holder.messageText.setBackgroundResource(R.color.transparent);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example with hotCount 2: row 0 shows the hot header, row 1 hides its underline as the
        // last hot row, row 2 shows the all-comments header. With hotCount 0, row 0 matches
        // position == hotCount and gets the all-comments header.
        if (position == 0 && hotCount > 0) {
            holder.typeText.setText(context.getResources().getString(R.string.detail_hot_comment));
            holder.typeLayout.setVisibility(View.VISIBLE);
        } else if (position == hotCount) {
            holder.typeText.setText(context.getResources().getString(R.string.imagescommentactivity_allcomment));
            holder.typeLayout.setVisibility(View.VISIBLE);
            hideUnderline = false;
        } else {
            holder.typeLayout.setVisibility(View.GONE);
            if (position + 1 == hotCount) {
                hideUnderline = true;
            } else {
                hideUnderline = false;
            }
        }
        if (hideUnderline) {
            holder.underline.setVisibility(View.GONE);
        } else {
            holder.underline.setVisibility(View.VISIBLE);
        }
        Comment item = items.get(position);
        imageLoader.displayImage(item.getUserImg(), holder.avatar, displayOptions);
        try {
            // A level of "3" selects militaryRankIcons[2]; a non-numeric or out-of-range level is
            // caught and the icon is left as it was.
            int rankLev = Integer.valueOf(item.getLevel()).intValue();
            holder.rankIcon.setImageResource(AppConfig.militaryRankIcons[rankLev - 1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // The Comment rides on the clicked views so onClick and onLongClick can recover it without
        // a position.
        holder.replyButton.setTag(item);
        holder.replyLayout.setTag(item);
        holder.nameText.setText(item.getUsername());
        holder.rankText.setText(item.getMilitaryRank());
        // Hot rows show no floor number, and a negative hotCount hides floor numbers on every row.
        if (position < hotCount || hotCount < 0) {
            holder.floorText.setText("");
            holder.floorText.setVisibility(View.GONE);
        } else {
            holder.floorText.setText(item.getLoushu() + "楼");
            holder.floorText.setVisibility(View.VISIBLE);
        }
        holder.messageText.setText(Html.fromHtml(item.getMessage()));
        holder.timeText.setText(item.getComment_time());

        holder.praiseButton.setText(item.getLaud());
        // Liked state comes from the local table keyed by comment id, which CommentLaudCallback
        // fills after a successful like.
        if (DbHelper.getInstance().hasCommentLaud(context, item.getId(), laudTableName)) {
            holder.praiseButton.setCompoundDrawables(likedIcon, null, null, null);
            // praiseComment parses this Boolean tag to decide between the toast and a new request.
            holder.praiseButton.setTag(true);
        } else {
            holder.praiseButton.setCompoundDrawables(unlikedIcon, null, null, null);
            holder.praiseButton.setTag(false);
            // Only unliked rows need the Comment under tag_first, because praiseComment reads it
            // only on that path.
            holder.praiseButton.setTag(R.id.tag_first, item);
        }

        return convertView;
    }

    /**
     * 评论布局中的各控件
     */
    private class ViewHolder {
        @com.lidroid.xutils.view.annotation.ViewInject(R.id.imageView_use_icon)
        CircleImageView avatar;
        @com.lidroid.xutils.view.annotation.ViewInject(R.id.imageview_militaryRank)
        ImageView rankIcon;
        @com.lidroid.xutils.view.annotation.ViewInject(R.id.textView_use_name)
        TextView nameText;
        @com.lidroid.xutils.view.annotation.ViewInject(R.id.textView_use_militaryRank)
        TextView rankText;
        @com.lidroid.xutils.view.annotation.ViewInject(R.id.textView_loushu)
        TextView floorText;
        @com.lidroid.xutils.view.annotation.ViewInject(R.id.textView_message)
        TextView messageText;
        @com.lidroid.xutils.view.annotation.ViewInject(R.id.textView_time)
        TextView timeText;
        @com.lidroid.xutils.view.annotation.ViewInject(R.id.textView_reply)
        TextView replyButton;
        @com.lidroid.xutils.view.annotation.ViewInject(R.id.textView_zhan)
        TextView praiseButton;
        @com.lidroid.xutils.view.annotation.ViewInject(R.id.re_comment)
        RelativeLayout replyLayout;
        @com.lidroid.xutils.view.annotation.ViewInject(R.id.comment_type)
        TextView typeText;
        @com.lidroid.xutils.view.annotation.ViewInject(R.id.comment_type_layout)
        View typeLayout;
        @com.lidroid.xutils.view.annotation.ViewInject(R.id.view_under)
        View underline;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the row and tapping the reply button lead to the same dialog, since both
            // views carry the row's Comment as their tag.
            case R.id.re_comment: {
                showReplyDialog(v);
                break;
            }
            case R.id.textView_zhan: {
                praiseComment(v);
                break;
            }
            case R.id.textView_reply: {
                showReplyDialog(v);
                break;
            }
            // The adapter is handed to CommentDialog as this listener; the reply is sent with
            // selectedComment's id as the comment being answered.
            case R.id.textView_send: {
                Intent intent = ((Activity) context).getIntent();
                ForumEntity detailItem = (ForumEntity) intent.getSerializableExtra("news");
                // The forum id comes from the activity's "channel" extra, defaulting to 0 and
                // stored as a string.
                detailItem.setFid(String.valueOf(intent.getIntExtra("channel", 0)));
                replyDialog.sendForumComment(detailItem, "" + selectedComment.getId(), (Activity) context, replyDialog, handler);
                break;
            }
            // The confirm view of the report dialog carries the Comment tag set in
            // showReportDialog.
            case R.id.tv_ok1: {
                reportComment("" + ((Comment) v.getTag()).getId());
                break;
            }
            case R.id.tv_cancel1: {
                DialogUtils.dismissDialog();
                break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the row's click handler does not also open
        // the reply dialog.
        showReportDialog((Comment) v.getTag());
        return true;
    }

    private void showReportDialog(Comment comment) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.report_dialog, null);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok1);
        ok.setTag(comment);
        ok.setOnClickListener(this);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel1);
        cancel.setOnClickListener(this);
        DialogUtils.creatDiaglog(context, view);
    }

    private void showReplyDialog(View v) {
        // The dialog is created once and reused for every later reply from this adapter.
        if (replyDialog == null) {
            replyDialog = new CommentDialog((Activity) context, this);
        }
        selectedComment = (Comment) v.getTag();
        String temp = "";
        // For floor "5" and user "u" this is "回复 5# u\n", the header the dialog shows above the
        // typed text.
        String firstLine = "回复 " + selectedComment.getLoushu() + "# " + selectedComment.getUsername() + "\n";
        // 回复同一用户时恢复上次未发送的内容
        if (selectedComment.getUsername().equals(lastReplyUser)) {
            String msg = prefs.getString("commentMsg", "");
            // Comparing without the newline also matches a draft that holds only the header; for
            // such a draft the substring below throws, is caught, and temp stays empty.
            String firstLineTrim = firstLine.substring(0, firstLine.length() - 1);
            if (msg.startsWith(firstLineTrim)) {
                try {
                    // Drops the header so only the typed body is restored beneath a freshly built
                    // header.
                    temp = msg.substring(firstLine.length(), msg.length());
                } catch (Exception e) {
                }
            }
        }
        String temp2 = firstLine + temp;
        // Updated after the check so the draft is restored only on the second and later replies to
        // the same user.
        lastReplyUser = selectedComment.getUsername();
        replyDialog.showDialog(temp2, firstLine, selectedComment);
    }

    /**
     * 添加评论
     */
    public void addComment(Comment comment) {
        // Index 0 puts the new comment at the top of the list; hotCount is not changed here.
        items.add(0, comment);
        notifyDataSetChanged();
    }

    private void praiseComment(View v) {
        boolean isPraised = Boolean.valueOf(v.getTag().toString());
        if (isPraised) {
            ToastUtil.makeText("您已经顶过");
        } else {
            // The row's count and icon change before the server answers, and the true tag stops
            // repeat requests while this view stays bound.
            Comment comment = (Comment) v.getTag(R.id.tag_first);
            TextView zhan = (TextView) v;
            Drawable leftDrawable = likedIcon;
            zhan.setCompoundDrawables(leftDrawable, null, null, null);
            int count = Integer.valueOf(zhan.getText().toString());
            count++;
            zhan.setText("" + count);
            v.setTag(true);
            // Both ids are stored as strings and parsed here to fill the two %d slots.
            String url = String.format(laudUrlFormat, Integer.valueOf(comment.getArticle_id()), Integer.valueOf(comment.getId()));
            HttpHelper.getHttputils().send(HttpRequest.HttpMethod.GET, url, new CommentLaudCallback(this, comment));
        }
    }

    public void closeCommentDialog() {
        if (replyDialog != null) {
            replyDialog.dismissDialog();
        }
    }

    private void reportComment(String id) {
        // Reported comment ids are read from the local report table; if the read throws, the list
        // stays null and the comment counts as not yet reported.
        String selectSql = "select * from " + DbConfig.reportTableName;
        List<String> reportedComments = null;
        try {
            reportedComments = DbHelper.getInstance().getSeeNews(selectSql, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The report dialog closes before either branch, so both the toast and the request run
        // with it gone.
        DialogUtils.dismissDialog();
        if (reportedComments != null && reportedComments.contains(id)) {
            ToastUtil.makeText("您已经举报过该评论了");
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("commentId", id);
            String reportUrl = "http://bbs.forum.example/api/quanzi/reportComment.php";
            HttpHelper.getHttpUtilsNoCache().send(HttpRequest.HttpMethod.POST, reportUrl, params, new CircleDetailHandler(this, id));
        }
    }
}
