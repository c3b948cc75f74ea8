/*
 * A FrameLayout that inflates the DLNA remote-control layout and shows the title, transport state,
 * playback time, seek bar and volume buttons for a cast session. Clicks on the power, remote,
 * volume and play/pause buttons all go to this view's onClick, which hands them to the one
 * listener stored by setOnClickListener, so the caller tells buttons apart by view id. Callers
 * push state into the view: updateTransportState sets the play/pause icon and the state text,
 * setDuration sets the seek bar range that setProgress then moves within, and showGesture and
 * hideGesture drive a gesture hint through an AutoHideController built with 2000.
 */
package com.cyveto.fengmi.local.dlna;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.player.AutoHideController;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.utils.TimeFormatUtils;

import org.fourthline.cling.support.model.TransportState;

public class DLNAPlayerController extends FrameLayout implements View.OnClickListener {
    private TextView titleView;
    private View poweroffButton;
    private View remoteButton;
    private View volumeUpButton;
    private View volumeDownButton;
    private View volumeLayout;
    private ImageView playPauseButton;
    private TextView currentTimeView;
    private TextView durationView;
    private SeekBar seekBar;
    private View lightView;
    private TextView stateView;
    private TextView gestureStatusView;
    private AutoHideController gestureHideHelper;

    /**
     * The single receiver for every child button click; while it is null, clicks are dropped.
     */
    private View.OnClickListener externalClickListener;

    public DLNAPlayerController(Context context) {
        this(context, null);
    }

    public DLNAPlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated whether the view is created
     * in code or from XML.
     */
    public DLNAPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly to this
        // FrameLayout, which is why the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.dlna_player_control, this);

        titleView = (TextView) findViewById(R.id.title);
        poweroffButton = findViewById(R.id.poweroff);
        remoteButton = findViewById(R.id.remote);
        volumeUpButton = findViewById(R.id.volume_up);
        volumeDownButton = findViewById(R.id.volume_down);
        volumeLayout = findViewById(R.id.layout_volume);
        playPauseButton = (ImageView) findViewById(R.id.pause_play_button);
        currentTimeView = (TextView) findViewById(R.id.time_current);
        durationView = (TextView) findViewById(R.id.time_duration);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        lightView = findViewById(R.id.image_tv_light);
        stateView = (TextView) findViewById(R.id.text_state);

        // Each button reports to this view; onClick then passes the clicked view on to
        // externalClickListener.
        poweroffButton.setOnClickListener(this);
        remoteButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_tv_light);
        // The indicator animation is started once, at construction; nothing in this class stops
        // it.
        lightView.startAnimation(animation);

        gestureStatusView = (TextView) findViewById(R.id.gesture_status);
        // Visibility of the gesture hint is owned by the AutoHideController; showGesture and
        // hideGesture only schedule through it.
        gestureHideHelper = new AutoHideController(gestureStatusView, 2000);
    }

    @Override
    public void onClick(View v) {
        // The original button view is passed on, so the listener can switch on its id.
        if (externalClickListener != null) {
            externalClickListener.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        externalClickListener = l;
    }

    /**
     * 设置标题
     *
     * @param title title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Only PLAYING shows the pause icon. NO_MEDIA_PRESENT, PAUSED_PLAYBACK and STOPPED show the
     * play icon. Any other state leaves the icon as it was.
     */
    public void updateTransportState(TransportState state) {
        switch (state) {
            case NO_MEDIA_PRESENT:
                setPlayPauseStatus(false);
                break;
            case PLAYING:

                setPlayPauseStatus(true);

                break;
            case PAUSED_PLAYBACK:

                setPlayPauseStatus(false);

                break;
            case STOPPED:
                setPlayPauseStatus(false);
                // STOPPED also resets both time labels and the seek bar, so a finished session
                // shows zero progress.
                currentTimeView.setText("00:00");
                durationView.setText("00:00");
                seekBar.setProgress(0);
                break;
            default:
                //do nothing
        }

        // The state text is updated for every state, including those the switch above ignores.
        updateStateText(state);
    }

    /**
     * Only four states set text; any other state, such as NO_MEDIA_PRESENT, leaves the previous
     * text on screen, and CUSTOM is shown as preparing to play.
     */
    private void updateStateText(TransportState state) {
        switch (state) {
            case PLAYING:
                stateView.setText("正在播放...");
                break;
            case PAUSED_PLAYBACK:
                stateView.setText("暂停中...");
                break;
            case STOPPED:
                stateView.setText("播放已停止");
                break;
            case CUSTOM:
                stateView.setText("准备播放...");
                break;
        }
    }

    /**
     * 设置当前播放的时间
     *
     * @param time
     */
    public void setProgressTime(final long time) {
        currentTimeView.setText(TimeFormatUtils.formatDuration(time));
    }

    /**
     * 设置时长
     *
     * @param duration
     */
    public void setDuration(long duration) {
        // The seek bar range and setProgress share one unit, since both feed the same seek bar and
        // the same formatter.
        seekBar.setMax((int)duration);
        durationView.setText(TimeFormatUtils.formatDuration(duration));
    }

    /**
     * 设置播放进度的位置
     *
     * @param progress
     */
    public void setProgress(final long progress) {
        // Moves the seek bar and the current-time label together, while setProgressTime changes
        // only the label.
        seekBar.setProgress((int) progress);
        currentTimeView.setText(TimeFormatUtils.formatDuration(progress));
    }

    public void setOnProgressChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * 设置音量可见
     *
     * @param visible visible
     */
    public void setVolumeVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the volume area's space, so the surrounding controls do
        // not shift.
        volumeLayout.setVisibility(visible ?  View.VISIBLE: View.INVISIBLE);
    }

    public void setPlayPauseStatus(boolean isPlaying) {
        // Guards the case where the inflated layout has no pause_play_button.
        if(playPauseButton != null) {
            playPauseButton.setImageResource((isPlaying ? R.mipmap.ic_player_pause : R.mipmap.ic_player_play));
        }
    }

    public void showGesture(String text, boolean isAdd) {
        // isAdd picks the fast-forward icon, otherwise rewind; it is drawn on the left of the
        // text.
        int resId = isAdd ? R.mipmap.ic_player_ff : R.mipmap.ic_player_rew;
        gestureStatusView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // Colours the text before the first "/" as #0096fb, e.g. "01:20/05:00" highlights "01:20";
        // text must not be null.
        gestureStatusView.setText(TextFormatUtils.colorRange(text, 0, text.indexOf("/"), Color.parseColor("#0096fb")));
        gestureHideHelper.scheduleVisibility(true);
    }

    public void hideGesture() {
        gestureHideHelper.scheduleVisibility(false);
    }

}
