/*
 * Base activity for playing a local music track chosen from a folder list. onCreate reads the
 * track and folder from the intent extras, wires the VodPlayer inside the layout's music
 * controller, and loads the track through prepareMusic, which every later track change reuses.
 * Audio focus changes stop or resume the local player, keeping the position in resumePosition.
 * Next, previous and automatic advance pick a new index in the folder list, then either restart
 * the local player or, while DLNA remoting is active, reset the progress display and call the
 * empty cast hooks that subclasses override. Subclasses supply goBack and may override
 * isRemoteMode.
 */
package com.cyveto.fengmi.local;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import bf.cloud.android.playutils.BasePlayer;
import bf.cloud.android.playutils.DecodeMode;
import bf.cloud.android.playutils.VodPlayer;

import com.veltetia.util.ToastUtils;
import com.veltetia.upnp.UpnpController;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.cloudplayer.player.BFMediaPlayerControllerBase;
import com.cyveto.fengmi.cloudplayer.player.MusicPlayerControllerVod;
import com.cyveto.fengmi.dlna.DlnaManager;
import com.cyveto.fengmi.library.utils.Logger;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.cyveto.fengmi.local.activity.MusicPlayerActivity;
import com.cyveto.fengmi.local.model.Folder;
import com.cyveto.fengmi.local.model.LocalMusic;
import com.cyveto.fengmi.local.util.AlbumArtUtils;
import com.cyveto.fengmi.local.LocalFileUtils;
import com.cyveto.fengmi.piandan.audio.PiandanTracker;

import java.util.Random;

