/*
 * Music player view that stacks a VodPlayer, inflated from a layout, under a controller strip with
 * track text, transport buttons, a play-mode toggle and a seek bar. Each constructor inflates both
 * views, then hands the VodPlayer to attachPlayer. onEvent updates the buttons and seek bar for
 * certain codes, starts a self-rescheduling progress loop on vodHandler, then passes the code to
 * the base. While isRemoting is set, local seeking, pause and resume, progress refresh and
 * button-state updates are skipped; the host can drive the display through updateProgress and
 * setPlayPauseState. Error and network paths record lastPosition so MSG_RESUME_PLAY can restart
 * from there.
 */
package com.cyveto.fengmi.cloudplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import bf.cloud.android.playutils.BasePlayer;
import bf.cloud.android.playutils.DecodeMode;
import bf.cloud.android.playutils.VodPlayer;
import com.cyveto.fengmi.cloudplayer.R;
import com.cyveto.fengmi.library.utils.Logger;

import java.util.Formatter;
import java.util.Locale;

public class MusicPlayerControllerVod extends MusicPlayerControllerBase {
    // 更新播放进度
    private static final int MSG_UPDATE_PROGRESS = 10000;
    /**
     * Inflated in inflateViews and returned by getPlayer; null only while the base constructor
     * runs.
     */
    VodPlayer vodPlayer = null;
    TextView currentTimeView;
    private TextView nameView, artistView, durationView;
    private ImageView prevButton, nextButton, playModeButton, pausePlayButton, albumArt, remoteButton;
    private SeekBar seekBar;
    /**
     * formatter writes into timeBuilder; formatTime clears the builder before each call so outputs
     * don't accumulate.
     */
    private StringBuilder timeBuilder;
    private Formatter formatter;
    private FrameLayout.LayoutParams layoutParams;
    private LayoutInflater inflater;
    private LinearLayout controllerFrame;
	private String musicName, artistName;
	/**
	 * True between touch start and release on the seek bar; suppresses refreshProgress and stops
	 * the update loop from rescheduling.
	 */
	boolean isSeeking = false;
    /**
     * -1 until an error, a network change or MSG_RESUME_PLAY records a player position in
     * milliseconds.
     */
    private long lastPosition = -1L;
    /**
     * When true, refreshProgress skips the buffered secondary progress.
     */
    private boolean isLocalPlayer = false;

    /**
     * Cycled by togglePlayMode; the view itself does not act on it beyond the icon and toast.
     */
    private PlayMode playMode = PlayMode.ORDER;
    boolean isRemoting = false;

	/**
	 * Order matters: vodPlayer only exists after inflateViews, and attachPlayer throws on null.
	 */
	public MusicPlayerControllerVod(Context context) {
        super(context);
        inflateViews();
        attachPlayer(vodPlayer);
    }

    public MusicPlayerControllerVod(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
        attachPlayer(vodPlayer);
    }

    public MusicPlayerControllerVod(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateViews();
        attachPlayer(vodPlayer);
    }

    /**
     * Saves the position before the base re-posts the error, unless the player is idle.
     */
    @Override
    public void onError(int errorCode) {
        // record last play error position
        if (vodPlayer.getState() != BasePlayer.STATE.IDLE) {
            lastPosition = vodPlayer.getCurrentPosition();
        }

        super.onError(errorCode);
    }

    /**
     * After handling the codes below, every code is passed to the base, except when 4007 arrives
     * with no player.
     */
    @Override
    public void onEvent(int eventCode) {
		Message msg;

        switch (eventCode) {

            // 4007 starts the progress loop by posting one MSG_UPDATE_PROGRESS; vodHandler then
            // reschedules it while playing.
            case 4007:
                if (vodPlayer == null) {
                    Logger.log(tag, "mVodPlayer is invailid");
                    return;
                }
                msg = vodHandler.obtainMessage(MSG_UPDATE_PROGRESS);
                vodHandler.sendMessage(msg);
                updatePlayPauseButton();
                break;


            // 4000 resets the seek bar and current time to zero; the base then treats the same
            // code as play end.
            case 4000:
				seekBar.setProgress(0);
				if(currentTimeView!= null){
					currentTimeView.setText(formatTime(0));
				}
                updatePlayPauseButton();
                break;
            // 4012 re-applies the stored track name.
            case 4012:
				if (nameView != null) {
					nameView.setText(musicName);
				}
                break;

            case 4010:
                updatePlayPauseButton();
                break;

            case 4008:
                 seekBar.setProgress(0);
				if(currentTimeView!= null){
					currentTimeView.setText(formatTime(0));
				}
                break;
            case 4011:
                updatePlayPauseButton();
                break;
        }



        super.onEvent(eventCode);
    }

