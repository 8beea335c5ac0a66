package com.evritro.app.util;

import android.widget.ImageView;

import com.evritro.app.config.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * 图像加载管理类
 */
public class ImageLoadManager {
    private static ImageLoadManager instance;

    private ImageLoadManager() {
    }

    /**
     * The instance is created lazily on the first call and reused afterwards.
     */
    public static ImageLoadManager getInstance() {
        if (instance == null) {
            instance = new ImageLoadManager();
        }
        return instance;
    }

    public boolean enabled;

    /**
     * 加载大图，使用大图的显示配置
     */
    public void loadBigImage(String url, ImageView imageView) {
        loadBigImage(url, imageView, null);
    }

    /**
     * 加载大图，使用大图的显示配置
     */
    public void loadBigImage(ImageView imageView, String url) {
        loadBigImage(url, imageView, null);
    }

    /**
     * 加载大图，使用大图的显示配置
     */
    public void loadBigImage(String url, ImageView imageView, ImageLoadingListener listener) {
        loadBigImage(url, imageView, ImageOptions.getBigImageOptions(), listener);
    }

    /**
     * 按指定的显示配置加载大图
     */
    public void loadBigImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        // The URL is passed on unchanged, so a bare file path is not prefixed here, unlike the
        // variant with a progress listener.
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    /**
     * 按指定的显示配置加载大图，并监听加载进度<br>
     * 既不是http://、https://也不是file://开头的地址当作本地文件路径，补上file://前缀
     */
    public void loadBigImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener,
            ImageLoadingProgressListener progressListener) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            ImageLoader.getInstance().displayImage(url, imageView, options, listener, progressListener);
        } else if (url.startsWith("file://")) {
            ImageLoader.getInstance().displayImage(url, imageView, options, listener, progressListener);
        } else {
            ImageLoader.getInstance().displayImage("file://" + url, imageView, options, listener, progressListener);
        }
    }

    /**
     * 加载普通图片，使用新闻列表的显示配置
     */
    public void loadNormalImage(String uri, ImageView imageView) {
        loadNormalImage(uri, imageView, null);
    }

    /**
     * 加载普通图片，使用新闻列表的显示配置
     */
    public void loadNormalImage(ImageView imageView, String uri) {
        loadNormalImage(uri, imageView, null);
    }

    /**
     * 加载普通图片，使用新闻列表的显示配置
     */
    public void loadNormalImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        loadNormalImage(uri, imageView, ImageOptions.getNewsListOptions(), listener);
    }

    /**
     * 按指定的显示配置加载普通图片
     */
    public void loadNormalImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        // The URI is passed on unchanged, so normal images need a scheme the loader understands.
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }

    /**
     * 加载小图，使用小图的显示配置
     */
    public void loadSmallImage(String uri, ImageView imageView) {
        loadSmallImage(uri, imageView, null);
    }

    /**
     * 加载小图，使用小图的显示配置
     */
    public void loadSmallImage(ImageView imageView, String uri) {
        loadSmallImage(uri, imageView, null);
    }

    /**
     * 加载小图，使用小图的显示配置
     */
    public void loadSmallImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        loadSmallImage(uri, imageView, ImageOptions.getSmallImgOptions(), listener);
    }

    /**
     * 按指定的显示配置加载小图<br>
     * 既不是http://、https://也不是file://开头的地址当作本地文件路径，补上file://前缀
     */
    public void loadSmallImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
        } else if (uri.startsWith("file://")) {
            ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
        } else {
            ImageLoader.getInstance().displayImage("file://" + uri, imageView, options, listener);
        }
    }

}
