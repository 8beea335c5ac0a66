/*
 * Plays, full screen, the path passed in the launching intent under "videoUrl". Views and the
 * handler are wired first, the screen enters the loading state, and only then does the VideoView
 * get the path. Preparation and errors then move the screen between three display states. A
 * PlaybackHandler built around this activity receives delayed messages 0 and 4, scheduled whenever
 * playback starts, controls appear or a seek ends, and cancelled while the user drags or touches.
 * On resume the position is read from shared preferences, and going back resets it to zero.
 */
package com.norrano.news;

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

import com.norrano.news.base.BaseActivity;
import com.norrano.news.common.AppConfig;
import com.norrano.news.common.TimeUtils;
import com.norrano.news.utils.AnimationUtils2;
import com.norrano.news.view.FullVideoView;
import com.norrano.news.view.TouchListener;

/**
 * The player, buttons, seek bar and touch events all call back into this one activity.
 */
public class VideoActivity extends BaseActivity implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, TouchListener {
    FullVideoView videoView;
    private ProgressBar progressBar;
    private LinearLayout controlBar;
    private LinearLayout bottomBar;
    private TextView playButton;
    private TextView urlText;
    TextView currentTimeText;
    TextView totalTimeText;
    private CheckBox playCheckBox;
    CheckBox lockCheckBox;
    SeekBar progressSeekBar;
    /**
     * Holds the last position chosen on the seek bar; it stays 0 until the user seeks, and onError
     * checks it.
     */
    int seekPosition;
    Handler handler;
    SharedPreferences preferences;

    boolean controlsVisible;
    private TranslateAnimation outBottomAnim;
    private TranslateAnimation inBottomAnim;
    private TranslateAnimation inTopAnim;
    private TranslateAnimation outTopAnim;

