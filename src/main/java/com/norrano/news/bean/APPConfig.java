package com.norrano.news.bean;

import com.norrano.news.base.BaseResult;

/**更新bean*/
public class APPConfig extends BaseResult {
    /** "手机店开机图片" */
    private String app_start_img;
    /** "是否是强制升级" */
    private boolean isForceUprade = true;
    /**
     * 手机店开机图片
     * @return the app_start_img
     */

    public String getApp_start_img() {
        return app_start_img;
    }
    /**
     * 手机店开机图片
     * @param  app_start_img
     *            the app_start_img to set
     */
    public void setApp_start_img(String app_start_img) {
        this.app_start_img = app_start_img;
    }
    /**
     * 是否是强制升级
     * @return the isForceUprade
     */
    public boolean isForceUprade() {
        // Defaults to true, so a config that never sets this flag is treated as a forced upgrade.
        return isForceUprade;
    }

    /**
     * 是否是强制升级
     * @param isForceUprade
     *            the isForceUprade to set
     */
    public void setForceUprade(boolean isForceUprade) {
        this.isForceUprade = isForceUprade;
    }
}
