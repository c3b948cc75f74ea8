package com.cyveto.fengmi.cloudplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import bf.cloud.android.playutils.BasePlayer;
import bf.cloud.android.playutils.VodPlayer;
import com.cyveto.fengmi.cloudplayer.R;

import java.util.Locale;

/**
 * The on-demand video screen: a VodPlayer under a bar with the name, play/pause, the progress and
 * the cast button; the button's clicks go to the button listener.
 */
public class BFMediaPlayerControllerVod extends BFMediaPlayerControllerBase {

    private final VodPlayer vodPlayer;
    private final View controls;
    private final TextView nameView, currentTimeView, durationView;
    private final ImageView pausePlayButton;
    private final SeekBar seekBar;
    private final View remoteButton, touchButton;
    private boolean isLocalPlayer, remoting;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            refreshProgress();
            if (vodPlayer.getState() == BasePlayer.STATE.PLAYING) {
                postDelayed(this, 1000);
            }
        }
    };

    /** fullScreen: the screen starts in landscape. */
    public BFMediaPlayerControllerVod(Context context, boolean fullScreen) {
        super(context);
        vodPlayer = (VodPlayer) LayoutInflater.from(context).inflate(R.layout.vp_video_vod_player, this, false);
        addView(vodPlayer);
        controls = LayoutInflater.from(context).inflate(R.layout.vp_vod_controller, this, false);
        addView(controls);
        nameView = (TextView) controls.findViewById(R.id.name);
        currentTimeView = (TextView) controls.findViewById(R.id.time_current);
        durationView = (TextView) controls.findViewById(R.id.time_duration);
        pausePlayButton = (ImageView) controls.findViewById(R.id.pause_play_button);
        pausePlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vodPlayer.getState() == BasePlayer.STATE.PLAYING) {
                    vodPlayer.pause();
                } else if (vodPlayer.getState() == BasePlayer.STATE.PAUSED) {
                    vodPlayer.resume();
                } else {
                    vodPlayer.start();
                }
            }
        });
        remoteButton = controls.findViewById(R.id.remote_button);
        remoteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) buttonClickListener.onClick(v);
            }
        });
        touchButton = controls.findViewById(R.id.touch_portrait);
        touchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) buttonClickListener.onClick(v);
            }
        });
        controls.findViewById(R.id.back_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) backClickListener.onBackClick();
                else if (getContext() instanceof Activity) ((Activity) getContext()).finish();
            }
        });
        vodPlayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlsShown(controls.getVisibility() != VISIBLE);
            }
        });
        seekBar = (SeekBar) controls.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                vodPlayer.seekTo(bar.getProgress() * 1000);
            }
        });
        vodPlayer.registPlayEventListener(this);
        vodPlayer.registPlayErrorListener(this);
        if (fullScreen) enterFullScreen();
    }

    @Override
    public BasePlayer getPlayer() {
        return vodPlayer;
    }

    @Override
    public void onEvent(int eventCode) {
        pausePlayButton.setImageResource(vodPlayer.getState() == BasePlayer.STATE.PLAYING ? R.mipmap.ic_player_pause : R.mipmap.ic_player_play);
        removeCallbacks(progressTask);
        post(progressTask);
        super.onEvent(eventCode);
    }

    private void refreshProgress() {
        long duration = vodPlayer.getDuration();
        long position = vodPlayer.getCurrentPosition();
        seekBar.setMax((int) (duration / 1000));
        seekBar.setProgress((int) (position / 1000));
        if (!isLocalPlayer) {
            seekBar.setSecondaryProgress((int) (vodPlayer.getBufferPercentage() * (duration / 1000) / 100));
        }
        currentTimeView.setText(formatTime(position));
        durationView.setText(formatTime(duration));
    }

    private static String formatTime(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public void setSimpleSource(boolean simple) {
        vodPlayer.setIsSimplePlayer(simple);
    }

    public void setLocalPlayer(boolean local) {
        isLocalPlayer = local;
    }

    public void setVideoName(String name) {
        nameView.setText(name);
    }

    /** Remoting: the video plays on the TV, and the button that opens the touch pad shows instead of the cast button. */
    public void setRemoting(boolean remoting) {
        this.remoting = remoting;
        initControls();
    }

    public void initControls() {
        touchButton.setVisibility(remoting ? VISIBLE : GONE);
        remoteButton.setVisibility(remoting ? GONE : VISIBLE);
    }

    public void setControlsShown(boolean shown) {
        controls.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setControlsEnabled(boolean enabled) {
        controls.setVisibility(enabled ? VISIBLE : GONE);
    }

    /** This controller has no definition picker: local files play in their only definition. */
    public void setDefinitionEnabled(boolean enabled) {
    }

    public void setDlnaEnabled(boolean enabled) {
        remoteButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setOrientationSensor(boolean enabled) {
        setAutoChangeScreen(enabled);
    }

    /** On: the screen turns with the device. */
    public void setAutoChangeScreen(boolean auto) {
        if (auto) setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void resetScreen() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void enterFullScreen() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void setOrientation(int orientation) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(orientation);
        }
    }
}
