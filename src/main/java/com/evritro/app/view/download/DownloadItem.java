package com.evritro.app.view.download;

/**
 * DownProgressView 的 tag: 一个可下载安装的应用
 */
public interface DownloadItem {

    /** 应用包名, 用来判断是否已安装 */
    String getIPackageName();

    /** 下载任务的标识 */
    String getITag();

    /** 下载完成后的 apk 文件名(不含 .apk) */
    String getIPath();

    /** 统计上报用的应用 id */
    String getIGameId();

    String getIUrl();
}
