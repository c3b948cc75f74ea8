/*
 * Casts a local file to a DLNA renderer. Selecting a device builds a VideoItem for the file,
 * caches it in PlaybackCache with the local player's position, and opens DLNAPlayerUrlActivity.
 * attachRenderer must run before play, togglePlayPause or seekTo, because those use rendererPlayer
 * directly. Renderer events come in through rendererListener and mediaInfoCallback. Progress and
 * stop events update the shared PlaybackCache record in seconds, and the events are posted to the
 * handler thread for the PlayerCallback. release detaches everything and clears PlaybackCache.
 */
package com.cyveto.fengmi.local.dlna;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.veltetia.airremoter.model.V;
import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.PlayerInfo;
import com.veltetia.upnp.RendererPlayer;
import com.veltetia.upnp.extra.Filter;
import com.veltetia.upnp.extra.OnActionListener;
import com.veltetia.upnp.extra.OnGotMediaInfoCallback;
import com.veltetia.upnp.extra.OnRendererListener;
import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.remote.DLNAPlayerUrlActivity;
import com.cyveto.fengmi.player.video.VideoControl;
import com.cyveto.lib.utils.TimeFormatUtils;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.TransportState;
import org.fourthline.cling.support.model.item.Item;
import org.fourthline.cling.support.model.item.VideoItem;

public class DlnaCastController extends DeviceProjector {
    private RendererPlayer rendererPlayer;
    private Handler handler;
    private PlayerCallback callback;
    protected VideoControl player;

    /**
     * The Handler is bound to the constructing thread's Looper, so every posted callback runs on
     * that thread.
     */
    public DlnaCastController(Context context, VideoControl player) {
        super(context);
        this.handler = new Handler();
        this.player = player;
    }

    /**
     * With no local file there is nothing to cast; onNoVideo is reported only once a renderer is
     * attached and a callback is set. Otherwise the item and the current player position are
     * cached before the activity starts, so replayLast and play can read them later.
     */
    @Override
    public void onDeviceSelected() {
        VideoItem videoItem = buildVideoItem();
        if (videoItem == null) {
            Debug.out("视频资源为空...");
            if (isReady() && callback != null) {
                callback.onNoVideo();
            }
        } else {
            PlaybackCache.getInstance().setVideoItem(videoItem);
            saveProgress();
            DLNAPlayerUrlActivity.start(context);
        }
    }

    /**
     * If a device is already bound, casting starts at once; otherwise the device dialog is shown
     * with no filter.
     */
    public void castOrConnect() {
        DLNAManager dlnaManager = DLNAManager.getInstance();
        if (dlnaManager.hasBound()) {
            Toast.show("正在投屏...");
            onDeviceSelected();
        } else {
            showDeviceDialog((Filter) null);
        }
    }


    /**
     * The resource URL is the local HTTP server's base URL followed by the file's uri. The parent
     * id is fixed to "1" and the creator to "unknown". Returns null when no local file is set.
     */
    protected VideoItem buildVideoItem() {
        VideoItem videoItem = null;
        if (localFile != null) {
            String url = LocalHttpServer.getServerUrl(context) + localFile.uri;
            Debug.out("mLocalFile.getType() = " + localFile.getType());
            Res res = DidlUtils.createRes(localFile.getType(), localFile.getPath(), url, localFile.getSize());

            long durationMs = localFile.getDuration();
            String durationString = TimeFormatUtils.formatDurationMs(durationMs);
            res.setDuration(durationString);

            String id = localFile.id;
            String parentId = String.valueOf(1);
            String title = localFile.getName();
            String creator = "unknown";
            videoItem = new VideoItem(id, parentId, title, creator, res);
        }
        return videoItem;
    }

    /**
     * Replaces any earlier record with a fresh one holding only the position, so a duration from a
     * previous cast is not carried over.
     */
    protected void saveProgress() {
        V r = new V();
        Debug.out("saveVideo: " + player.getCurrentPosition());
        // The saved position is in seconds, e.g. 125000 ms becomes 125.
        r.position = player.getCurrentPosition() / 1000;
        PlaybackCache.getInstance().setRecord(r);
    }

