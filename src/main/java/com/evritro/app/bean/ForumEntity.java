/*
 * Holds one forum post for list display: title, post number, reply count, author with level and
 * avatar, circle, pictures, abstract, age text and a read flag. Some getters normalise their
 * values. Level is kept at least 1, the picture list is never null, and the post number is read
 * from a string into an int.
 */
package com.evritro.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛列表数据模型
 */
public class ForumEntity implements Serializable {

    private String title;
    private String tid;//帖子编号
    private String replies;//回复数目
    // 作者
    private String author;
    // 等级
    private int level = 1;
    //圈子名称
    private String circleName;
    //圈子id
    private String fid;
    // 作者头像
    private String authorHead;
    // 图
    private List<String> picList;
    // 简介
    private String newsAbstract;
    // 时间参数
    private String timeAgo;
    private boolean readStatus;
    
    public int getLevel() {
        // A level of 0 or below is replaced by 1 and stored; for example, -2 becomes 1.
        if(level <= 0) {
            level = 1;
        }
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    
    public String getAuthorHead() {
        return authorHead;
    }
    public void setAuthorHead(String authorHead) {
        this.authorHead = authorHead;
    }
    
    public String getNewsAbstract() {
        return newsAbstract;
    }
    public void setNewsAbstract(String newsAbstract) {
        this.newsAbstract = newsAbstract;
    }
    public List<String> getPicList() {
        // Creates an empty list once, so callers can add pictures or iterate without a null check.
        if(picList == null) {
            picList = new ArrayList<String>();
        }
        return picList;
    }
    public void setPicList(List<String> picList) {
        this.picList = picList;
    }
    public boolean isReadStatus() {
        return readStatus;
    }
    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * tid is kept as a string. Parsing gives 0 when it is null, non-numeric or outside int range,
     * and prints the stack trace. For example, "123" gives 123 and "12a" gives 0.
     */
    public int getTid() {
       int tidValue = 0;
        try {
            tidValue = Integer.parseInt(tid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return tidValue;
    }
    public void setTid(String tid) {
        this.tid = tid;
    }
    public String getReplies() {
        return replies;
    }
    public void setReplies(String replies) {
        this.replies = replies;
    }
    public String getAuthor() {
        return author;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public String getTimeAgo() {
        return timeAgo;
    }
    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }
    public String getFid() {
        return fid;
    }
    public void setFid(String fid) {
        this.fid = fid;
    }
    public String getCircleName() {
        return circleName;
    }
    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }
    
}
