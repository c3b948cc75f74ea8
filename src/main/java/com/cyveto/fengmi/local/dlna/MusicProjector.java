/*
 * Casts the PlaylistManager's current music to the bound DLNA renderer and keeps playback in sync
 * with it. Casting counts as active while player is non-null. startCast or onDeviceSelected
 * obtains the RendererPlayer, registers rendererListener and sends a track through castMusic,
 * which builds DIDL metadata pointing at the local HTTP server. Renderer callbacks are posted to
 * the Handler before they reach the OnPlaybackListener. When a track ends, playNextOnEnd chooses
 * the next index by play mode, and playIndex wraps indexes around the playlist.
 */
package com.cyveto.fengmi.local.dlna;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.Renderer;
import com.veltetia.upnp.RendererPlayer;
import com.veltetia.upnp.extra.OnActionListener;
import com.veltetia.upnp.extra.OnRendererListener;
import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.player.music.PlayMode;
import com.cyveto.fengmi.player.music.PlaylistManager;
import com.cyveto.fengmi.player.music.model.Music;
import com.cyveto.fengmi.view.DialogFactory;
import com.cyveto.lib.utils.RandomUtils;
import com.cyveto.lib.utils.TimeFormatUtils;

import java.util.List;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.support.model.PersonWithRole;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.TransportState;
import org.fourthline.cling.support.model.item.MusicTrack;

public class MusicProjector extends DeviceProjector {

    /**
     * One listener receives both the connection change inherited from OnStateListener and the
     * playback events below.
     */
    public interface OnPlaybackListener extends DeviceProjector.OnStateListener {
        void onProgressChanged(long progress, long duration);

        void onMusicChanged(Music music);

        void onPlayStateChanged(boolean isPlaying);
    }

    /**
     * Non-null means casting. Only stopCast sets it back to null; release detaches listeners but
     * keeps it.
     */
    private RendererPlayer player;
    /**
     * 监听音乐的改变、播放或暂停
     */
    private OnPlaybackListener playbackListener;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * renderer callbacks run on that thread.
     */
    private Handler handler = new Handler();

    public MusicProjector(Context context) {
        super(context);
    }

    /**
     * 开始投屏
     */
    public void startCast() {
        // Casts only when a device is bound and no session is running. Otherwise, including when
        // already casting, it opens the device picker so the user can choose or switch a device.
        if (DLNAManager.getInstance().hasBound() && !isCasting()) {
            Toast.show("正在投屏...");

            player = RendererPlayer.get();
            // Here tracking and the listener are set up before the first track is sent;
            // onDeviceSelected sends the track first.
            player.startTrack();
            player.addOnRendererListener(rendererListener);
            Music current = PlaylistManager.getInstance().getCurrentMusic();
            castMusic(current);
        } else {
            showDeviceDialog(null);
        }
    }

    public boolean isCasting() {
        return player != null;
    }

    @Override
    public void onDeviceSelected() {
        // Ends any earlier session first, so its listener is detached and the cast is reported as
        // stopped before the new one starts.
        stopCast();

        player = RendererPlayer.get();
        Music music = PlaylistManager.getInstance().getCurrentMusic();
        castMusic(music);
        player.startTrack();
        player.addOnRendererListener(rendererListener);
    }

    /**
     * 播放或暂停
     */
    public void togglePlayPause() {
        if (isCasting()) {
            // Playing leads to pause and paused leads to resume. Any other renderer state recasts
            // the current track from the start. It does nothing when not casting.
            if(player.getRenderer().getPlayerInfo().isPlaying()) {
                pause();
            } else if(player.getRenderer().getPlayerInfo().isPause()) {
                resume();
            } else {
                Music current = PlaylistManager.getInstance().getCurrentMusic();
                castMusic(current);
            }
        }
    }

    public void resume() {
        player.play();
        // The cached state is updated at once, without waiting for the renderer to report back, so
        // a quick second toggle goes the other way.
        player.getRenderer().getPlayerInfo().update(TransportState.PLAYING);
    }