    /**
     * Registers both listeners and starts the renderer's periodic status polling; from here on
     * isReady() is true.
     */
    public void attachRenderer() {
        rendererPlayer = RendererPlayer.get();
        rendererPlayer.addOnRendererListener(rendererListener);
        rendererPlayer.addOnGotMediaInfoCallback(mediaInfoCallback);
        rendererPlayer.startTrack();// 启动定时获取状态的任务
    }

    public void replayLast() {
        VideoItem videoItem = PlaybackCache.getInstance().getVideoItem();
        play(videoItem);
    }

    private long savedPosition;

    /**
     * A cached position of 5 seconds or less is reset to 0. For example, 4 becomes 0, while 125 is
     * kept as savedPosition for onRemotePlaying to seek back to. The DIDL metadata and the first
     * resource's URL go to the renderer together, and a send failure is reported later by toast.
     */
    public void play(VideoItem videoItem) {
        V record = PlaybackCache.getInstance().getRecord();
        if (record != null) {
            if (record.position <= 5) record.position = 0;
            this.savedPosition = record.position;
        }
        rendererPlayer.addCallback(new OnActionListener.SimpleOnActionListener() {
            @Override
            public void onSendFinish(boolean success) {// 异步回调
                if (!success) {
                    Toast.show("投屏失败，请重试");
                }
            }
        });
        String didl = DidlUtils.toDidlXml(videoItem);
        rendererPlayer.start(videoItem.getFirstResource().getValue(), didl);
    }

    /**
     * Playing pauses. A stopped renderer, or one with no media, recasts the cached item, which
     * re-reads the saved position. Any other state, such as paused, resumes.
     */
    public void togglePlayPause() {
        PlayerInfo playerInfo = rendererPlayer.getRenderer().getPlayerInfo();
        if (playerInfo.isPlaying()) {
            rendererPlayer.pause();
        } else if (playerInfo.isStop() || playerInfo.isNoMediaPresent()) {
            replayLast();
        } else {
            rendererPlayer.play();
        }
    }

    /**
     * progress is in seconds and is sent as a time string; for example, 125 becomes 00:02:05.
     */
    public void seekTo(long progress) {
        if (isReady()) {
            String position = ModelUtil.toTimeString(progress);
            rendererPlayer.seek(position);
        }
    }

    /**
     * Steps up by 10 and caps at 100, so 95 becomes 100.
     */
    public void volumeUp() {
        if (isReady()) {
            PlayerInfo playerInfo = rendererPlayer.getRenderer().getPlayerInfo();
            long newV = playerInfo.getVolume() + 10;
            rendererPlayer.volume(Math.min(newV, 100));
        }
    }

    /**
     * Steps down by 10 and floors at 0, so 5 becomes 0.
     */
    public void volumeDown() {
        if (isReady()) {
            PlayerInfo playerInfo = rendererPlayer.getRenderer().getPlayerInfo();
            long newV = playerInfo.getVolume() - 10;
            rendererPlayer.volume(Math.max(newV, 0));
        }
    }

    /**
     * Writes savedPosition back into the cached record only when it is above 1 second; a record
     * must already be present in PlaybackCache.
     */
    public void restoreProgress() {
        if (savedPosition > 1)
            PlaybackCache.getInstance().getRecord().position = savedPosition;
    }

    public void updateState(TransportState state) {
        if (isReady()) rendererPlayer.getRenderer().getPlayerInfo().update(state);
    }

    public boolean isReady() {
        return rendererPlayer != null;
    }

    public void stopPlayback() {
        if (isReady()) {
            rendererPlayer.stopTrack();
            rendererPlayer.stop();
        }
    }

    /**
     * Stops polling and passes null to each listener setter. Afterwards isReady() is false, and
     * attachRenderer must run again before any command. PlaybackCache is cleared even when no
     * renderer was attached.
     */
    public void release() {
        if (isReady()) {
            rendererPlayer.stopTrack();// 停止定时获取状态的任务
            rendererPlayer.addOnRendererListener(null);
            rendererPlayer.addOnGotMediaInfoCallback(null);
            rendererPlayer.addCallback(null);
            rendererPlayer = null;
        }
        PlaybackCache.getInstance().clear();
    }

