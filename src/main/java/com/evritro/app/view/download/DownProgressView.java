/*
 * A FrameLayout button that shows one download item's lifecycle (upgrade, waiting, percent while
 * downloading, paused, package downloaded, open) and acts on clicks. setTag binds a DownloadItem
 * and picks the starting state from install status, DownloadManager's loading state and the files
 * on disk. onClick then opens the app, installs a finished apk, or starts a download with this
 * view as listener. DownloadManager calls back onStart, onProgressing, onDownPause and
 * onCompleted, which update the text, the progress bar and the status field read by
 * getCurrentStatus and invalidate. The item's total size is kept in ConfigManager under its tag
 * and removed on a successful completion.
 */
package com.evritro.app.view.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evritro.app.R;
import com.evritro.app.app.AppApplication;
import com.evritro.app.bean.InstallBean;
import com.evritro.app.config.AppConfig;
import com.evritro.app.okhttplib.AboutForumDetailHandler;
import com.evritro.app.okhttplib.bean.DownloadFileInfo;
import com.evritro.app.okhttplib.util.MD5Util;
import com.evritro.app.util.AppInstallChecker;
import com.evritro.app.util.ConfigManager;
import com.evritro.app.util.FileUtils;
import com.evritro.app.util.ToastUtil;

import java.io.File;

/**
 * DownProgressView是带有下載功能的一個控件。
 */
public class DownProgressView extends FrameLayout implements View.OnClickListener, DownloadFileInfo.DownloadListener {

    /**
     * The status codes only need to be distinct; they are compared by equality against status, as
     * in invalidate and showWaitingState.
     */
    private static final int STATUS_INSTALL = 0X463;//立即升级
    private static final int STATUS_INSTALLED = 0X464;//安装包已下载
    private static final int STATUS_OPEN = 0X465;//打开新版
    private static final int STATUS_WAITING = 0X4C6;//等待中
    private static final int STATUS_DOWNLOADING = 0X461;//下载中
    private static final int STATUS_PAUSE = 0X460;//下载暂停

    private int progressDrawableRes;//进度的图片资源
    private int backgroundRes;//背景图片资源
    private ProgressBar progressBar;//进度条
    private TextView statusText;//显示状态的文本
    private AboutForumDetailHandler result;
    /**
     * Last percent reported; showWaitingState and a failed onCompleted redraw the bar from it.
     */
    private int percent = 0;//百分比
    private int textSizePx;//字号大小像素
    private int paddingHorizontal;//水平padding值
    private int paddingVertical;//垂直padding值
    private int downloadingTextColor;//下载中状态的文字颜色
    private int openTextColor;//打开状态的文字颜色
    private int installTextColor;//安装状态的文字颜色
    private File apkFile;
    private DownloadItem downloadItem;
    private int secondBackgroundRes;
    private FrameLayout backgroundView;
    /**
     * Starting at STATUS_INSTALL means the first onStart shows the "start download" toast.
     */
    private int status = STATUS_INSTALL;//初始状态
    /**
     * Stays -1 when the attribute is absent, so setLayoutParams leaves the height alone.
     */
    private int fixedHeight;//强制高度值

    public DownProgressView(Context context) {
        this(context, null);
    }

