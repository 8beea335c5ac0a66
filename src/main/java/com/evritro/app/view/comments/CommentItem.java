package com.evritro.app.view.comments;

/**
 * 用户主页"动态"里的一条评论
 */
public class CommentItem {
    public String userId;
    public String nickName;
    public String headIconUrl;
    public String publishTime;
    public String comment;
    /** 被评论文章的 id */
    public String arcId;
    public String arcTitle;
}
