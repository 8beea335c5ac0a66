/*
 * Static file helpers for cache size and clearing, offline page storage, debug logs and the app
 * self-update. The update starts in downloadFile or downloadRecFile, which pair an HttpUtils
 * download with DownloadCallback2 or RecDownloadCallback. The first path ends in installAppDiaLog
 * and InstallClickListener, and the second goes straight to installFile. Directory paths come from
 * AppConfig, and the getters create missing directories and files as a side effect.
 */
package com.evritro.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.lidroid.xutils.HttpUtils;
import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.config.AppConfig;
import com.evritro.app.view.AppDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;

public class FileUtils {
	/**
	 * Sums file lengths by recursing into subdirectories. For example, a folder holding a 10-byte
	 * file and a subfolder with a 5-byte file returns 15; a path that does not exist returns 0.
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		if (file.exists()) {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		}
		return size;
	}

	/**
	 * Deletes every file inside the tree but leaves the directories in place, including the root.
	 * A plain file is deleted directly, and a missing path does nothing.
	 */
	public static void clearCache(File file) {
		if (!file.exists())
			return;
		if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			for (File f : listFiles) {
				if (f.isDirectory()) {// 判断是否为文件夹
					clearCache(f);// 递归删除目录中的子目录下
				} else {
					f.delete();
				}
			}
		} else {
			file.delete();
		}

	}

	/**
	 * 安装
	 * 
	 * @param file
	 * @param activity
	 */
	public static void installFile(File file, Context activity) {
		// A null file and a missing file each show a toast and return before any intent is built.
		// The missing file is also deleted, which has no effect on disk.
		if (file == null) {
			ToastUtil.makeText("文件错误,请重新下载");
			return;
		}
		if (!file.exists()) {
			ToastUtil.makeText("找不到文件");
			file.delete();
			return;
		}

		try {
			Uri uri = Uri.parse("file:///" + AppConfig.apkDir
					+ AppConfig.fileSeparator + file.getName());
			Intent updateIntent = new Intent(android.content.Intent.ACTION_VIEW,
					uri);
			// FLAG_ACTIVITY_NEW_TASK is required because callers pass the Application context,
			// which has no task of its own to start an activity in.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			activity.startActivity(i);

		} catch (Exception e) {
			ToastUtil.makeText("安装错误");
			file.delete();
		}
	}

	/**
	 * 复制文件
	 * 
	 * @param from
	 *            需要备份的文件的地址（包括文件名和后缀名）
	 * @param to
	 *            备份的目标文件
	 * @param override
	 *            是否需要复盖
	 */
	public static void copyfile(File from, File to, Boolean override) {
		// The copy silently does nothing unless the source is an existing, readable regular file.
		if (!from.exists() || !from.isFile() || !from.canRead()) {
			return;
		}
		// 目标目录如果不存在，就先创建出来
		if (!to.getParentFile().exists()) {
			to.getParentFile().mkdirs();
		}

		// 目标文件不存在或允许覆盖时才复制
		if (!to.exists() || override) {
			try {
				FileInputStream fosfrom = new FileInputStream(from);
				FileOutputStream fosto = new FileOutputStream(to);
				byte[] bt = new byte[1024];
				int len;
				// The copy streams in 1024-byte chunks until read returns -1. Any exception is
				// swallowed, which can leave a partial target file.
				while ((len = fosfrom.read(bt)) > 0) {
					fosto.write(bt, 0, len);
				}
				fosfrom.close();
				fosto.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns true only when external storage reports the mounted state.
	 */
	public static boolean getSDState() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取网页缓存文件
	 * 
	 * @return
	 */
	public static File getWebViewFilePath() {

		File file = new File(AppConfig.webDir);
		if (file != null && !file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 更新app
	 * 
	 * @param notifyId
	 * @param url
	 * @param savePath
	 * @param appName
	 */
	public static void downloadFile(final int notifyId, String url,
			String savePath, final String appName) {
		final DownloadManager manager = new DownloadManager(AppApplication
				.getInstance());
		HttpUtils http = new HttpUtils();
		http.configTimeout(5000);// 设置超时时间
		// The first true resumes into an existing target file, and the second renames it to the
		// server's file name. That is why DownloadCallback2 installs fileResponseInfo.result and
		// not savePath.
		http.download(url, savePath, true, // 如果target文件存在，支持断点续传
				true,// 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				new DownloadCallback2(manager, notifyId, appName, savePath));
	}

	/**
	 * 提示安装已下载完成的应用
	 */
	public static void installAppDiaLog(final Activity ctx, String appName,
			final File file) {
		// No dialog is shown for a missing or finishing activity, because attaching one there
		// would fail.
		if (ctx == null || ctx.isFinishing()) {
			return;
		}

		AppDialog.Builder builderDialog = new AppDialog.Builder(ctx);
		Resources res = ctx.getResources();
		builderDialog.setTitle(AppApplication.getInstance().getString(
				R.string.appHttputils_install));
		builderDialog.setMessage("最新版应用 " + appName + "\n已经下载完成!是否安装?");
		// The positive button carries the cancel label and only dismisses. The negative button
		// carries the confirm label and runs InstallClickListener, which reports the version and
		// installs.
		builderDialog.setPositiveButton(res.getString(R.string.cancle),
				new DismissListener());
		builderDialog.setNegativeButton(res.getString(R.string.confrim),
				new InstallClickListener(file));

		builderDialog.create().show();
	}

	/***
	 * 获取图片处理缓存文件夹
	 * 
	 * @return
	 */
	public static File getAppImgCache() {
		File appFileDir = new File(AppConfig.oneDir);
		if (!appFileDir.exists()) {
			appFileDir.mkdirs();
		}
		return appFileDir;
	}

	/***
	 * 获得uri的图片文件
	 * 
	 * @return
	 * @throws Exception
	 */
	public static File getImageFile() throws Exception {
		// The file name is the current time in milliseconds, so two calls in the same millisecond
		// get the same file; the existing file is then returned as it is.
		File imageFile = new File(getAppImgCache().getAbsolutePath(),
				System.currentTimeMillis() + ".jpg");
		if (!imageFile.exists())
			imageFile.createNewFile();
		return imageFile;
	}

	/**
	 * 获取离线存储文件夹
	 * 
	 */
	public static File getOffLineFile() {
		File file = new File(AppConfig.offlineDir);
		if (file != null && !file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 获取对应的url的离线存储文件 多线程
	 * 
	 * @param url
	 * @return
	 */
	public static synchronized File getOffFileByUrl(String url) {
		File hisFile = getOffLineFile();
		if (hisFile == null) {
			return null;
		}
		url = url.replaceAll("[^(a-zA-Z0-9)]", "");
		File file = new File(hisFile.getAbsolutePath() + File.separator + url);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 将字符串写入文件
	 * 
	 * @param res
	 *            写入的内容
	 * @param file
	 *            目标文件
	 * 
	 * @return 是否写入成功
	 */
	public synchronized static boolean string2File(String res, File file) {
		BufferedReader bufferedReader = null;
		BufferedWriter bufferedWriter = null;
		boolean flag = false;
		try {
			bufferedReader = new BufferedReader(new StringReader(res));
			bufferedWriter = new BufferedWriter(new FileWriter(file));
			int len = 0;
			char[] buf = new char[1024 * 4];
			while ((len = bufferedReader.read(buf)) != -1) {
				bufferedWriter.write(buf, 0, len);
				bufferedWriter.flush();
			}
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (bufferedWriter != null) {
					bufferedWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * 读取文件的内容，读取失败时返回null
	 * 
	 * @param file
	 *            文件对象
	 * @param type
	 *            文件编码
	 * 
	 * @return
	 */
	public static String file2String(File file, String type) {
		String res = null;
		StringWriter sw = new StringWriter();
		InputStreamReader isr = null;
		try {
			// A null or empty type falls back to the platform default charset; an unknown charset
			// name ends in the catch and returns null.
			if (type != null && !"".equals(type)) {
				isr = new InputStreamReader(new FileInputStream(file), type);
			} else {
				isr = new InputStreamReader(new FileInputStream(file));
			}
			int read;
			char[] cbuf = new char[1024];
			while (-1 != (read = isr.read(cbuf))) {
				sw.write(cbuf, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any read failure returns null and not a partial string, so callers must check for
			// null.
			return res;
		} finally {
			try {
				if (isr != null) {
					isr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (sw != null) {
			res = sw.toString();
		}
		return res;
	}

	/**
	 * 获取错误文件 error
	 * 
	 * @return
	 */
	public static File getErrorFile() {
		// The error file sits in the same directory as the image cache.
		File file = new File(getAppImgCache().getAbsolutePath()
				+ File.separator + "error");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 分享图片的存放路径
	 * 
	 * @return
	 */
	public static File getShareCacheFile() {
		// There is one fixed share image path, so each share overwrites the previous icon.
		File imgCachePath = new File(AppConfig.appFilesDir + File.separator
				+ "imgCache");
		if (!imgCachePath.exists()) {
			imgCachePath.mkdirs();
		}
		File shareIconFile = new File(imgCachePath.getAbsolutePath()
				+ File.separator + "share_icon.jpg");
		if (!shareIconFile.exists()) {
			try {
				shareIconFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return shareIconFile;

	}

	/**
	 * 写入文件
	 * 
	 * @param url
	 */
	public static void writeDebugFile(final String url, final String className,
			final String analysisStr) {
		// The directory is read once here, so the thread writes to the value the config held at
		// call time.
		final String appDir = AppConfig.debugDir;
		new DebugLogThread(url, className, analysisStr, appDir).start();
	}

	/**
	 * Returns at once; the write happens on OffLineSaveThread with no completion signal.
	 */
	public static void saveData(final String url, final String content) {
		new OffLineSaveThread(url, content).start();
	}

	/**
	 * 检查文件是否存在
	 * 
	 * @param path
	 * @param fileName
	 * @return 存在：true；反之false
	 */
	public static boolean fileIsExists(String path, String fileName) {
		try {
			// The path and name are joined without a separator, so path must already end with one.
			// Any exception counts as not existing.
			File f = new File(path + fileName);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * 更新app，下载完成后自动安装
	 * 
	 * @param notifyId
	 * @param url
	 * @param savePath
	 * @param appName
	 */
	public static void downloadRecFile(final int notifyId, String url,
			String savePath, final String appName) {
		final DownloadManager manager = new DownloadManager(AppApplication
				.getInstance());
		HttpUtils http = new HttpUtils();
		http.configTimeout(5000);// 设置超时时间
		// Same download options as downloadFile, but RecDownloadCallback installs on success with
		// no prompt.
		http.download(url, savePath, true, // 如果target文件存在，支持断点续传
				true,// 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				new RecDownloadCallback(manager, notifyId, appName, savePath));
	}
}