    public void pause() {
        player.pause();
        player.getRenderer().getPlayerInfo().update(TransportState.PAUSED_PLAYBACK);
    }

    /**
     * Taken once at construction. Indexes are looked up in this list, while the current track is
     * read from PlaylistManager each time; a track not in the list gives index -1.
     */
    private List<Music> playlist = PlaylistManager.getInstance().getPlaylist();

    /**
     * 播放上一首
     */
    public void playPrevious() {
        Music current = PlaylistManager.getInstance().getCurrentMusic();
        int position = playlist.indexOf(current);
        PlayMode playMode = PlaylistManager.getInstance().getPlayMode();
        switch (playMode) {
            case SINGLE:
            case LOOP:
                // SINGLE steps like LOOP when the user skips manually; from index 0 this gives -1,
                // which playIndex wraps to the last track.
                position--;
                break;
            case RANDOM:
                position = RandomUtils.nextInt(0, playlist.size());
                break;
        }
        playIndex(position);
    }

    /**
     * 播放下一首
     */
    public void playNext() {
        Music current = PlaylistManager.getInstance().getCurrentMusic();
        int position = playlist.indexOf(current);
        PlayMode playMode = PlaylistManager.getInstance().getPlayMode();
        switch (playMode) {
            case SINGLE:
            case LOOP:
                // From the last index this gives size, which playIndex wraps to 0; a current track
                // not in the list goes from -1 to 0.
                position++;
                break;
            case RANDOM:
                position = RandomUtils.nextInt(0, playlist.size());
                break;
        }
        playIndex(position);
    }

    /**
     * 播放结束之后，按播放模式选择下一首（单曲循环重播当前曲目）
     */
    private void playNextOnEnd() {
        Music current = PlaylistManager.getInstance().getCurrentMusic();
        int position = playlist.indexOf(current);
        PlayMode playMode = PlaylistManager.getInstance().getPlayMode();
        // SINGLE has no case here, so the index is kept and the same track replays. In LOOP, index
        // 3 becomes 4.
        switch (playMode) {
            case LOOP:
                position++;
                break;
            case RANDOM:
                position = RandomUtils.nextInt(0, playlist.size());
                break;
        }
        playIndex(position);
    }

    /**
     * 定位播放
     * @param time time(ms)
     */
    public void seekTo(final int time) {
        if(isCasting()) {
            // The milliseconds are cut to whole seconds before formatting, e.g. 75500 ms becomes
            // 75 seconds. It does nothing when not casting.
            String duration = ModelUtil.toTimeString(time / 1000);
            player.seek(duration);
        }
    }

    private void playIndex(int position) {
        // With no playlist or an empty one, navigation does nothing.
        if (playlist == null || playlist.isEmpty()) return;

        // Wraps both ends: -1 becomes size - 1, and size becomes 0.
        if (position < 0) {
            position = playlist.size() - 1;
        } else if (position >= playlist.size()) {
            position = 0;
        }

        Music music = playlist.get(position);
        // The current track is updated before casting, so the next navigation step starts from it.
        PlaylistManager.getInstance().setCurrentMusic(music);
        castMusic(music);
    }

    /**
     * 投屏
     *
     * @param music 曲目
     */
    private void castMusic(Music music) {
        // The renderer fetches the file from the local HTTP server at this URL, so that server
        // must be running; player must be non-null here.
        String url = LocalHttpServer.getServerUrl(context) + music.getUri();
        Res res = DidlUtils.createRes(music.getType(), music.getPath(), url, music.getSize());
        // The track duration is formatted from milliseconds for the DIDL resource.
        String duration = TimeFormatUtils.formatDurationMs(music.getDuration());
        res.setDuration(duration);
        MusicTrack musicTrack = new MusicTrack(
                music.getId(),
                String.valueOf(1),
                music.getName(),
                music.getArtist(),
                music.getAlbum(),
                new PersonWithRole(music.getArtist(), "Performer"),
                res);
        String metadata = DidlUtils.toDidlXml(musicTrack);

        player.addCallback(new OnActionListener.SimpleOnActionListener() {
            @Override
            public void onSendFinish(boolean success) {
                // A failed send is reported only by a toast; player and listeners stay as they
                // are.
                if (!success) {
                    Toast.show("投屏失败，请重试");
                }
            }
        });
        player.start(res.getValue(), metadata);

        // The track is kept in PlaybackCache until stopCast or release clears it.
        PlaybackCache.getInstance().setMusicTrack(musicTrack);

        // 通知投屏开始及音乐改变
        if (playbackListener != null) {
            // Reports connected on every track change, not only on the first cast.
            playbackListener.onCastStateChanged(true);
            playbackListener.onMusicChanged(music);
        }
    }

