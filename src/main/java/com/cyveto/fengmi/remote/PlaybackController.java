/*
 * Wraps an inflated control layout. attach must run first to look up its views; after that, the
 * setters update them and the listener setters wire eight buttons and the seek bar. Transport
 * state switches between the play and pause views. The seek bar and time labels work in seconds.
 */
package com.cyveto.fengmi.remote;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.TimeFormatUtils;

import org.fourthline.cling.support.model.TransportState;

/**
 * The control bar of the cast screens (R.id.layout_control): title, play or pause by the TV's
 * state, progress in seconds, volume (TV controls) and the buttons passed to one click listener.
 */
public class PlaybackController {

    private View view;
    private TextView titleView;
    private View playView;
    private View pauseView;
    private View volumeView;
    private SeekBar seekBar;
    private TextView currentView;
    private TextView durationView;

    public void attach(View controlView) {
        view = controlView;
        titleView = (TextView) view.findViewById(R.id.title);
        playView = view.findViewById(R.id.play);
        pauseView = view.findViewById(R.id.pause);
        volumeView = view.findViewById(R.id.layout_volume);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        currentView = (TextView) view.findViewById(R.id.time_current);
        durationView = (TextView) view.findViewById(R.id.time_duration);
    }

    public void setOnClickListener(View.OnClickListener l) {
        // Every id must exist in the attached layout, or findViewById returns null and this loop
        // fails on it.
        for (int id : new int[]{R.id.poweroff, R.id.remote, R.id.series, R.id.definition, R.id.play, R.id.pause, R.id.volume_up, R.id.volume_down}) {
            view.findViewById(id).setOnClickListener(l);
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        seekBar.setOnSeekBarChangeListener(l);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTransportState(TransportState state) {
        // Any state other than PLAYING, e.g. PAUSED_PLAYBACK or STOPPED, shows the play button and
        // hides pause.
        boolean playing = state == TransportState.PLAYING;
        playView.setVisibility(playing ? View.GONE : View.VISIBLE);
        pauseView.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /** position and duration in seconds */
    public void setProgress(long position, long duration) {
        // Max is reset each call so the bar follows the current duration. For example, duration
        // 5400 and position 60 puts the thumb at one ninetieth.
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        currentView.setText(TimeFormatUtils.formatDuration(position));
        durationView.setText(TimeFormatUtils.formatDuration(duration));
    }

    public void showTvControls() {
        volumeView.setVisibility(View.VISIBLE);
    }

    public void showVrControls() {
        volumeView.setVisibility(View.GONE);
    }

    public void setControlsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so hiding it does not
        // shift surrounding views.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
