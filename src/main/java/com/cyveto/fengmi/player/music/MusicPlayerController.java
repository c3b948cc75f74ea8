/*
 * Custom view that inflates the music controls and shows track name, artist, album art, times,
 * play state and progress. Button clicks go to the listener set with setOnClickEventListener; the
 * play-mode button is also handled here, which cycles the mode, saves it to PlaylistManager and
 * shows its name in a toast. The seek bar works in milliseconds: the host feeds duration and
 * progress in, and a user drag is reported once, on release, through SeekListener.
 */
package com.cyveto.fengmi.player.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.player.R;
import com.cyveto.lib.utils.TimeFormatUtils;

public class MusicPlayerController extends FrameLayout implements View.OnClickListener{

    private ImageView albumArt;
    private TextView nameText, artistText;
    private TextView currentTimeText, durationText;
    private ImageView prevButton, nextButton;
    private ImageView remoteButton;
    private ImageView playModeButton;
    private ImageView playPauseButton;
    private SeekBar seekBar;

    /**
     * True while the user drags the seek bar; setProgress then ignores player updates so the thumb
     * stays under the finger.
     */
    private boolean seeking = false;
    private SeekListener seekListener;
    private OnClickListener clickListener;
    /**
     * Local copy of the mode, used to pick the icon and the next mode; PlaylistManager holds the
     * shared value.
     */
    private PlayMode playMode = PlayMode.LOOP;

    public MusicPlayerController(Context context) {
        this(context, null);
    }

    public MusicPlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Also syncs the play-mode icon from PlaylistManager. It must be set before the user releases
     * the seek bar, because onStopTrackingTouch calls it without a null check.
     */
    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
        setPlayMode(PlaylistManager.getInstance().getPlayMode());
    }

    private void initViews() {
        // Attaches the layout's children directly to this FrameLayout, so the findViewById calls
        // below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.music_player_controller, this);

        nameText = (TextView) findViewById(R.id.name);
        artistText = (TextView) findViewById(R.id.artist);
        currentTimeText = (TextView) findViewById(R.id.time_current);
        durationText = (TextView) findViewById(R.id.time_duration);

        albumArt = (ImageView) findViewById(R.id.album_art);
        prevButton = (ImageView) findViewById(R.id.prev);
        nextButton = (ImageView) findViewById(R.id.next);
        remoteButton = (ImageView) findViewById(R.id.remote);
        playModeButton = (ImageView) findViewById(R.id.play_mode);
        playPauseButton = (ImageView) findViewById(R.id.pause_play_button);

        seekBar = (SeekBar) findViewById(R.id.seekbar);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        remoteButton.setOnClickListener(this);
        playModeButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    @Override
    public void onClick(View v) {
        // The play-mode click is handled here and is still passed on to clickListener.
        if(v.getId() == R.id.play_mode) {
            switchPlayMode();
        }
        if(clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setOnClickEventListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Cycles LOOP(0), RANDOM(1), SINGLE(2) and back: from SINGLE the id becomes 3, which wraps to
     * 0.
     */
    private void switchPlayMode() {
        int id = playMode.getId();
        id ++;
        id = id > 2 ? 0 : id;
        setPlayMode(PlayMode.getPlayMode(id));
        // Saved to PlaylistManager so MusicPlayerImpl uses the new mode for next, previous and
        // completion.
        PlaylistManager.getInstance().setPlayMode(playMode);
        Toast.show(playMode.getValue());
    }

    private void setPlayMode(PlayMode playMode) {
        // null is ignored, and the current mode and icon are kept.
        if(playMode == null) {
            return;
        }
        this.playMode = playMode;
        switch (playMode) {
            case LOOP: {
                playModeButton.setImageResource(R.drawable.mp_mode_loop);
                break;
            }
            case RANDOM: {
                playModeButton.setImageResource(R.drawable.mp_mode_random);
                break;
            }
            case SINGLE: {
                playModeButton.setImageResource(R.drawable.mp_mode_single);
                break;
            }
        }
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    private void setTimeCurrent(long time) {
        currentTimeText.setText(TimeFormatUtils.formatDurationMs(time));
    }

    /**
     * The duration in ms becomes the seek bar maximum; non-positive values keep the previous
     * maximum and label.
     */
    public void setDuration(long duration) {
        if(duration > 0) {
            seekBar.setMax((int) duration);
            durationText.setText(TimeFormatUtils.formatDurationMs(duration));
        }
    }

    /**
     * Progress is ignored while the user drags and when it is negative.
     */
    public void setProgress(long progress) {
        if(!seeking && progress >= 0) {
            seekBar.setProgress((int) progress);
            setTimeCurrent(progress);
        }
    }

    public void setAlbumArt(Bitmap bitmap) {
        if(bitmap == null) {
            albumArt.setImageResource(R.mipmap.ic_mp_default_album_art);
        } else {
            albumArt.setImageBitmap(bitmap);
        }
    }

    public void setArtistName(String artistName) {
        if(artistText != null) {
            artistText.setText(artistName);
        }
    }

    public void setMusicName(String musicName) {
        if(nameText != null) {
            nameText.setText(musicName);
        }
    }

    /**
     * Values of 0 or less are ignored, so this method never resets the secondary bar to 0.
     */
    public void setSecondProgress(long progress) {
        if(progress > 0) {
            seekBar.setSecondaryProgress((int) progress);
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    public void setPlayPauseStatus(boolean playing) {
        if(playPauseButton != null) {
            playPauseButton.setImageResource(playing ? R.mipmap.ic_mp_state_pause : R.mipmap.ic_mp_state_play);
        }
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the time label here; setProgress already sets it for player
            // updates.
            if (seeking) {
                setTimeCurrent(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reports the release position in ms; seeking is cleared after the callback, so a
            // setProgress made inside onSeek is still ignored.
            long position = seekBar.getProgress();
            seekListener.onSeek(position);
            seeking = false;
        }
    };
}