    public DownProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 初始化
     */
    private void initView(Context context, AttributeSet attrs) {
        // Inflated into this view itself, so the findViewById calls below find the layout's
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_donw_progress, this);
        progressBar = (ProgressBar) findViewById(R.id.down_progress);
        // The bar is a plain 0 to 100 percentage, matching the currentProgress values passed to
        // it.
        progressBar.setMax(100);
        statusText = (TextView) findViewById(R.id.tv_prompt);
        backgroundView = (FrameLayout) findViewById(R.id.fb_bg);
        if (attrs != null) {
            // Absent attributes fall back to the defaults given: height -1, no padding, 32 px
            // text, resource id 0 and color 0, which is fully transparent.
            TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.DownProgressView);
            if (type != null) {
                //按DownProgressView属性的下标读取
                fixedHeight = (int) type.getDimensionPixelSize(3, -1);
                paddingHorizontal = type.getDimensionPixelSize(5, 0);
                paddingVertical = type.getDimensionPixelSize(4, 0);
                textSizePx = type.getDimensionPixelSize(6, 32);
                progressDrawableRes = type.getResourceId(1, 0);
                secondBackgroundRes = type.getResourceId(2, 0);
                backgroundRes = type.getResourceId(0, 0);
                installTextColor = type.getColor(9,0);
                downloadingTextColor = type.getColor(7,0);
                openTextColor = type.getColor(8,0);
                // The TypedArray goes back to the system pool here and must not be read
                // afterwards.
                type.recycle();
            }
        }

        // A resource id of 0 means unset, so the layout's own drawable and background are kept.
        if (progressDrawableRes > 0) {
            progressBar.setProgressDrawable(AppApplication.getInstance().getResources().getDrawable(progressDrawableRes));
        }

        if (backgroundRes > 0) {
            backgroundView.setBackgroundResource(backgroundRes);
        }

        statusText.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // COMPLEX_UNIT_PX because getDimensionPixelSize already gave pixels; the one-argument
        // setTextSize would read the value as sp.
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    /** The fixed height goes on the params that the parent hands in: a view just inflated has none yet. */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (fixedHeight > 0) {
            params.height = fixedHeight;
        }
        super.setLayoutParams(params);
    }
    /**
     * @param prompt 文本的内容
     */
    public void setText(String prompt) {
        if (statusText != null) {
            statusText.setText(prompt);
        }
    }

    public void setBGcolor() {
    }

    @Override
    public void setTag(Object key) {
        super.setTag(key);
        // The tag doubles as the bound item: a non-null key must be a DownloadItem or the cast
        // throws ClassCastException, and null unbinds the view and stops it reacting to clicks.
        if (key != null) {
            downloadItem = (DownloadItem) key;
            setOnClickListener(this);
        } else {
            downloadItem = null;
            setOnClickListener(null);
            setClickable(false);
        }

        // 检查本地是否已经安装，如果安装了则直接显示打开状态
        // 否则获取下载状态并显示
        if (downloadItem != null) {
            // Order of checks: an installed package wins over any download state, then the
            // manager's loading state decides.
            boolean isinstall = new InstallBean(downloadItem.getIPackageName()).isinstall();
            String downloadStatus = DownloadManager.getInstance().isLoading(downloadItem.getITag());
            if (isinstall) {
                //如果本地已安装，则直接显示打开状态
                showOpenState();
            } else if (downloadStatus.equals("DOWNLOADING")) {
                //如果下载状态值是正在下载中，则进行接口监控下载进度。
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Replays the stored percent, then registers this view with the manager so later
                // progress callbacks for the tag reach it.
                DownProgressView.this.onProgressing(
                        DownloadManager.getInstance().checkPercent(downloadItem.getITag()), 0, 0, false);
                DownloadManager.getInstance().upDataListener(downloadItem.getITag(), DownProgressView.this);
            } else if (downloadStatus.equals("PAUSE")) {
                DownProgressView.this.onDownPause(DownloadManager.getInstance().checkPercent(downloadItem.getITag()));

            } else if (downloadStatus.equals("INIT")) {
                // 记录的文件总大小
                long fileCountSize = ConfigManager.getInstance().readConfig(downloadItem.getITag(), 0L);
                // A completed download sits at apkDir plus the item's path plus ".apk"; if it
                // exists the package-downloaded state is shown.
                apkFile = new File(AppConfig.apkDir + AppConfig.fileSeparator + downloadItem.getIPath() + ".apk");
                if (null != apkFile && apkFile.exists() && apkFile.isFile()) {
                    showInstalledState();
                } else if (fileCountSize > 0) {
                    try {
                        // A partial download is kept under a name derived from the tag by MD5Util;
                        // its length against the recorded total gives the paused percent.
                        String nameKey = MD5Util
                                .MD5StringTo32Bit(downloadItem.getITag(), true);
                        File tmpFile = new File(AppConfig.apkDir + AppConfig.fileSeparator + nameKey);
                        if (tmpFile.exists() && tmpFile.isFile()) {
                            // Multiplying before dividing keeps integer precision, e.g. 30 MB of
                            // 120 MB gives 3000 MB / 120 MB = 25.
                            int progress = (int) (tmpFile.length() * 100 / fileCountSize);
                            DownProgressView.this.onDownPause(progress);
                        }
                    } catch (Exception ex) {
                        // A failure here is only printed and the view keeps whatever it showed
                        // before.
                        ex.printStackTrace();
                    }
                } else {
                    showInstallState();
                }
            }
        } else {
            showInstallState();
        }
    }
    /**
     * 已安装，显示打开新版状态
     */
    private void showOpenState() {
        // Hidden as INVISIBLE, not GONE, so the layout keeps its size across states.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (backgroundRes > 0) {
            backgroundView.setBackgroundResource(backgroundRes);
        }
        // Applied after the primary background, so the second one wins when both are set.
        if(secondBackgroundRes > 0) {
            backgroundView.setBackgroundResource(secondBackgroundRes);
        }

        statusText.setText("打开新版");
        statusText.setTextColor(openTextColor);
        status = STATUS_OPEN;
    }
    /**
     * 安装状态
     */
    private void showInstallState() {
        // Uses the primary background and installTextColor only, unlike the other two ready
        // states.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (backgroundRes > 0) {
            backgroundView.setBackgroundResource(backgroundRes);
        }
        statusText.setText("立即升级");//立即升级
        statusText.setTextColor(installTextColor);
        status = STATUS_INSTALL;
    }
    /**
     *安装包已下载状态
     */
    private void showInstalledState() {
        // Same text as the install state; only the open color, second background and
        // STATUS_INSTALLED tell them apart.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (backgroundRes > 0) {
            backgroundView.setBackgroundResource(backgroundRes);
        }
        if(secondBackgroundRes > 0) {
            backgroundView.setBackgroundResource(secondBackgroundRes);
        }
        statusText.setText("立即升级");
        statusText.setTextColor(openTextColor);
        status = STATUS_INSTALLED;
    }

    /**
     * 返回当前状态
     */
    public int getCurrentStatus() {
        return status;
    }

    /**
     * 获取当前进度百分比
     */
    public int getCurrentPercent() {
        return percent;
    }

    /**
     * Copies another view's displayed state onto this one by replaying its status; while
     * downloading it redraws only when the percent differs, and a null view changes nothing.
     */
    public void invalidate(DownProgressView downProgressView) {
        if (downProgressView != null) {
            switch (downProgressView.getCurrentStatus()) {
                case STATUS_DOWNLOADING:
                    if (percent != downProgressView.getCurrentPercent()) {
                        DownProgressView.this.onProgressing(
                                downProgressView.getCurrentPercent(), 0, 0, false);
                    }
                    break;
                case STATUS_INSTALL:
                    showInstallState();
                    break;
                case STATUS_PAUSE:
                    DownProgressView.this.onDownPause(downProgressView.getCurrentPercent());
                    break;
                case STATUS_INSTALLED:
                    showInstalledState();
                    break;
                case STATUS_WAITING:
                    showWaitingState();
                    break;
                case STATUS_OPEN:
                    showOpenState();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        boolean isinstall ;
        // Order of actions: launch an installed app, else install an apk already on disk, else
        // start or resume the download.
        if (downloadItem != null) {
            isinstall = new InstallBean(downloadItem.getIPackageName()).isinstall();
            apkFile = new File(AppConfig.apkDir + AppConfig.fileSeparator + downloadItem.getIPath() + ".apk");
            Object packageTag = getTag(R.id.tag_four);
            if (null != packageTag) {
                String pName = packageTag.toString();
            }
            if (isinstall) {
                AppInstallChecker.startUpApp(AppApplication.getInstance(), downloadItem.getIPackageName());
            } else {
                if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
                    FileUtils.installFile(apkFile, AppApplication.getInstance());
                } else {
                    // Counted on every click that reaches the download path, whether it starts or
                    // resumes.
                    ++DownloadManager.downloadClickCount;
                    boolean conTag = DownloadManager.getInstance().containsRequest(downloadItem.getITag());
                    // The start is reported with code "1" only when the manager has no request for
                    // the tag and no total size was recorded, so a resume is not reported again.
                    if (!conTag && ConfigManager.getInstance().readConfig(downloadItem.getITag(), 0L) <= 0) {
                        //反馈下载开始
                        DownloadManager.getInstance().reqeustStatisticsInterface(downloadItem.getIGameId(), "1");
                        ++DownloadManager.downloadStartCount;
                    }
                    DownloadManager.getInstance().downLoad(downloadItem.getIUrl(),
                            downloadItem.getIPath(),
                            DownProgressView.this);
                    // After starting, warn if free external space is at most the bytes still
                    // needed, e.g. total 100 MB with 40 MB done needs 60 MB, so 50 MB free shows
                    // the toast; the download is not stopped.
                    DownloadFileInfo fileInfo = DownloadManager.getInstance().getDownLoadFileInfoByTag(downloadItem.getITag());
                    if (fileInfo != null) {
                        long sizeCount = ConfigManager.getInstance().readConfig(downloadItem.getITag(), 0L);
                        if (sizeCount > 0) {
                            long ok = sizeCount - fileInfo.getCompletedSize();
                            if (ok >= 0) {
                                if (Environment.getExternalStorageDirectory() != null) {
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        long sdSize = Environment.getExternalStorageDirectory().getFreeSpace();
                                        if (sdSize <= ok) {
                                            ToastUtil.makeText("磁盘空间已满");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCompleted(String tag, AboutForumDetailHandler info) {
        this.result = info;
        // A net code of 1 is taken as success: report code "2", drop the saved size, install the
        // file at the path in getRetDetail and show a full bar.
        if (1 == result.getNetCode()) {
            if (downloadItem != null) {
                //反馈下载完成
                DownloadManager.getInstance().reqeustStatisticsInterface(downloadItem.getIGameId(), "2");
            }
            // Removing the saved size means a later setTag does not treat the item as partial, and
            // a later click counts as a new start.
            ConfigManager.getInstance().removeValue(tag);
            File apk = new File(result.getRetDetail());
            FileUtils.installFile(apk, AppApplication.getInstance());
            statusText.setText("立即升级");
            if (progressBar.getVisibility() == View.INVISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
            } else if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setProgress(100);
            }
            status = STATUS_INSTALLED;
        } else {
            // Any other net code falls back to a paused display at the last percent, and the
            // manager's record for the tag is marked PAUSE as well.
            DownProgressView.this.onDownPause(percent);
            if (downloadItem != null) {
                DownloadFileInfo downLoadFileInfo = DownloadManager.getInstance()
                        .getDownLoadFileInfoByTag(downloadItem.getITag());
                if (downLoadFileInfo != null) {
                    downLoadFileInfo.setDownloadStatus("PAUSE");
                }
            }
            status = STATUS_PAUSE;
        }
    }

    @Override
    public void onProgressing(int currentProgress, long completedSize, long total, boolean isChunkedTransfer) {
        if (statusText != null && progressBar != null) {
            statusText.setText(currentProgress + "%");
            if (statusText.getCurrentTextColor() != downloadingTextColor) {
                statusText.setTextColor(downloadingTextColor);
            }
            if (progressBar.getVisibility() == INVISIBLE) {
                progressBar.setVisibility(VISIBLE);
            }
            progressBar.setProgress(currentProgress);
        }
        percent = currentProgress;
        // The total is written only while the stored value is still 0, so the first progress
        // report fixes the size used by setTag and onClick.
        if (downloadItem != null && 0 == ConfigManager.getInstance().readConfig(downloadItem.getITag(), 0L)) {
            ConfigManager.getInstance().writeConfig(downloadItem.getITag(), total);
        }
        status = STATUS_DOWNLOADING;
    }

    @Override
    public void onDownPause(int currentProgress) {
        percent = currentProgress;
        if (statusText != null) {
            statusText.setText(AppApplication.getInstance().getString(R.string.game_down_continue));
            if (statusText.getCurrentTextColor() != downloadingTextColor) {
                statusText.setTextColor(downloadingTextColor);
            }
        }

        if (progressBar != null) {
            if (progressBar.getVisibility() == INVISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(currentProgress);
        }
        status = STATUS_PAUSE;
    }

    @Override
    public void onStart() {
        // The manager's start callback only switches to the waiting display.
        showWaitingState();
    }

    @Override
    public String onProgressingTag() {
        if (downloadItem != null) {
            return downloadItem.getITag();
        }
        return "";
    }

    private void showWaitingState() {
        // Toasts only when coming from paused or install, so repeated onStart calls while waiting
        // or downloading stay silent.
        if (status == STATUS_PAUSE || status == STATUS_INSTALL) {
            ToastUtil.makeText( "开始下载");
        }
        if (statusText != null) {
            statusText.setText(AppApplication.getInstance().getString(R.string.game_down_waiting));
            if (statusText.getCurrentTextColor() != downloadingTextColor) {
                statusText.setTextColor(downloadingTextColor);
            }
        }
        if (progressBar != null) {
            if (progressBar.getVisibility() == INVISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Keeps the last percent, so a resumed download shows its earlier progress while it
            // waits.
            progressBar.setProgress(percent);
        }
        status = STATUS_WAITING;
    }
    /**
     * Takes a color resource id, not a color value, and resolves it through the application's
     * resources.
     */
    public void setTextColor(int colorId) {
        if (statusText != null) {
            statusText.setTextColor(AppApplication.getInstance().getResources().getColor(colorId));
        }
    }
}
