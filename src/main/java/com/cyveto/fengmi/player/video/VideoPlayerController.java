/*
 * Controller overlay for a VideoControl. Once a control is set, a repeating runnable polls its
 * position and duration each second into the seek bar and time labels. A delayed hider runnable
 * collapses both bars. Both runnables go through the view's own post and removeCallbacks, so
 * cancelling before posting keeps at most one pending copy of each. During a drag, polling stops
 * and hiding is held back. On release, the seek is sent and both resume. Seek-bar units are the
 * control's milliseconds.
 */
package com.cyveto.fengmi.player.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyveto.fengmi.R;

/**
 * The controller bar over the video: name, close, more and cast buttons at the top, play/pause,
 * progress and times at the bottom. Button clicks go to the click listener; dragging the progress
 * seeks the VideoControl. A tap on the video shows or hides the bars, which hide again after 5 s.
 */
public class VideoPlayerController extends FrameLayout {
    /**
     * Milliseconds the bars stay up after being shown or after a drag ends.
     */
    private static final int HIDE_DELAY = 5000;

    private VideoControl control;
    private TextView videoName, currentTime, totalTime;
    private ImageView playButton;
    private SeekBar seekBar;
    private View topBar, bottomBar;

    /**
     * Reschedules itself every second until stopProgressUpdates removes it, even on ticks where
     * updateProgress returns early.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 1000);
        }
    };

    private final Runnable hider = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bf_player_controller, this);
        topBar = findViewById(R.id.controller_top);
        bottomBar = findViewById(R.id.controller_bottom);
        videoName = (TextView) findViewById(R.id.video_name);
        currentTime = (TextView) findViewById(R.id.current_time);
        totalTime = (TextView) findViewById(R.id.total_time);
        playButton = (ImageView) findViewById(R.id.pause_play_button);
        seekBar = (SeekBar) findViewById(R.id.progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the label here; updateProgress sets the label itself for
                // programmatic changes.
                if (fromUser) currentTime.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Without stopping the poller, the next tick would snap the thumb back to the
                // playback position mid-drag.
                stopProgressUpdates();
                removeCallbacks(hider);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Progress is already in milliseconds, since updateProgress sets max to the
                // duration, so it goes straight to seekTo.
                if (control != null) control.seekTo(bar.getProgress());
                startProgressUpdates();
                postDelayed(hider, HIDE_DELAY);
            }
        });
    }

    public void setVideoControl(VideoControl control) {
        this.control = control;
    }

    public void setOnClickEventListener(View.OnClickListener listener) {
        findViewById(R.id.close).setOnClickListener(listener);
        findViewById(R.id.more).setOnClickListener(listener);
        findViewById(R.id.remote).setOnClickListener(listener);
        playButton.setOnClickListener(listener);
    }

    public void setVideoName(String name) {
        videoName.setText(name);
    }

    public void startProgressUpdates() {
        // Removing first keeps a second call from starting a parallel loop that would tick twice a
        // second.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    public void stopProgressUpdates() {
        removeCallbacks(progressUpdater);
    }

    public long getProgress() {
        return seekBar.getProgress();
    }

    public void setSecondProgress(long position) {
        seekBar.setSecondaryProgress((int) position);
    }

    public void setPlayingIcon(boolean playing) {
        playButton.setImageResource(playing ? R.drawable.bf_player_pause : R.drawable.bf_player_play);
        playButton.setSelected(playing);
    }

    public void toggleControls() {
        // The bottom bar's visibility stands for both bars, because setControlsVisible always sets
        // them together.
        setControlsVisible(bottomBar.getVisibility() != View.VISIBLE);
    }

    private void setControlsVisible(boolean visible) {
        // Clearing any pending hide restarts the 5 s count on each show, and stops an earlier hide
        // from firing after a manual hide.
        removeCallbacks(hider);
        topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) postDelayed(hider, HIDE_DELAY);
    }

    private void updateProgress() {
        // Until a control is set and in a playback state, the bar and labels are left unchanged.
        if (control == null || !control.isInPlaybackState()) return;
        long duration = control.getDuration();
        long position = control.getCurrentPosition();
        // Max is set on every tick so it follows a duration that becomes known or changes after
        // playback starts.
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        currentTime.setText(formatTime(position));
        totalTime.setText(formatTime(duration));
    }

    private static String formatTime(long millis) {
        // Minutes are not folded into hours: 3,725,000 ms gives 3725 s, shown as 62:05.
        long seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