    /**
     * The player is added first and the controller frame second, so the frame draws on top in this
     * FrameLayout.
     */
    private void inflateViews() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        removeAllViews();

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Inflated without attaching, so addView can apply the centered full-size params.
        vodPlayer = (VodPlayer) inflater.inflate(R.layout.vp_video_vod_player, this, false);
        vodPlayer.setBackgroundColor(0xFF000000);
        addView(vodPlayer, layoutParams);

        controllerFrame = (LinearLayout) inflater.inflate(R.layout.mp_controller_frame, this, false);
        // init has to run after controllerFrame is inflated, since it finds every control inside
        // it.
        init();
        addView(controllerFrame);
    }
	
	/**
	 * Converts milliseconds to text: 3725000 gives 3725 s, 1 h, 2 min, 5 s, so "1:02:05"; 65000
	 * has no hours and gives "01:05".
	 */
	private String formatTime(long timeMs) {
		long totalSeconds = timeMs / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = (totalSeconds / 3600);
		timeBuilder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,
				seconds).toString() : formatter.format("%02d:%02d", minutes,
				seconds).toString();
	}


    /**
     * Looks up the controls in controllerFrame and wires their listeners; it dereferences
     * vodPlayer, so it only works after inflateViews has created it.
     */
    public void init() {

        albumArt = (ImageView) controllerFrame.findViewById(R.id.album_art);

        nameView = (TextView) controllerFrame.findViewById(R.id.name);
        // Falls back to the player's video name only when no name has been set yet.
        if(vodPlayer != null && TextUtils.isEmpty(musicName)){
            musicName = vodPlayer.getVideoName();
        }
		nameView.setText(musicName);

        artistView = (TextView) controllerFrame.findViewById(R.id.artist);
		artistView.setText(artistName);

        prevButton = (ImageView) controllerFrame.findViewById(R.id.prev);
        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous, next and remote clicks are passed straight to the host listener, which
                // tells them apart by the view.
                MusicPlayerControllerVod.this.buttonClickListener.onClick(v);
            }
        });
        nextButton = (ImageView) controllerFrame.findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerControllerVod.this.buttonClickListener.onClick(v);
            }
        });

        remoteButton = (ImageView) controllerFrame.findViewById(R.id.remote);
        remoteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayerControllerVod.this.buttonClickListener.onClick(v);
            }
        });

        playModeButton = (ImageView) controllerFrame.findViewById(R.id.play_mode);
        playModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayMode();
            }
        });

        pausePlayButton = (ImageView) controllerFrame.findViewById(R.id.pause_play_button);
        pausePlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Played here, the track pauses and resumes in this player; cast, the host handles it.
                if (!isRemoting && vodPlayer.getState() == BasePlayer.STATE.PLAYING) {
                    vodPlayer.pause();
                } else if (!isRemoting && vodPlayer.getState() == BasePlayer.STATE.PAUSED) {
                    vodPlayer.resume();
                }
                // Forwarded on every click, after any local pause or resume.
                MusicPlayerControllerVod.this.buttonClickListener.onClick(v);
            }
        });
        // Sets the initial icon from the player's current state.
        updatePlayPauseButton();

        currentTimeView = (TextView) controllerFrame.findViewById(R.id.time_current);
        durationView = (TextView) controllerFrame.findViewById(R.id.time_duration);
        seekBar = (SeekBar) controllerFrame.findViewById(R.id.seekbar);
        if (seekBar != null) {
            if (seekBar instanceof SeekBar) {
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onStartTrackingTouch(SeekBar bar) {
                        isSeeking = true;
                        if (seekBarChangeListener != null)
                            seekBarChangeListener.onStartTrackingTouch(bar);
                    }

                    // Seek bar units are seconds (max is duration/1000), so the computed position
                    // is in milliseconds. Backward drags seek at once: duration 200000, max 200,
                    // progress 50 gives 50000, and with current 80000 it seeks; forward drags wait
                    // for release.
                    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                        if (seekBarChangeListener != null)
                            seekBarChangeListener.onProgressChanged(bar, progress, fromuser);
                        if (!fromuser || (vodPlayer == null) || isRemoting)
                            return;

                        long current = vodPlayer.getCurrentPosition();
                        long newPosition = (vodPlayer.getDuration() * progress) / bar.getMax();

                        // 快退时，直接seek
                        if (newPosition < current) {
                            vodPlayer.seekTo((int) ((progress * vodPlayer.getDuration()) / seekBar.getMax()));
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                        // A zero max would divide by zero, so no seek happens until the duration
                        // is known.
                        if (!isRemoting && seekBar.getMax() > 0) {
                            vodPlayer.seekTo((int) ((bar.getProgress() * vodPlayer.getDuration()) / seekBar.getMax()));
                        }
                        if (seekBarChangeListener != null)
                            seekBarChangeListener.onStopTrackingTouch(bar);

						isSeeking = false;
					}
                });
            }

            long duration = vodPlayer.getDuration();
            // Max is set in seconds; refreshProgress and updateProgress overwrite it later.
            seekBar.setMax((int) duration / 1000);
        }
        // Created last, so formatTime cannot be used until init completes.
        timeBuilder = new StringBuilder();
        formatter = new Formatter(timeBuilder, Locale.getDefault());
    }

    @Override
    public BasePlayer getPlayer() {
        return vodPlayer;
    }

	/**
	 * Pulls position and duration from the local player; it does nothing while seeking, while
	 * isReady is true, or while remoting.
	 */
	final void refreshProgress() {
		if (vodPlayer == null || isSeeking || isReady ||isRemoting) {
            return;
        }

		long duration = vodPlayer.getDuration();
		long progress = vodPlayer.getCurrentPosition();
		// Clamps an over-reported position to the duration when the duration is known.
		if (duration != 0 && progress > duration) {
			progress = duration;
		}
		if (seekBar != null) {
			seekBar.setMax((int) duration/1000);
			seekBar.setProgress((int) progress/1000);
			if (!isLocalPlayer) {
				// Buffer percent scaled to seconds: 50% of a 240000 ms track gives 120 on a max of
				// 240.
				long percent = vodPlayer.getBufferPercentage() * (duration/1000) / 100;
				seekBar.setSecondaryProgress((int) percent);
			}
		}
		if (currentTimeView != null)
			currentTimeView.setText(formatTime(progress));
		if (durationView != null)
			durationView.setText(formatTime(duration));
    }

    /**
     * Not applied while remoting; setPlayPauseState sets the icon directly instead.
     */
    private void updatePlayPauseButton() {

        if (vodPlayer == null || isRemoting)
            return;

        if (vodPlayer.getState() == BasePlayer.STATE.PLAYING)
            pausePlayButton.setImageResource(R.mipmap.ic_mp_state_pause);
        else
            pausePlayButton.setImageResource(R.mipmap.ic_mp_state_play);
    }

    /**
     * Ids 0 to 2 are consecutive so togglePlayMode can cycle by adding one; value is the label
     * shown as a toast.
     */
    public enum PlayMode {
        ORDER(0, "循环播放"),
        RANDOM(1, "随机播放"),
        SINGLE(2, "单曲循环");

        int id;
        String value;

        PlayMode(int id, String value) {
            this.id = id;
            this.value = value;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        /**
         * Any id outside 0 to 2 falls back to ORDER.
         */
        public static PlayMode getPlayMode(int id) {
            PlayMode mode;
            switch (id) {
                case 0:
                    mode = ORDER;
                    break;
                case 1:
                    mode = RANDOM;
                    break;
                case 2:
                    mode = SINGLE;
                    break;
                default:
                    mode = ORDER;
                    break;
            }

            return mode;

        }
    }

    /**
     * Cycles ORDER, RANDOM, SINGLE: from SINGLE (id 2) the next id 3 wraps to 0, giving ORDER.
     * Then it updates the icon and shows the label.
     */
    final void togglePlayMode() {
        int targetMode = playMode.getId() + 1;
        if (targetMode > 2) {
            targetMode = 0;
        }
        playMode = PlayMode.getPlayMode(targetMode);
        switch (playMode) {
            case ORDER:
                playModeButton.setImageResource(R.drawable.mp_mode_order);
                break;
            case RANDOM:
                playModeButton.setImageResource(R.drawable.mp_mode_random);
                break;
            case SINGLE:
                playModeButton.setImageResource(R.drawable.mp_mode_single);
                break;
        }
        showToast(playMode.getValue());
    }

	/**
	 * Field initializer runs after the base constructor, so the handler binds to the constructing
	 * thread's Looper.
	 */
	Handler vodHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

	        switch (msg.what) {
	            case MSG_UPDATE_PROGRESS:
					refreshProgress();

					// Reschedules only while the view is shown, the player is playing and no seek
					// is in progress; otherwise the loop stops until another 4007 arrives.
					if (isShown()
	                		&& vodPlayer.getState() == BasePlayer.STATE.PLAYING
	                		&& !isSeeking) {
	                    long position = vodPlayer.getCurrentPosition();
	                    msg = vodHandler.obtainMessage(MSG_UPDATE_PROGRESS);
	                    // The delay aligns the next tick to the next whole second: at position
	                    // 12340 the delay is 660 ms.
	                    vodHandler.sendMessageDelayed(msg, 1000 - (position % 1000));


	                }
	                return true;

	        }
	        // Any other message is reported unhandled.
	        return false;
		}
	});

    /**
     * Adds position tracking on network changes and handles MSG_RESUME_PLAY, which the base only
     * logs; other codes go to the base.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean isContainer = true;
        switch (msg.what) {

            case MSG_NETWORK_CHANGED:
                if (vodPlayer.getState() != BasePlayer.STATE.IDLE) {
                    lastPosition = vodPlayer.getCurrentPosition();
                }
                isContainer = super.handleMessage(msg);
                break;

            case MSG_RESUME_PLAY:
                // Restarts from the current position with the force-start flag and software
                // decoding; the position is cast to int for start.
                lastPosition = vodPlayer.getCurrentPosition();
                vodPlayer.stop();
                vodPlayer.setForceStartFlag(true);
                vodPlayer.setDecodeMode(DecodeMode.SOFT);
                vodPlayer.start((int) lastPosition);
                break;

            default:
                isContainer = super.handleMessage(msg);
                break;
        }
        return isContainer;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setMusicName(String name) {
        this.musicName = name;
        if (this.nameView != null) {
            nameView.setText(musicName);
        }
    }

    public void setArtistName(String name) {
        this.artistName = name;
        if (artistView != null) {
            artistView.setText(artistName);
        }
    }

    public void setLocalPlayer(boolean isLocalPlayer) {
        this.isLocalPlayer = isLocalPlayer;
    }

    public void setAlbumArt(Bitmap bitmap) {
        if (bitmap == null) {
            albumArt.setImageResource(R.mipmap.ic_mp_default_album_art);
        } else {
            albumArt.setImageBitmap(bitmap);
        }
    }

    public void setIsRemoting(boolean remoting) {
        isRemoting = remoting;
        updateRemoteButton();
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        seekBarChangeListener = l;
    }

	SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    /**
     * Takes seconds rather than the milliseconds refreshProgress uses, so the text is multiplied
     * back: 65 and 200 give "01:05" and "03:20" on a bar with max 200.
     */
    public void updateProgress(long currentTime, long duration) {
        long progress = currentTime;
        if (duration != 0 && progress > duration) {
            progress = duration;
        }
        if (seekBar != null) {
			seekBar.setMax((int) duration);
			seekBar.setProgress((int) progress);
        }

		if (currentTimeView != null)
            currentTimeView.setText(formatTime(progress*1000));
        if (durationView != null)
            durationView.setText(formatTime(duration*1000));
    }

    /**
     * Sets the icon regardless of isRemoting or the local player's state.
     */
    public void setPlayPauseState(boolean isPlaying) {
        if (isPlaying) {
            pausePlayButton.setImageResource(R.mipmap.ic_mp_state_pause);
        } else {
            pausePlayButton.setImageResource(R.mipmap.ic_mp_state_play);
        }
    }

    /**
     * Returns seek bar units, which are seconds as both progress paths set them.
     */
    public int getCurrentProgress() {
        Logger.debug("current position:" + seekBar.getProgress());
        return seekBar.getProgress();
    }

    public void updateRemoteButton() {
        if (isRemoting) {
            remoteButton.setImageResource(R.drawable.menu_remoteing);
        } else {
            remoteButton.setImageResource(R.drawable.menu_remote_light);
        }
    }

	/**
	 * With one track, previous and next are disabled.
	 */
	public void setSingleOne(boolean singleOne) {
		prevButton.setEnabled(!singleOne);
		nextButton.setEnabled(!singleOne);
	}
}
