/*
 * Keeps one download per tag in a single process-wide instance. downLoad either pauses a running
 * task or submits it to a two-thread pool. There, download streams the URL into a temporary file
 * named by the MD5 of the tag and renames it to the apk on success. The maps fileInfos, totals and
 * running are shared between the main thread and the workers, so they are concurrent maps. Workers
 * never call listeners directly: postProgress and finish post to the main-thread handler and read
 * the listener only when the post runs, so upDataListener can rebind a recycled row in between.
 */
package com.evritro.app.view.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evritro.app.config.AppConfig;
import com.evritro.app.okhttplib.AboutForumDetailHandler;
import com.evritro.app.okhttplib.bean.DownloadFileInfo;
import com.evritro.app.okhttplib.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用下载管理(单例)。一个 tag 一个任务, 下载到 apkDir/<tag 的 MD5>, 完成后改名为 apkDir/<path>.apk;
 * 暂停后再下载时用 Range 从已下载的位置续传。进度和结果在主线程回调给任务的 DownloadListener。
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";

    /** 下载按钮被点击的次数 */
    public static int downloadClickCount;
    /** 新开始的下载次数 */
    public static int downloadStartCount;

    private static DownloadManager instance;

    /**
     * Task info per tag, kept after completion, pause or failure, so a later downLoad reuses the
     * same object and the same partial file.
     */
    private final Map<String, DownloadFileInfo> fileInfos = new ConcurrentHashMap<String, DownloadFileInfo>();
    /**
     * Expected full size per tag, recorded only when the server sends a Content-Length; until then
     * checkPercent reports 0.
     */
    private final Map<String, Long> totals = new ConcurrentHashMap<String, Long>();
    /** 正在进行(或排队)的任务, 值为暂停标记 */
    private final Map<String, boolean[]> running = new ConcurrentHashMap<String, boolean[]>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Two workers, so at most two transfers run at once; further tasks wait in the pool's queue
     * while already listed in running.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        // The method is synchronized, so two threads calling first at the same time still share
        // one instance and one set of maps.
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * @return "DOWNLOADING"、"PAUSE", 没有任务或已下载完成时为 "INIT"
     */
    public String isLoading(String tag) {
        DownloadFileInfo info = tag == null ? null : fileInfos.get(tag);
        // COMPLETED is folded into INIT so a finished task shows as startable again; only
        // DOWNLOADING and PAUSE pass through.
        if (info == null || "COMPLETED".equals(info.getDownloadStatus())) {
            return "INIT";
        }
        return info.getDownloadStatus();
    }

    /**
     * 已下载的百分比, 不知道总大小时为 0
     */
    public int checkPercent(String tag) {
        DownloadFileInfo info = tag == null ? null : fileInfos.get(tag);
        Long total = tag == null ? null : totals.get(tag);
        if (info == null || total == null || total <= 0) {
            return 0;
        }
        // Multiplies before dividing, in long: 512 of 2048 bytes gives 51200 / 2048 = 25.
        return (int) (info.getCompletedSize() * 100 / total);
    }

    /**
     * 以后这个任务的回调交给 listener(列表里的控件被复用后重新绑定时用)
     */
    public void upDataListener(String tag, DownloadFileInfo.DownloadListener listener) {
        DownloadFileInfo info = tag == null ? null : fileInfos.get(tag);
        if (info != null) {
            // Posted callbacks read the listener when they run, so the new listener also receives
            // progress that was already queued.
            info.setListener(listener);
        }
    }

    public boolean containsRequest(String tag) {
        return tag != null && running.containsKey(tag);
    }

    public DownloadFileInfo getDownLoadFileInfoByTag(String tag) {
        return tag == null ? null : fileInfos.get(tag);
    }

    /**
     * 下载统计上报(type "1" 开始, "2" 完成)。统计服务不接入, 只记日志。
     */
    public void reqeustStatisticsInterface(String gameId, String type) {
        Log.d(TAG, "download statistics: gameId=" + gameId + " type=" + type);
    }

    /**
     * 开始或继续下载; 这个任务正在下载时则暂停它。任务的 tag 取 listener.onProgressingTag()。
     *
     * @param path 完成后的 apk 文件名(不含 .apk)
     */
    public void downLoad(String url, String path, DownloadFileInfo.DownloadListener listener) {
        final String tag = listener.onProgressingTag();
        // A second call while the tag is in running acts as pause: it only raises the flag, and
        // the worker stops after its next read and ends with a null result.
        boolean[] paused = running.get(tag);
        if (paused != null) {
            paused[0] = true;
            return;
        }
        DownloadFileInfo info = fileInfos.get(tag);
        if (info == null) {
            // The temporary file name is the MD5 of the tag, so a task keeps the same partial file
            // across pauses and resumes.
            info = new DownloadFileInfo(url, AppConfig.apkDir, MD5Util.MD5StringTo32Bit(tag, true), listener);
            fileInfos.put(tag, info);
        } else {
            info.setListener(listener);
        }
        info.setDownloadStatus("DOWNLOADING");
        // Status and onStart come before the URL check, so an empty URL still gives onStart
        // followed by onCompleted with a failure, and the status becomes PAUSE.
        listener.onStart();
        if (TextUtils.isEmpty(url)) {
            finish(tag, info, new AboutForumDetailHandler(0, "下载地址为空"));
            return;
        }
        final boolean[] flag = new boolean[1];
        // Registered before submission, so a click while the task is still queued also pauses it.
        running.put(tag, flag);
        final DownloadFileInfo task = info;
        final String apkName = path + ".apk";
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AboutForumDetailHandler result;
                try {
                    result = download(tag, task, apkName, flag);
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException becomes a failure result carrying its message; String.valueOf
                    // turns a null message into text instead of failing.
                    result = new AboutForumDetailHandler(0, String.valueOf(e.getMessage()));
                }
                // Removed before finish so that, once listeners hear the result, a new downLoad
                // call starts a fresh attempt instead of pausing.
                running.remove(tag);
                finish(tag, task, result);
            }
        });
    }

    /**
     * Runs on a worker thread. Returns null when paused, else the result to report.
     */
    private AboutForumDetailHandler download(String tag, DownloadFileInfo info, String apkName, boolean[] paused)
            throws IOException {
        File dir = new File(info.getSaveFileDir());
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        File tmpFile = new File(dir, info.getSaveFileName());
        // Bytes already on disk set the resume point; 0 means a fresh download.
        long done = tmpFile.exists() ? tmpFile.length() : 0;

        HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (done > 0) {
            // With 1000 bytes on disk the header is "bytes=1000-", asking only for the rest.
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        try {
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The server ignored the range: start over.
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                // Any other code, such as 416 when the partial file already holds the whole body,
                // becomes a failure result, and finish records it as PAUSE.
                return new AboutForumDetailHandler(0, "HTTP " + code);
            }
            long length = conn.getContentLength();
            boolean chunked = length < 0;
            // Total is the resume offset plus the remaining length: 1000 bytes on disk and a
            // Content-Length of 3000 give 4000. An unknown length leaves total at -1 and every
            // percentage at 0.
            long total = chunked ? -1 : done + length;
            if (total > 0) {
                totals.put(tag, total);
            }
            info.setCompletedSize(done);
            InputStream in = conn.getInputStream();
            // Appends only when resuming. After a 200 reply done is already 0 here, so the old
            // partial file is overwritten.
            OutputStream out = new FileOutputStream(tmpFile, done > 0);
            try {
                byte[] buffer = new byte[8192];
                int lastPercent = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Checked after a read, so the chunk just read is dropped; the file holds only
                    // written bytes, which keeps its length a valid resume point.
                    if (paused[0]) {
                        return null;
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    info.setCompletedSize(done);
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posts only when the whole percent changes, so a known size gives at most 101
                    // posts; with an unknown size percent stays 0 and only the first chunk is
                    // posted.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(info, percent, done, total, chunked);
                    }
                }
            } finally {
                // Closes the file on every exit, including a pause, and before the rename below.
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        File apk = new File(dir, apkName);
        // An older apk of the same name is deleted first so the rename can take its place.
        if (apk.exists()) {
            apk.delete();
        }
        if (!tmpFile.renameTo(apk)) {
            throw new IOException("无法保存 " + apk);
        }
        // The success result carries the absolute path of the finished apk.
        return new AboutForumDetailHandler(AboutForumDetailHandler.SUCCESS, apk.getAbsolutePath());
    }

    private void postProgress(final DownloadFileInfo info, final int percent, final long done, final long total,
                              final boolean chunked) {
        // The values are captured when posted, so the listener gets them even if the worker has
        // moved on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadFileInfo.DownloadListener listener = info.getListener();
                if (listener != null) {
                    listener.onProgressing(percent, done, total, chunked);
                }
            }
        });
    }

    /**
     * A null result means paused; a successful result marks the task completed, any other paused.
     */
    private void finish(final String tag, final DownloadFileInfo info, final AboutForumDetailHandler result) {
        // Only a SUCCESS code counts as completed; failures and pauses both become PAUSE, so a
        // later downLoad resumes from the partial file.
        if (result != null && result.getNetCode() == AboutForumDetailHandler.SUCCESS) {
            info.setDownloadStatus("COMPLETED");
        } else {
            info.setDownloadStatus("PAUSE");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadFileInfo.DownloadListener listener = info.getListener();
                if (listener == null) {
                    return;
                }
                // A null result comes only from a pause. Failures are non-null and reach
                // onCompleted with a non-success code, so listeners have to check the code.
                if (result == null) {
                    // The percent is computed on the main thread at delivery time, from the bytes
                    // written before the pause.
                    listener.onDownPause(checkPercent(tag));
                } else {
                    listener.onCompleted(tag, result);
                }
            }
        });
    }
}
