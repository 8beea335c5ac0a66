/*
 * Builds Universal Image Loader DisplayImageOptions lazily and keeps each in a static field, so
 * every screen asking for the same style shares one instance. Most styles start from builder(),
 * which uses one placeholder drawable for loading, an empty URI and failure, and turns on memory
 * cache, disk cache and EXIF orientation; each getter then adds its own scaling or bitmap config.
 * The start-screen and no-background styles are built from a bare Builder instead, so they show no
 * placeholder and leave whatever image the view already holds.
 */
package com.evritro.app.config;

import android.graphics.Bitmap;

import com.evritro.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal Image Loader 的显示配置. The avatar options carry no circle displayer, because the
 * avatars are shown in CircleImageViews, which clip themselves.
 */
public class ImageOptions {
	/**
	 * Each field starts null, is filled by the first call of its getter and is then returned on
	 * every later call.
	 */
	private static DisplayImageOptions newsListOptions;
	private static DisplayImageOptions smallImgOptions;
	private static DisplayImageOptions bigImageOptions;
	private static DisplayImageOptions cirCleOptions;
	private static DisplayImageOptions listOptionsComment;
	private static DisplayImageOptions startScreenOptions;
	private static DisplayImageOptions noBackImgOptions;
	private static DisplayImageOptions noBackNoAnimOptions;

	/**
	 * Returns the unfinished Builder so each getter can add scaling or a bitmap config before
	 * calling build().
	 */
	private static DisplayImageOptions.Builder builder(int placeholder) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true);
	}

	/** 新闻列表图片 */
	public static DisplayImageOptions getNewsListOptions() {
		if (newsListOptions == null) {
			// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap
			// memory for list images at the cost of alpha.
			newsListOptions = builder(R.drawable.night_bg_img_default)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return newsListOptions;
	}

	/** 小图, decoded at a reduced sample size */
	public static DisplayImageOptions getSmallImgOptions() {
		if (smallImgOptions == null) {
			// IN_SAMPLE_INT shrinks the image during decoding by a whole-number sample factor.
			smallImgOptions = builder(R.drawable.night_bg_img_default)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return smallImgOptions;
	}

	/** 大图 (banner, image viewer) */
	public static DisplayImageOptions getBigImageOptions() {
		if (bigImageOptions == null) {
			// EXACTLY scales the decoded image to the target size, and no bitmapConfig is set, so
			// the library's default ARGB_8888 is kept for full quality.
			bigImageOptions = builder(R.drawable.night_bg_img_default)
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}
		return bigImageOptions;
	}

	/** 看大图 (ImageDetailFragment): no placeholder while loading, on an empty URI or a failure */
	public static DisplayImageOptions getOptionNoBackNoAnimImg() {
		if (noBackNoAnimOptions == null) {
			noBackNoAnimOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).build();
		}
		return noBackNoAnimOptions;
	}

	/** 头像 */
	public static DisplayImageOptions getCirCleOptions() {
		if (cirCleOptions == null) {
			// Unlike the comment-list avatars below, no RGB_565 config is set here, so these
			// avatars decode in the default format.
			cirCleOptions = builder(R.drawable.title_nologin_user).build();
		}
		return cirCleOptions;
	}

	/** 评论列表头像 */
	public static DisplayImageOptions getListOptionsComment() {
		if (listOptionsComment == null) {
			listOptionsComment = builder(R.drawable.title_nologin_user)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return listOptionsComment;
	}

	/**
	 * 启动页图片: nothing is shown while loading, so the bundled start image stays until the
	 * downloaded one replaces it.
	 */
	public static DisplayImageOptions getOptionStartScreenImg() {
		if (startScreenOptions == null) {
			// cacheInMemory is not set, so this image is cached on disk only.
			startScreenOptions = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.app_start_img)
					.showImageForEmptyUri(R.drawable.app_start_img)
					.cacheOnDisk(true)
					.considerExifParams(true).build();
		}
		return startScreenOptions;
	}

	/** 无占位图: 加载完成前和失败时保留 ImageView 原有的图 */
	public static DisplayImageOptions getOptionNoBackImg() {
		if (noBackImgOptions == null) {
			noBackImgOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true).build();
		}
		return noBackImgOptions;
	}
}