public abstract class LocalMusicPlayerActivity extends Activity implements AudioManager.OnAudioFocusChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Both extras are read back with getSerializable in onCreate, so the values put here must
     * match those types.
     */
    public static final String EXTRA_MUSIC = "args_music";
    public static final String EXTRA_FOLDER = "args_folder";

    protected LocalMusic currentMusic;
    protected Folder folder;

    protected MusicPlayerControllerVod musicController;
    protected VodPlayer player;
    /**
     * Saved playback position in milliseconds, written on pause and on focus loss; any value of 0
     * or less means no saved position, and resumePlayback sets it back to -1 once used.
     */
    protected long resumePosition = -1;

    /**
     * Lets onStart schedule the delayed AutoStartTask once per activity instance; later onStart
     * calls only request audio focus.
     */
    private boolean autoStartPending = true;

    /**
     * Launches the concrete MusicPlayerActivity, since this abstract class cannot be started
     * itself.
     */
    public static void start(Context context, LocalMusic music, Folder folder) {
        Intent intent = new Intent(context, MusicPlayerActivity.class);
        intent.putExtra(EXTRA_MUSIC, music);
        intent.putExtra(EXTRA_FOLDER, folder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);

        Bundle bundle = getIntent().getExtras();
        currentMusic = (LocalMusic) bundle.getSerializable(EXTRA_MUSIC);
        folder = (Folder) bundle.getSerializable(EXTRA_FOLDER);

        initTitleBar();
        initPlayer();
        // The result of prepareMusic is ignored here, so a missing file only produces the toast on
        // first open.
        prepareMusic();

        // Zero or one track in the folder switches the controller into single-track mode.
        if (folder.getList() == null || folder.getList().size() <= 1) {
            musicController.setSingleOne(true);
        }
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        assert titleBar != null;
        titleBar.addButton(R.id.Back, null)
                .setOnClickListener(this);
        titleBar.setTitle("正在播放");
    }

    private void initPlayer() {
        musicController = (MusicPlayerControllerVod) findViewById(R.id.music_player);
        player = (VodPlayer) musicController.getPlayer();
        player.setDecodeMode(DecodeMode.MEDIAPLYAER);
        player.setIsSimplePlayer(true);
        player.setIsDownload(true);

        musicController.setLocalPlayer(true);
        musicController.setOnPlayEndListener(playEndListener);
        musicController.setOnButtonClickListener(this);
        musicController.setOnSeekBarChangeListener(this);
    }

    //返回播放器是否可以正常播放
    private boolean prepareMusic() {
        // Title, artist, data source and album art are all updated before the file check, so a
        // missing file still becomes the displayed current track; the false result tells callers
        // not to restart playback or notify the cast device.
        musicController.setMusicName(currentMusic.getTitle());
        musicController.setArtistName(currentMusic.getArtist());
        player.setDataSource(currentMusic.getPath());

        Bitmap bitmap = AlbumArtUtils.getArtwork(this, currentMusic.getMusicId(), currentMusic.getAlbumId(), false, false);
        musicController.setAlbumArt(bitmap);

        boolean exists = LocalFileUtils.exists(currentMusic.getPath());

        if (!exists) {
            ToastUtils.show("该文件不存在或已删除");
        }

        return exists;
    }

    @Override
    protected void onStart() {
        PiandanTracker.getInstance().requestAudioFocus();
        PiandanTracker.getInstance().setAudioFocusListener(this);

        // Skipped when the player already reports PLAYING; the flag is cleared right after posting
        // so the 100 ms delayed task is scheduled once at most.
        if (autoStartPending && player != null && player.getState() != BasePlayer.STATE.PLAYING) {
            new Handler().postDelayed(new AutoStartTask(this), 100);
            autoStartPending = false;
        }

        super.onStart();
    }

    /**
     * Consumes the saved position once: a positive value is used as the start offset and reset to
     * -1, so the next call starts without an offset.
     */
    final void resumePlayback() {
        if (resumePosition > 0) {
            player.start((int) resumePosition);
            resumePosition = -1;
        } else {
            player.start();
        }
    }

    @Override
    protected void onPause() {
        // Only the position is recorded; the player keeps running here, unlike in the video
        // activity.
        resumePosition = player.getCurrentPosition();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Focus is given up and the listener cleared before the player is stopped and released.
        PiandanTracker.getInstance().abandonAudioFocus();
        PiandanTracker.getInstance().setAudioFocusListener(null);
        player.stop();
        player.release();

        try {
            musicController.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.debug("onAudioFocusChange : " + focusChange);
        // When isRemoteMode returns true, focus changes are ignored and the local player is left
        // alone.
        if (player == null || isRemoteMode()) return;

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                resumePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Permanent and transient loss both save the position and stop, so a later
                // AUDIOFOCUS_GAIN resumes through resumePlayback at the same point; ducking leaves
                // playback unchanged.
                resumePosition = player.getCurrentPosition();
                player.stop();
                updatePlayPauseState(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                goBack();
                break;

            case R.id.pause_play_button:  // click pause button
                // The play/pause button is acted on here only while remoting, toggling by the
                // UpnpController's current playing state.
                if (DlnaManager.getInstance().isRemoting()) {
                    if (UpnpController.getInstance().getState().isPlaying()) {
                        onCastPause();
                        updatePlayPauseState(false);
                    } else {
                        onCastResume();
                        updatePlayPauseState(true);
                    }
                }
                break;
            case R.id.next:
                // playNext returns false on an empty folder, a click within the debounce window or
                // a missing file, and then nothing else happens; when remoting, the progress
                // display is reset to 0 before the cast hook.
                if (playNext()) {
                    if (DlnaManager.getInstance().isRemoting()) {
                        seekWithDuration(0, 0);
                        onCastNext();
                    } else {
                        restartPlayer();
                    }
                }
                break;
            case R.id.prev:
                if (playPrevious()) {
                    if (DlnaManager.getInstance().isRemoting()) {
                        seekWithDuration(0, 0);
                        onCastPrevious();
                    } else {
                        restartPlayer();
                    }
                }
                break;
            case R.id.remote:
                onCastStart();
                break;
        }
    }

    public abstract void goBack();

    protected void onTrackEnded() {
        // playAuto is evaluated first, so the current track always advances; the progress reset
        // and cast hook run only when it succeeds while remoting.
        if (playAuto() && DlnaManager.getInstance().isRemoting()) {
            seekWithDuration(0, 0);
            onCastNext();
        }
    }

    protected void onCastStart() {
    }

    protected void onCastPrevious() {
    }

    protected void onCastNext() {
    }

    protected void onCastPause() {
    }

    protected void onCastResume() {
    }

    /**
     * 防重复点击
     */
    private long lastClickTime;
    private static final long CLICK_INTERVAL_MS = 900L;

    /**
     * A click is allowed only if more than 900 ms passed since the last allowed one; rejected
     * clicks do not move lastClickTime, so taps every 500 ms give allowed at 0, rejected at 500,
     * allowed at 1000.
     */
    private boolean isClickAllowed() {
        boolean allowed;
        long thisClickTime = System.currentTimeMillis();
        if (thisClickTime - lastClickTime > CLICK_INTERVAL_MS) {
            allowed = true;
            lastClickTime = thisClickTime;
        } else {
            Logger.debug("time difference < 900ms");
            allowed = false;
        }
        return allowed;
    }

    private boolean playNext() {
        if (folder == null || folder.getList() == null || folder.getList().isEmpty()) return false;

        if (isClickAllowed()) {
            // indexOf gives -1 when currentMusic is not in the list, which yields index 0; with 5
            // tracks, index 4 gives 5, which wraps to 0.
            int nextIndex = folder.getList().indexOf(currentMusic) + 1;
            if (nextIndex >= folder.getList().size()) {
                nextIndex = 0;
            }
            currentMusic = (LocalMusic) folder.getList().get(nextIndex);
            return prepareMusic();
        }
        return false;
    }

    private boolean playPrevious() {
        if (folder == null || folder.getList() == null || folder.getList().isEmpty()) return false;

        if (isClickAllowed()) {
            // At index 0, or -1 when the track is not found, the result goes negative and wraps to
            // the last track: with 5 tracks, 0 gives -1, then 4.
            int preIndex = folder.getList().indexOf(currentMusic) - 1;
            if (preIndex < 0) {
                preIndex = folder.getList().size() - 1;
            }
            currentMusic = (LocalMusic) folder.getList().get(preIndex);
            return prepareMusic();
        }
        return false;
    }


    /**
     * With more than one track, ORDER moves to the next index with wrap-around, RANDOM draws a
     * different index, and any other mode keeps the current index to repeat it; with one track the
     * same track is prepared again.
     */
    final boolean playAuto() {
        if (folder == null || folder.getList() == null || folder.getList().isEmpty()) return false;

        int indexCurrent;
        int indexNext;

        if (folder.getList().size() > 1) {
            // 类表循环
            MusicPlayerControllerVod.PlayMode playMode = musicController.getPlayMode();
            boolean sequence = playMode == MusicPlayerControllerVod.PlayMode.ORDER;
            boolean isRandom = playMode == MusicPlayerControllerVod.PlayMode.RANDOM;

            indexCurrent = folder.getList().indexOf(currentMusic);
            indexNext = indexCurrent;
            //循环
            if (sequence) {
                indexNext = indexCurrent + 1;
                if (indexNext >= folder.getList().size()) {
                    indexNext = 0;
                }
            } else if (isRandom) {
                // Terminates because the list has at least two entries, so some draw differs from
                // indexCurrent.
                do {
                    indexNext = randomIndex(0, folder.getList().size() - 1);
                } while (indexNext == indexCurrent);
            }

            currentMusic = (LocalMusic) folder.getList().get(indexNext);

        }
        // 单曲循环
        return prepareMusic();
    }

    /**
     * Both bounds are inclusive: randomIndex(0, 3) calls nextInt(4), giving 0 to 3.
     */
    public int randomIndex(int minNumber, int maxNumber) {
        Random random = new Random();
        return random.nextInt(maxNumber - minNumber + 1) + minNumber;
    }

    /**
     * Seek bar callbacks do nothing here; subclasses may override them.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Called with 0, 0 before the next or previous cast hooks to clear the progress display for
     * the new track.
     */
    protected void seekWithDuration(long seekPos, long duration) {
        musicController.updateProgress(seekPos, duration);
    }

    protected void setRemoting(boolean enable) {
        musicController.setIsRemoting(enable);
    }

    protected void updatePlayPauseState(boolean playing) {
        musicController.setPlayPauseState(playing);
    }

    private void seekTo(long time) {
        player.start((int) time);
    }

    /**
     * Initialised at construction, before onCreate, so initPlayer registers an existing listener.
     */
    private BFMediaPlayerControllerBase.PlayEndListener playEndListener = new MusicPlayEndListener(this);

    /**
     * Used after prepareMusic has set the new data source on the player.
     */
    final void restartPlayer() {
        player.stop();
        player.start();
    }

    /**
     * Defaults to false; a subclass returning true makes onAudioFocusChange ignore focus events.
     */
    protected boolean isRemoteMode() {
        return false;
    }

}
