/*
 * Mutable state of one file download: where it comes from and where it is saved, how many bytes
 * are done, its status string, and the listener that receives its progress. Only the url,
 * directory, name and listener are set at construction. The completed size and the status change
 * afterwards through their setters.
 */
package com.evritro.app.okhttplib.bean;

import com.evritro.app.okhttplib.AboutForumDetailHandler;

/**
 * 一个下载任务的信息
 */
public class DownloadFileInfo {

	private String url;
	private String saveFileDir;
	private String saveFileName;
	private long completedSize;// 已下载字节数
	private String downloadStatus = "INIT";// INIT, DOWNLOADING, PAUSE, COMPLETED
	private DownloadListener listener;

	public DownloadFileInfo(String url, String saveFileDir, String saveFileName, DownloadListener listener) {
		this.url = url;
		this.saveFileDir = saveFileDir;
		this.saveFileName = saveFileName;
		this.listener = listener;
	}

	public String getUrl() {
		return url;
	}

	public String getSaveFileDir() {
		return saveFileDir;
	}

	public String getSaveFileName() {
		return saveFileName;
	}

	public long getCompletedSize() {
		return completedSize;
	}

	public void setCompletedSize(long completedSize) {
		this.completedSize = completedSize;
	}

	public String getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(String downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public DownloadListener getListener() {
		return listener;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * 下载进度回调
	 */
	public interface DownloadListener {
		void onStart();

		void onProgressing(int currentProgress, long completedSize, long total, boolean isChunkedTransfer);

		void onDownPause(int currentProgress);

		/**
		 * info carries the outcome: netCode equals AboutForumDetailHandler.SUCCESS when the
		 * download succeeded, and retDetail then holds the file path.
		 */
		void onCompleted(String tag, AboutForumDetailHandler info);

		/** 回调对应的下载标识 */
		String onProgressingTag();
	}

}