    public void setListener(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * The title comes from the renderer's current metadata. It falls back to "未知视频" when that
     * metadata is empty, cannot be parsed or has no title.
     */
    private OnGotMediaInfoCallback mediaInfoCallback = new OnGotMediaInfoCallback() {
        @Override
        public void onGotMediaInfo(final MediaInfo mediaInfo) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String title = "未知视频";
                    Item item = DidlUtils.parseItem(mediaInfo.getCurrentURIMetaData());
                    if (item != null && !TextUtils.isEmpty(item.getTitle())) {
                        title = item.getTitle();
                    }
                    Debug.anchor();
                    if (callback != null) callback.onTitle(title);
                }
            });
        }
    };
    /**
     * Reset to 0 by onRemoteStopped; the progress restore fires only from the second PLAYING event
     * onwards.
     */
    private int playingCount = 0;// 远端进入播放状态的次数
    /**
     * True while a delayed seek is queued, so a burst of PLAYING events schedules only one
     * restore.
     */
    private boolean restorePending;
    private OnRendererListener.SimpleOnRendererListener rendererListener = new OnRendererListener.SimpleOnRendererListener() {

        // The restore needs savedPosition above 5 seconds, no seek already queued, and at least
        // the second PLAYING event. After 2500 ms it seeks to savedPosition and then clears it, so
        // later PLAYING events do not seek again.
        @Override
        public void onRemotePlaying() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onStateChanged(TransportState.PLAYING);
                }
            });
            playingCount++;
            if (savedPosition > 5 && !restorePending && playingCount > 1) {
                restorePending = true;
                // 延迟恢复上次的播放进度
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seekTo(savedPosition);
                        savedPosition = 0;
                        restorePending = false;
                    }
                }, 2500);
            }
        }

        @Override
        public void onRemotePaused() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onStateChanged(TransportState.PAUSED_PLAYBACK);
                }
            });
        }

        // Within 3 seconds of a known duration, the cached position is reset to 0 so the next play
        // starts from the beginning. For example, 598 of 600 gives 0, while 590 of 600 is kept. A
        // duration of 0 skips the check.
        @Override
        public void onRemoteStopped() {
            playingCount = 0;
            long currentPosition = PlaybackCache.getInstance().getRecord().position;
            long currentDuration = PlaybackCache.getInstance().getRecord().duration;
            if (currentDuration > 0) {
                if (currentDuration - currentPosition <= 3) {
                    PlaybackCache.getInstance().getRecord().position = 0;
                }
            }
            Debug.out("onRemoteStopped: " + currentPosition + " / " + currentDuration
                    + " == " + (currentDuration - currentPosition));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onStateChanged(TransportState.STOPPED);
                }
            });
        }

        // Progress is ignored once PlaybackCache has no record, for example after release.
        // Otherwise the elapsed and total seconds overwrite the record, which play later reads as
        // the resume position, and are forwarded to the callback.
        @Override
        public void onRemoteProgressChanged(final PositionInfo positionInfo) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!PlaybackCache.getInstance().hasRecord()) {
                        return;
                    }
                    long currentV = positionInfo.getTrackElapsedSeconds();
                    long totalV = positionInfo.getTrackDurationSeconds();
                    PlaybackCache.getInstance().getRecord().position = currentV;
                    PlaybackCache.getInstance().getRecord().duration = totalV;
                    if (callback != null) callback.onProgress(currentV, totalV);
                }
            });
        }
    };

    /**
     * Every method except onNoVideo is invoked on the handler thread; positions and durations are
     * in seconds.
     */
    public interface PlayerCallback {
        void onNoVideo(); // 无视频资源

        void onTitle(String title);

        void onStateChanged(TransportState playing);

        void onProgress(long position, long duration);
    }
}