    /**
     * Replaced by the intent extra, which is null when the extra is absent.
     */
    private String videoUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_player_activity);
        initViews();
        // initViews must run first, because it creates the views and the handler that the later
        // calls use.
        updateStateView(1);
        setupPlayer();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * State 1 is loading: the spinner shows and the label is not clickable. State 2 follows
     * onPrepared: the spinner hides, controls show, and message 4 is queued after 5 s. State 3
     * follows an error: the video hides and the label becomes a retry button. Other values are
     * ignored.
     */
    private void updateStateView(int state) {
        switch (state) {
            case 1:
                progressBar.setVisibility(View.VISIBLE);

                setControlsVisible(true);
                videoView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setText(getString(R.string.play_normal));
                playButton.setOnClickListener(null);
                break;
            case 2:
                setControlsVisible(true);
                handler.sendEmptyMessageDelayed(4, 5000);
                progressBar.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                playButton.setOnClickListener(null);
                break;
            case 3:
                setControlsVisible(false);
                videoView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setOnClickListener(this);
                playButton.setText(getString(R.string.play_error));
                break;
            default:
                break;
        }
    }


    private void retryPlayback() {
        controlsVisible = true;
        setupPlayer();

    }

    private void setControlsVisible(boolean on) {
        if (on) {
            // While the lock box is checked, only the lock box reappears so it can be unchecked,
            // and the bars stay hidden.
            if (lockCheckBox.isChecked()) {
                lockCheckBox.setVisibility(View.VISIBLE);
            } else {
                // The visibility checks make each animation play only when the bar actually
                // changes state.
                if (bottomBar.getVisibility() != View.VISIBLE) {
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBar.startAnimation(inTopAnim);
                    bottomBar.setAnimation(inTopAnim);
                }
                if (controlBar.getVisibility() != View.VISIBLE) {
                    controlBar.setVisibility(View.VISIBLE);
                    controlBar.setAnimation(inBottomAnim);
                    controlBar.startAnimation(inBottomAnim);
                }
                lockCheckBox.setVisibility(View.VISIBLE);
            }

        } else {
            if (controlBar.getVisibility() == View.VISIBLE) {
                controlBar.setVisibility(View.GONE);
                controlBar.setAnimation(outBottomAnim);
                controlBar.startAnimation(outBottomAnim);
            }
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
                bottomBar.setAnimation(outTopAnim);
                bottomBar.startAnimation(outTopAnim);
            }
            lockCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Resumes from the stored position, 0 if none is stored, and queues message 0 after 1 s
        // and message 4 after 5 s.
        videoView.seekTo(preferences.getInt(AppConfig.KEY_VIDEO_POSITION, 0));
        handler.sendEmptyMessageDelayed(0, 1000);
        handler.sendEmptyMessageDelayed(4, 5000);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Resets the stored position so the next opening starts from the beginning.
        preferences.edit().putInt(AppConfig.KEY_VIDEO_POSITION, 0).commit();
        super.onBackPressed();
    }

    private void initViews() {
        preferences = getSharedPreferences("useInfo", MODE_PRIVATE);
        videoView = (FullVideoView) findViewById(R.id.vod_videoView);
        currentTimeText = (TextView) findViewById(R.id.player_start_time_pass);
        playCheckBox = (CheckBox) findViewById(R.id.player_play_pause_btn);
        progressBar = (ProgressBar) findViewById(R.id.load_progressbar);
        totalTimeText = (TextView) findViewById(R.id.player_total_time);
        playButton = (TextView) findViewById(R.id.play_btn);
        lockCheckBox = (CheckBox) findViewById(R.id.player_black_screen);
        controlBar = (LinearLayout) findViewById(R.id.player_controller);
        bottomBar = (LinearLayout) findViewById(R.id.player_title_layout);
        urlText = (TextView) findViewById(R.id.player_title_text);
        progressSeekBar = (SeekBar) findViewById(R.id.player_proceed);
        outBottomAnim = AnimationUtils2.getOutScreenBottom();
        inBottomAnim = AnimationUtils2.getInScreenBottom();
        outTopAnim = AnimationUtils2.getOutScreenTop();
        inTopAnim = AnimationUtils2.getInScreenTop();
        progressSeekBar.setOnSeekBarChangeListener(this);
        playCheckBox.setOnCheckedChangeListener(this);
        lockCheckBox.setOnCheckedChangeListener(new LockCheckListener(this));
        Intent intent = getIntent();
        if (intent != null) {
            videoUrl = intent.getStringExtra("videoUrl");
            urlText.setText(videoUrl);
            // The handler exists only when an intent was delivered.
            handler = new PlaybackHandler(this);
        }
    }

    /**
     * Listeners are attached before the path is set, so prepare and error events reach this
     * activity. The MediaController is kept invisible, and retryPlayback reruns this whole setup,
     * which reloads the path.
     */
    private void setupPlayer() {
        MediaController mc = new MediaController(this);
        mc.setVisibility(View.INVISIBLE);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnViewTouch(this);
        videoView.setMediaController(mc);
        videoView.setCheckBox(playCheckBox);
        videoView.setVideoPath(videoUrl);
        videoView.requestFocus();
        videoView.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                retryPlayback();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        // Progress is in milliseconds, the same unit seekTo uses, and is shown as minutes and
        // seconds.
        currentTimeText.setText(TimeUtils.getMinuteAndSS(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses playback and cancels both pending messages while the user drags, so neither fires
        // mid-seek.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        handler.removeMessages(4);
        handler.removeMessages(0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // seekTo takes milliseconds, so the bar's progress is used directly. Playback restarts
        // with both messages queued again.
        seekPosition = seekBar.getProgress();
        videoView.seekTo(seekPosition);
        handler.sendEmptyMessageDelayed(4, 5 * 1000);
        handler.sendEmptyMessageDelayed(0, 1000);
        videoView.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Retries only when the user had sought somewhere and retryMode is non-zero. For example,
        // seekPosition 30000 with retryMode 1 reloads, while seekPosition 0 shows the error state.
        // Returning true marks the error handled, so the completion listener is not called.
        if (seekPosition == 0 || (AppConfig.retryMode == 0)) {
            updateStateView(3);
        } else {
            retryPlayback();
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Pending message 0 is removed before re-queueing so it is not doubled; message 4 waits 7
        // s here instead of 5.
        updateStateView(2);
        videoView.start();
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 500);
        handler.sendEmptyMessageDelayed(4, 7000);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means play. Message 0 is sent at once, and message 4 is queued only if none is
        // pending, so repeated toggles do not stack it.
        if (isChecked) {
            videoView.start();
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
            if (!handler.hasMessages(4)) {
                handler.sendEmptyMessageDelayed(4, 5 * 1000);
            }
        } else {
            videoView.pause();
            handler.removeMessages(4);
        }
    }

    @Override
    public void actionDown() {
        // Holding a finger down cancels the pending message 4 so it cannot fire during the touch.
        if (handler.hasMessages(4)) {
            handler.removeMessages(4);
        }

    }

    @Override
    public void actionMove() {
        if (handler.hasMessages(4)) {
            handler.removeMessages(4);
        }
    }

    @Override
    public void actionUp() {
        // A tap hides visible controls. If they are hidden, it shows them, unless playback is
        // running with the lock box checked and visible, in which case it hides them. Showing them
        // queues message 4, and also message 0 while playing.
        if (controlBar.getVisibility() == View.VISIBLE) {
            setControlsVisible(false);
        } else if (videoView.isPlaying()) {
            if (lockCheckBox.isChecked() && lockCheckBox.getVisibility() == View.VISIBLE) {
                setControlsVisible(false);
            } else {
                setControlsVisible(true);
                handler.sendEmptyMessageDelayed(4, 5 * 1000);
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        } else {
            setControlsVisible(true);
            handler.sendEmptyMessageDelayed(4, 5 * 1000);
        }
    }
}