    /**
     * 停止投屏
     */
    private void stopCast() {
        // Stops tracking and playback, detaches the listener, drops player, clears the cache and
        // only then reports the cast as stopped.
        if (isCasting()) {
            player.stopTrack();
            player.stop();
            player.addOnRendererListener(null);
            player = null;
            PlaybackCache.getInstance().clear();
            if (playbackListener != null) {
                playbackListener.onCastStateChanged(false);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        Debug.out("release: " + isCasting());
        // Unlike stopCast, it does not call player.stop() and keeps player set, so isCasting still
        // returns true afterwards.
        if (isCasting()) {
            player.stopTrack();
            player.addOnRendererListener(null);
            player.addCallback(null);
        }
        PlaybackCache.getInstance().clear();
    }

    /**
     * 停止投屏前确认
     */
    public void confirmStop() {
        if (isCasting()) {
            // The session stops only after the user confirms the dialog.
            DialogFactory.showConfirmDialog(context, "是否退出当前投屏？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    stopCast();
                }
            });
        }
    }

    /**
     * 音量+
     */
    public void volumeUp() {
        if (isCasting()) {
            // Reads the volume from Renderer.get(), steps it by 10 and caps it at 100, e.g. 95
            // becomes 100.
            long volume = Renderer.get().getPlayerInfo().getVolume()+10;
            player.volume(Math.min(volume, 100));
        }
    }

    /**
     * 音量-
     */
    public void volumeDown() {
        if (isCasting()) {
            long volume = Renderer.get().getPlayerInfo().getVolume()-10;
            // Steps down by 10 and floors at 0, e.g. 5 becomes 0.
            player.volume(Math.max(volume, 0));
        }
    }

    /**
     * The Dlna rendering callback
     *
     * @see Renderer
     */
    private OnRendererListener.SimpleOnRendererListener rendererListener = new OnRendererListener.SimpleOnRendererListener(
    ) {
        @Override
        public void onRemoteStateChanged(final TransportState newTransportState) {
            // Each callback is posted to the handler, so listener work runs on the handler's
            // thread whatever thread the renderer calls from.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackListener != null) {
                        // Any state other than PLAYING is reported as not playing.
                        playbackListener.onPlayStateChanged(newTransportState == TransportState.PLAYING);
                    }
                }
            });
        }

        @Override
        public void onRemoteProgressChanged(final PositionInfo info) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the runnable, because the cast may have stopped between
                    // posting and running.
                    if (isCasting()) {
                        // These values are seconds, while seekTo takes milliseconds.
                        long duration = info.getTrackDurationSeconds();
                        long progress = info.getTrackElapsedSeconds();
                        if (playbackListener != null) {
                            playbackListener.onProgressChanged(progress, duration);
                        }
                    }
                }
            });
        }

        @Override
        public void onRemotePlayEnd() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isCasting()) {
                        // Marks the state as paused before choosing and casting the next track.
                        pause();
                        playNextOnEnd();
                    }
                }
            });
        }
    };

    /**
     * An overload of the base setListener, which fills the inherited field; every MusicProjector
     * event goes to playbackListener instead.
     */
    public void setListener(OnPlaybackListener listener) {
        this.playbackListener = listener;
    }
}
