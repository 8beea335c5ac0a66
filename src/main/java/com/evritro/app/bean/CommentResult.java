package com.evritro.app.bean;

import android.text.TextUtils;

import com.evritro.app.config.AppConfig;

/**
 * 评论结果
 */
public class CommentResult {
	/**
	 * 错误码
	 */
	private String error = "1";
	/**
	 * 金币数量
	 */
	private String gold_count;
	/**
	 * 金币减少状态:0、正常；1、金币减少
	 */
	private int gold_status;
	/**
	 * 积分数量
	 */
	private String score_count;
	/**
	 * 是否升级 0:没有升级;1:升级了
	 */
	private String is_upgrade;
	/**
	 * 屌丝等级
	 */
	private String level = "1";
	/**
	 * 军衔
	 */
	private String militaryRank;
	private int score_status;
	private String data;
	private String commentId;
	private String loushu;
	/**
	 * 本次获得的积分
	 */
	private String score;
	/**
	 * 本次获得的金币
	 */
	private String gold;
    /**
     * 显示返回的金币数目
     * @return
     */
    public String getGold_count() {
        return gold_count;
    }

    /**
     * 显示返回的金币数目
     * 
     * @param gold_count
     */
    public void setGold_count(String gold_count) {
        this.gold_count = gold_count;
    }

    /**
     * 获取 积分数量
     * @return
     */
    public String getScore_count() {
        return score_count;
    }

    /**
     * 获取 积分数量
     * 
     * @param score_count
     */
    public void setScore_count(String score_count) {
        this.score_count = score_count;
    }

    /**
     * 金币减少状态:0、正常；1、金币减少--不够啦
     * @return
     */
    public int getGold_status() {
        return gold_status;
    }

    /**
     * 金币减少状态:0、正常；1、金币减少--不够啦
     * @param gold_status
     */
    public void setGold_status(int gold_status) {
        this.gold_status = gold_status;
    }

    /**
     * 是否升级 0:没有升级;1:升级了
     * @return
     */
    public String getIs_upgrade() {
        return is_upgrade;
    }

    /**
     * 是否升级 0:没有升级;1:升级了
     * @param is_upgrade
     */
    public void setIs_upgrade(String is_upgrade) {
        this.is_upgrade = is_upgrade;
    }

    /**
     * 屌丝等级
     * @return
     */
    public String getLevel() {
        // An empty or null level reads as "1" and is written back to the field.
        if(TextUtils.isEmpty(level)) {
            level = "1";
        }
        return level;
    }

    /**
     * 屌丝等级
     */
    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * 军衔
     * @return
     */
    public String getMilitaryRank() {
        // Derives the rank from level only when none is set, caching it in the field. For example,
        // level "3" gives militaryRankNames[2].
        if("".equals(militaryRank) || militaryRank == null) {
            if(!TextUtils.isEmpty(level)) {
                try {
                    int index = Integer.valueOf(level) - 1;
                    // A level outside 1 to militaryRankNames.length, or a non-numeric one, leaves the
                    // rank null.
                    if (index >= 0 && index < AppConfig.militaryRankNames.length) {
                        militaryRank = AppConfig.militaryRankNames[index];
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return militaryRank;
    }

    /**
     * 军衔
     */
    public void setMilitaryRank(String militaryRank) {
        this.militaryRank = militaryRank;
    }

    /**
     * 错误码
     * @return
     */
    public String getError() {
        return error;
    }

    /**
     * 错误码
     * @param error
     */
    public void setError(String error) {
        this.error = error;
    }

    public int getScore_status() {
        return score_status;
    }

    public void setScore_status(int score_status) {
        this.score_status = score_status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
    
    public String getLoushu() {
        return loushu;
    }

    public void setLoushu(String loushu) {
        this.loushu = loushu;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
