/*
 * Holds a parsed comment reply: an error code plus the normal and hot comment lists.
 */
package com.evritro.app.bean;

import java.util.ArrayList;
import java.util.List;

public class CommmentList {

    /**
     * Defaults to "1" when the reply has no error field.
     */
    private String error = "1";
    private List<Comment> comment_list;
    private List<Comment> hot_comment_list;
    
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * 评论列表
     * 
     * @return
     */
    public List<Comment> getComment_list() {
        // Creates and stores an empty list on first call, so callers can iterate without a null
        // check. Later calls return the same object.
        if (comment_list == null) {
            comment_list = new ArrayList<Comment>();
        }
        return comment_list;
    }

    public void setComment_list(List<Comment> comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * 热门评论列表
     * 
     * @return
     */
    public List<Comment> getHot_comment_list() {
        // Same lazy creation for the hot comment list.
        if (hot_comment_list == null) {
            hot_comment_list = new ArrayList<Comment>();
        }
        return hot_comment_list;
    }

    public void setHot_comment_list(List<Comment> hot_comment_list) {
        this.hot_comment_list = hot_comment_list;
    }
}
