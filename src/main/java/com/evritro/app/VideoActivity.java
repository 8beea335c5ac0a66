/*
 * Plays the video whose address arrives in the "videoUrl" intent extra inside a FullVideoView,
 * drawing its own overlay (title bar, bottom bar with seek bar and play checkbox, clock checkbox)
 * instead of the stock MediaController. A Handler receives the MSG_ constants. Progress updates
 * are queued after start, seek and resume. MSG_HIDE_CONTROLS is queued a few seconds after the
 * overlay appears and cancelled whenever the user touches, drags or pauses. updateLoadingState
 * switches the screen between loading, prepared and error, and tapping the error text reloads.
 * initViews must run before anything else because it creates the handler and every view reference.
 */
package com.evritro.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evritro.app.base.BaseActivity;
import com.evritro.app.config.AppConfig;
import com.evritro.app.config.TimeUtils;
import com.evritro.app.util.AnimUtil;
import com.evritro.app.view.FullVideoView;

public class VideoActivity extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
                                        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, FullVideoView.PlayerTouchListener {
    FullVideoView videoView;
    private ProgressBar progressBar;
    private LinearLayout bottomLayout,titleLayout;
    private TextView loadingText, urlText;
    private CheckBox playButton;
    private TranslateAnimation hideBottomAnim,showBottomAnim,hideTopAnim,showTopAnim;
    TextView startTimeText,endTimeText;
    CheckBox clockCheckBox;
    SeekBar seekBar;
    /**
     * Replaced in initViews by the intent extra, which is null when the extra is absent.
     */
    private String videoUrl="";
    /**
     * Last position picked by dragging the seek bar, in the unit VideoView.seekTo takes; it stays
     * 0 until the first drag, and onError uses that 0 to choose between the error page and a
     * reload.
     */
    int seekPosition;
    Handler handler;
    boolean retryRequested;
    private static final int MSG_UPDATE_PROGRESS = 0;
    private static final int MSG_SHOW_LOADING = 1;
    private static final int MSG_PREPARED = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_HIDE_CONTROLS = 4;
    private static final int MSG_RETRY = 5;
    private boolean isPaused;
    SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        initViews();
        // The loading state needs the views and handler from initViews, and is shown before
        // loadVideo so the spinner is up while the player prepares.
        updateLoadingState(MSG_SHOW_LOADING);
        loadVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only MSG_SHOW_LOADING, MSG_PREPARED and MSG_ERROR change the screen; other values do
     * nothing. Only the error case makes loadingText clickable, so a tap there reaches onClick and
     * retries, while the other two clear that listener.
     */
    private void updateLoadingState(int type) {
        switch (type) {
            case MSG_SHOW_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                setControlsVisible(true);
                videoView.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(getString(R.string.detail_loading));
                loadingText.setOnClickListener(null);
                break;
            case MSG_PREPARED:
                setControlsVisible(true);
                // onPrepared queues a second hide at 7000 ms, so two can be pending; the touch and
                // drag handlers remove all of them with removeMessages.
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                loadingText.setOnClickListener(null);
                break;
            case MSG_ERROR:
                setControlsVisible(false);
                videoView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setOnClickListener(this);
                loadingText.setText(getString(R.string.detail_refresh));
                break;
            default:
                break;
        }
    }

    /**
     * Re-running loadVideo re-attaches the listeners and sets the same path again, so the player
     * prepares anew and onPrepared or onError fires once more.
     */
    private void retryVideo() {
        retryRequested = true;
        loadVideo();
    }

    /**
     * While the clock checkbox is checked, showing only reveals the clock box and leaves both bars
     * as they are. A bar is animated only when its visibility actually changes, so repeated calls
     * don't restart animations. Hiding always hides the clock box, whatever its checked state.
     */
    void setControlsVisible(boolean on) {
        if (on) {
            if(clockCheckBox.isChecked()){
                clockCheckBox.setVisibility(View.VISIBLE);
            }else {
                if (titleLayout.getVisibility() != View.VISIBLE) {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleLayout.startAnimation(showTopAnim);
                    titleLayout.setAnimation(showTopAnim);
                }

                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setAnimation(showBottomAnim);
                    bottomLayout.startAnimation(showBottomAnim);
                }
                clockCheckBox.setVisibility(View.VISIBLE);
            }

        } else {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                bottomLayout.setVisibility(View.GONE);
                bottomLayout.setAnimation(hideBottomAnim);
                bottomLayout.startAnimation(hideBottomAnim);

            }

            if (titleLayout.getVisibility() == View.VISIBLE) {
                titleLayout.setVisibility(View.GONE);
                titleLayout.setAnimation(hideTopAnim);
                titleLayout.startAnimation(hideTopAnim);
            }
            clockCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Restores a position kept in preferences under the AppConfig.userName key, defaulting to
        // 0; onBackPressed writes 0 there, so leaving with Back makes the next resume start from
        // the beginning.
        videoView.seekTo(sp.getInt(AppConfig.userName,0));
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // commit writes synchronously, so the reset is stored before the activity finishes.
        sp.edit().putInt(AppConfig.userName,0).commit();
        super.onBackPressed();
    }

    private void initViews() {
        sp=getSharedPreferences("useInfo",MODE_PRIVATE);
        videoView = (FullVideoView) findViewById(R.id.videoView);
        startTimeText = (TextView) findViewById(R.id.text_current_time);
        playButton = (CheckBox) findViewById(R.id.video_play_btn);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        endTimeText = (TextView) findViewById(R.id.text_all_time);
        loadingText = (TextView) findViewById(R.id.text_loading);
        clockCheckBox= (CheckBox) findViewById(R.id.ch_video_clock);
        bottomLayout = (LinearLayout) findViewById(R.id.re_video);
        titleLayout = (LinearLayout) findViewById(R.id.lin_title);
        urlText = (TextView) findViewById(R.id.text_url);

        seekBar = (SeekBar)findViewById(R.id.seekBar1);

        hideBottomAnim = AnimUtil.getOutScreenBottom();
        showBottomAnim = AnimUtil.getInScreenBottom();
        hideTopAnim = AnimUtil.getOutScreenTop();
        showTopAnim = AnimUtil.getInScreenTop();

        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnCheckedChangeListener(this);
        clockCheckBox.setOnCheckedChangeListener(new VideoCheckedChangeListener(this));
        Intent intent = getIntent();
        if (intent != null) {
            videoUrl = intent.getStringExtra("videoUrl");
            urlText.setText(videoUrl);
            // The handler exists only when getIntent() returns non-null, and every later handler
            // call relies on it.
            handler = new VideoHandler(this);
        }
    }

    private void loadVideo() {
        MediaController mc = new MediaController(this);
        // The controller is attached but invisible, so all user controls come from the custom
        // overlay.
        mc.setVisibility(View.INVISIBLE);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnViewTouch(this);
        videoView.setMediaController(mc);
        videoView.setCheckBox(playButton);
        videoView.setVideoPath(videoUrl);
        videoView.requestFocus();
        videoView.setEnabled(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_loading:
                retryVideo();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so the current-time label follows both drags and programmatic
        // updates.
        startTimeText.setText(TimeUtils.getMinuteAndSS(progress));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing and cancelling both timers keeps the overlay up and stops queued progress
        // updates from running mid-drag.
        if (videoView.isPlaying()) videoView.pause();
        handler.removeMessages(MSG_HIDE_CONTROLS);
        handler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek bar value goes straight to seekTo, so its range is the video position. Playback
        // restarts after any drag, even if the video was paused before it.
        seekPosition=seekBar.getProgress();
        videoView.seekTo(seekPosition);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
        videoView.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true in both branches marks the error handled, so VideoView shows no dialog of
        // its own. With seekPosition 0 or AppConfig.pageState 0 the error text appears; otherwise,
        // for example after dragging to 30000 with pageState 1, the video reloads automatically.
        if (seekPosition==0 || AppConfig.pageState==0) {
            updateLoadingState(MSG_ERROR);
            return true;
        } else {
            retryVideo();
            return true;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        updateLoadingState(MSG_PREPARED);
        videoView.start();
        // Removing first leaves exactly one pending progress update, due in 500 ms.
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 7000);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // playButton's checked state means playing; clockCheckBox has its own listener and never
        // arrives here.
        if (isChecked) {
            videoView.start();
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            // The hasMessages check avoids stacking a second hide when one is already pending.
            if (!handler.hasMessages(MSG_HIDE_CONTROLS)) handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
        } else {
            videoView.pause();
            // Cancelling the hide keeps the controls on screen while paused.
            handler.removeMessages(MSG_HIDE_CONTROLS);
        }
    }

    @Override
    public void actionDown() {
        // A finger held down or moving keeps the overlay from auto-hiding; actionUp decides what
        // happens next.
        if (handler.hasMessages(MSG_HIDE_CONTROLS)) handler.removeMessages(MSG_HIDE_CONTROLS);
    }

    @Override
    public void actionMove() {
        if (handler.hasMessages(MSG_HIDE_CONTROLS)) handler.removeMessages(MSG_HIDE_CONTROLS);
    }

    @Override
    public void actionUp() {
        // A tap toggles the overlay, using the bottom bar as its state. If the bar is hidden and
        // the video plays with the clock checked and its box visible, the tap hides the clock box
        // instead; otherwise the overlay shows and a hide is queued, plus a progress update only
        // while playing.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            setControlsVisible(false);
        } else {
            if (videoView.isPlaying()) {
                if (clockCheckBox.isChecked() && clockCheckBox.getVisibility() == View.VISIBLE) {
                    setControlsVisible(false);
                } else {
                    setControlsVisible(true);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                }
            } else {
                setControlsVisible(true);
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
            }
        }
    }
}
