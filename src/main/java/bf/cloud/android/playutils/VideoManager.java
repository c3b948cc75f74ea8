/*
 * Coordinates playback and downloading of BFStream objects on top of the P2P media center. Public
 * calls such as startPlay, startDownload, stopPlay, stopDownload and removeLocalVideo wrap a
 * stream or url in a Message and post it to one background HandlerThread, whose callback runs the
 * matching Async method in posting order. Each stream gets one of two StreamMessageListener
 * adapters, which turn stream callbacks into the client's DownloadListener or PlayListener events
 * and may post further stop or rescan messages. Two lists are kept: mBusyList holds streams this
 * manager started downloading, and mVideoList holds local videos. The local list is rebuilt by a
 * rescan after media-center init success and after each completed download.
 */
package bf.cloud.android.playutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import bf.cloud.android.modules.p2p.BFStream;
import bf.cloud.android.modules.p2p.LocalVideo;
import bf.cloud.android.modules.p2p.MediaCenter;
import bf.cloud.android.modules.p2p.NetVideo;
import bf.cloud.android.modules.p2p.Video;
import bf.cloud.android.utils.BFYNetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A process-wide singleton that registers itself as the media center's P2P listener, so
 * onInitSuccess can queue the first scan of local videos.
 */
public class VideoManager implements MediaCenter.BFP2PListener {
	static final String TAG = VideoManager.class.getSimpleName();

	public static final int ERROR_NO_ERROR = 0;
	/**
	 * Codes 1000 to 1999 come from getErrorCode's mapping of negative media-center return values,
	 * plus the manager's own checks such as ERROR_MOBILE_NO_DOWNLOAD.
	 */
	public static final int ERROR_PLAYER_ERROR_MAX = 1999;
	public static final int ERROR_PLAYER_ERROR_MIN = 1000;

	public static final int ERROR_MEDIA_CENTER_INIT_FAILED = 1000;
	public static final int ERROR_MEDIA_CENTER_INVALID_PARAM = 1001;
	public static final int ERROR_MEDIA_CENTER_INVALID_HANDLE = 1002;
	public static final int ERROR_MEDIA_CENTER_INIT_ERROR = 1003;
	public static final int ERROR_PORT_BIND_FAILED = 1004;
	public static final int ERROR_INVALID_STREAM_ID = 1005;
	public static final int ERROR_GENERATE_URL_FAILED = 1006;
	public static final int ERROR_INVALID_URL = 1007;
	public static final int ERROR_NOT_ENOUGH_SPACE = 1008;
	public static final int ERROR_FILE_IO_ERROR = 1009;
	public static final int ERROR_ALLOC_MEMORY_FAILED = 1010;
	public static final int ERROR_GET_MOVIE_INFO_FAILED = 1011;
	public static final int ERROR_EXOPLAYER_DECODE_FAILED = 1012;
	public static final int ERROR_SOFT_DECODE_FAILED = 1013;
	public static final int ERROR_NO_NETWORK = 1014;
	public static final int ERROR_MOBILE_NO_PLAY = 1015;
	public static final int ERROR_MEDIA_PLAYER_ERROR = 1016;
	public static final int ERROR_MOBILE_NO_DOWNLOAD = 1017;

	public static final int ERROR_MEDIA_INFO_ERROR_MIN = 2000;
	public static final int ERROR_MEDIA_INFO_ERROR_MAX = 2999;

	public static final int ERROR_MEDIA_MOVIE_INFO_NOT_FOUND = 2005;
	public static final int ERROR_MEDIA_MOVIE_INFO_LIVE_ENDED = 2006;
	public static final int ERROR_MEDIA_MOVIE_INFO_FORBIDDEN = 2008;
	public static final int ERROR_MEDIA_MOVIE_INFO_UNAUTHORIZED = 2009;

	public static final int ERROR_P2P_ERROR_MIN = 3000;
	public static final int ERROR_P2P_ERROR_MAX = 3999;
	public static final int ERROR_P2P_NO_DATA_SOURCE = 3006;
	public static final int ERROR_P2P_LIVE_ENDED = 3009;
	public static final int ERROR_P2P_LIVE_NOT_BEGIN = 3010;

	public static final int ERROR_MEDIA_CENTER_VIDEO_NOT_DOWNLOAD_COMPLETED = 3100;

	/**
	 * Of these download-task codes, this class itself reports ERROR_CREATE_DOWNLOAD_FAILED from
	 * onDownloadFailed and ERROR_VIDEO_DID_NOT_DOWNLOAD_COMPLETED from startPlay.
	 */
	public static final int ERROR_CREATE_DOWNLOAD_TASK_FAILED = 200;
	public static final int ERROR_CREATE_START_DOWNLOAD_TASK_FAILED = 201;
	public static final int ERROR_CREATE_STOP_DOWNLOAD_TASK_FAILED = 202;
	public static final int ERROR_CREATE_DOWNLOAD_FAILED = 203;
	public static final int ERROR_DESTORY_DOWNLOAD_TASK_FAILED = 204;
	public static final int ERROR_VIDEO_DELETE_FAILED = 205;
	public static final int ERROR_VIDEO_DID_NOT_DOWNLOAD_COMPLETED = 206;

	/**
	 * Event ids passed to onDownloadEvent and onPlayEvent; both listener interfaces share this
	 * numbering.
	 */
	public static final int EVENT_DOWNLOAD_STARTED = 101;
	public static final int EVENT_DOWNLOAD_COMPLETED = 102;
	public static final int EVENT_DOWNLOAD_DOWNLOAD_SIZE_CHANGED = 103;
	public static final int EVENT_PLAY_STARTED = 104;
	public static final int EVENT_VIDEO_DELETED_SUCCESS = 104;

	/**
	 * getStream branches on this: STREAM_FOR_PLAY takes the play lookup rules, and any other value
	 * takes the download rules.
	 */
	public enum StreamType {
		STREAM_FOR_PLAY(0), STREAM_FOR_DOWNLOAD(1);
		int type = 0;

		StreamType(int type) {
			this.type = type;
		}
	};

	/**
	 * Picks which end of a video's handle array getStreamInfoHandleByDefinition falls back to when
	 * no definition matches. HIGHER takes the last handle and lOWER takes the first.
	 */
	public enum ExpectedDefinitionMode {
		HIGHER(0), lOWER(1);
		int mode = 0;

		ExpectedDefinitionMode(int mode) {
			this.mode = mode;
		}
	};

	public interface DownloadListener {
		void onDownloadError(BFStream stream, int errorId);

		void onDownloadEvent(BFStream stream, int event);
	}

	public interface PlayListener {
		void onPlayError(BFStream stream, int errorId);

		void onPlayEvent(BFStream stream, int event);
	}

	public interface LocalVideoListener {
		void onChanged(List<Video> list);
	};

	/**
	 * Set by the constructor and read only to detect the network type before a download starts.
	 */
	private static Context mContext = null;
	private static VideoManager mVideoManager = null;
	/**
	 * Fetched once and kept across release, so a manager built later reuses the same media center.
	 */
	private static MediaCenter mMediaCenter = null;
	/**
	 * Streams whose download this manager started successfully. They are removed by
	 * stopDownloadAsync and removeLocalVideoAsync, and startPlay scans the list for competing
	 * downloads. Copy-on-write iteration works on a snapshot, so the caller's thread can iterate
	 * while the looper thread adds or removes.
	 */
	private CopyOnWriteArrayList<BFStream> mBusyList = new CopyOnWriteArrayList<BFStream>();
	/**
	 * Local videos. scanLocalVideos clears and refills the list, onDownloading appends to it for
	 * store mode 0 streams, and createVideo reuses entries by url.
	 */
	CopyOnWriteArrayList<Video> mVideoList = new CopyOnWriteArrayList<Video>();
	DownloadListener mDownloadListener = null;
	PlayListener mPlayListener = null;
	LocalVideoListener mVideoListener = null;
	ManagerHandlerThread mHandlerThread = null;
	private ExpectedDefinitionMode mDefinitionMode = ExpectedDefinitionMode.HIGHER;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private VideoManager(Context context) {
		mContext = context;
		init();
	}

	/**
	 * The media center is obtained and this manager registered as its listener before the worker
	 * thread starts. The thread is named after this instance's toString().
	 */
	private void init() {
		if (mMediaCenter == null) {
			mMediaCenter = MediaCenter.getInstance();
		}

		MediaCenter.registP2PListener(this);

		mHandlerThread = new ManagerHandlerThread(toString(), Process.THREAD_PRIORITY_BACKGROUND);
		mHandlerThread.start();
	}

	/**
	 * Creates the manager under the class lock only when none exists. Later calls return the
	 * existing instance and ignore their context argument. release clears the singleton, so the
	 * next call builds a fresh manager.
	 */
	public static VideoManager getInstance(Context context) {
		synchronized (VideoManager.class) {
			if (mVideoManager == null) {
				mVideoManager = new VideoManager(context);
				return mVideoManager;
			}
		}
		return mVideoManager;
	}

	public int getLocalVideoCount() {
		return mMediaCenter.getMediaCount();
	}

	/**
	 * Only store mode 0 streams are accepted; any other mode returns -1 and nothing is posted. A
	 * return of 0 means only that the request was queued, and failures arrive later through
	 * DownloadListener.
	 */
	public int startDownload(BFStream stream) {
		Log.d(TAG, "startDownload stream.getStreamStoreMode() + " + stream.getStreamStoreMode());

		if (stream.getStreamStoreMode() != 0) {
			return -1;
		}

		Message message = new Message();
		message.what = ManagerHandlerThread.MANAGER_MSG_START_DOWNLOAD;
		message.obj = stream;
		mHandlerThread.sendMessageOnLooperPrepared(message);

		return 0;
	}

	/**
	 * Runs on the looper thread. A busy stream is destroyed first so createStream starts fresh.
	 * The download adapter is registered before the stream is created so its callbacks reach
	 * DownloadListener.
	 */
	final void startDownloadAsync(BFStream stream) {
		Log.d(TAG, "startDownloadAsync");

		if (stream.isBusy()) {
			stream.destoryStream();
		}

		stream.registStreamListener(mManagerDownloadListener);

		int networktype = BFYNetworkUtil.detectNetwork(mContext);

		// downloading is refused on these network types
		if (networktype == 2 || networktype == 4) {
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadError(stream, ERROR_MOBILE_NO_DOWNLOAD);
			}
			return;
		}

		// An already completed download is only logged. No stream is created, nothing is added to
		// mBusyList and no event is sent.
		if (stream.isDownloadCompleted()) {
			Log.d(TAG, "video exists");
		} else {
			int handle = stream.createStream();
			if (0 > handle && mDownloadListener != null) {
				mDownloadListener.onDownloadError(stream, getErrorCode(handle));
				return;
			} else {
				int ret = stream.startDownload();
				if (ret != 0 && mDownloadListener != null) {
					mDownloadListener.onDownloadError(stream, getErrorCode(ret));
					return;
				} else {
					// After a successful start, the stream is recorded at most once in its video's
					// local stream list, which getStream searches, and once in mBusyList.
					CopyOnWriteArrayList<BFStream> list = stream
							.getVideo()
							.getLocalStreamList();
					if (!list.contains(stream)) {
						list.add(stream);
					}

					if (!mBusyList.contains(stream)) {
						mBusyList.add(stream);
					}
				}
			}
		}
	}

	/**
	 * Also called from the download adapter's callbacks, so a stream error, failure or completion
	 * tears the stream down on the looper thread.
	 */
	public void stopDownload(BFStream stream) {
		Log.d(TAG, "stopDownload");

		Message message = new Message();
		message.what = ManagerHandlerThread.MANAGER_MSG_STOP_DOWNLOAD;
		message.obj = stream;
		mHandlerThread.sendMessageOnLooperPrepared(message);
	}

	/**
	 * Destroys the stream and drops it from mBusyList. A stream that was never listed is still
	 * destroyed.
	 */
	final void stopDownloadAsync(BFStream stream) {
		Log.d(TAG,
				"stopDownloadAsync " + stream.getVideo().getVideoName() + " "
						+ stream.getCurrentDefinition());
		stream.destoryStream();

		if (mBusyList.contains(stream)) {
			mBusyList.remove(stream);
		}
	}

	/**
	 * Linear search by url equality that returns the first match, or null. Each listed video must
	 * return a non-null url.
	 */
	private Video getVideoFromList(String url) {
		for (int i = 0; i < mVideoList.size(); i++) {
			Video video = mVideoList.get(i);
			Log.d(TAG, "video.getUrl().equals(url):"
					+ video.getUrl().equals(url));
			if (video.getUrl().equals(url)) {
				return video;
			}
		}

		return null;
	}

	/**
	 * Same search as getVideoFromList, but the match is also removed from mVideoList by index
	 * before it is returned.
	 */
	private Video popLocalVideoFromList(String url) {
		for (int i = 0; i < mVideoList.size(); i++) {
			Video video = mVideoList.get(i);
			if (video.getUrl().equals(url)) {
				mVideoList.remove(i);
				return video;
			}
		}

		return null;
	}

	/**
	 * Streams not in store mode 0 first stop every busy download of the same Video object
	 * (compared by identity) with the same definition. These stop messages are queued before
	 * START_PLAY, so the looper runs them first. A store mode 0 stream must already be fully
	 * downloaded, otherwise the error is reported and nothing is posted.
	 */
	public void startPlay(BFStream stream) {
		// stop all download tasks for this movie and definition.
		if (stream.getStreamStoreMode() != 0) {
			for (BFStream busyStream : mBusyList) {
				if (busyStream.getVideo() == stream.getVideo()
						&& busyStream.getCurrentDefinition().equals(
								stream.getCurrentDefinition())) {
					stopDownload(busyStream);
				}
			}
		} else if (!stream.isDownloadCompleted()) {
			if (mPlayListener != null) {
				mPlayListener
						.onPlayError(stream, ERROR_VIDEO_DID_NOT_DOWNLOAD_COMPLETED);
			}
			return;
		}

		Message message = new Message();
		message.what = ManagerHandlerThread.MANAGER_MSG_START_PLAY;
		message.obj = stream;

		mHandlerThread.sendMessageOnLooperPrepared(message);
	}

	/**
	 * Store mode 1 creates the stream and only starts its download; playback begins later in the
	 * play adapter's onDownloading or onDownloadCompleted. Any other mode creates the stream,
	 * calls startPlay directly and reports EVENT_PLAY_STARTED. Failures are negative return values
	 * mapped through getErrorCode.
	 */
	final void startPlayAsync(BFStream stream) {
		stream.registStreamListener(mManagerPlayListener);

		if (stream.isBusy()) {
			stream.destoryStream();
		}
		
		if (stream.getStreamStoreMode() == 1) {
			int handle = stream.createStream();
			if (0 > handle && mPlayListener != null) {
				mPlayListener.onPlayError(stream, getErrorCode(handle));
				return;
			} else {
				int ret = stream.startDownload();
				if (ret < 0 && mPlayListener != null) {
					mPlayListener.onPlayError(stream, getErrorCode(ret));
					return;
				}
			}
		} else {
			int ret = stream.createStream();
			if (0 > ret && mPlayListener != null) {
				mPlayListener.onPlayError(stream, getErrorCode(ret));
				return;
			} else {
				ret = stream.startPlay();
				if (ret < 0 && mPlayListener != null) {
					mPlayListener.onPlayError(stream, getErrorCode(ret));
					return;
				} else {
					if (mPlayListener != null) {
						mPlayListener.onPlayEvent(stream, EVENT_PLAY_STARTED);
					}
				}
			}
		}
	}

	/**
	 * Always returns 0; the teardown is only queued.
	 */
	public int stopPlay(BFStream stream) {
		Message message = new Message();
		message.what = ManagerHandlerThread.MANAGER_MSG_STOP_PLAY;
		message.obj = stream;
		mHandlerThread.sendMessageOnLooperPrepared(message);
		return 0;
	}

	/**
	 * Tolerates a null stream, since the message object is passed through unchecked.
	 */
	final void stopPlayAsync(BFStream stream) {
		if (stream != null) {
			stream.destoryStream();
		}
	}

	/**
	 * Registered on each stream by startDownloadAsync.
	 */
	private BFStream.StreamMessageListener mManagerDownloadListener = new BFStream.StreamMessageListener() {

		@Override
		public void onStreamError(BFStream stream, int errorDef) {
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadError(stream, errorDef);
			}
			stopDownload(stream);
		}

		@Override
		public void onDownloading(final BFStream stream) {
			if (stream.getStreamStoreMode() == 0) {
				Video video = stream.getVideo();

				if (!mVideoList.contains(video)) {
					mVideoList.add(video);
				}
			}

			if (mDownloadListener != null) {
				mDownloadListener.onDownloadEvent(stream,
						EVENT_DOWNLOAD_STARTED);
			}
		}

		@Override
		public void onDownloadFailed(final BFStream stream) {
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadError(stream, ERROR_CREATE_DOWNLOAD_FAILED);
			}
			stopDownload(stream);
		}

		@Override
		public void onDownloadCompleted(final BFStream stream) {
			stopDownload(stream);

			if (mHandlerThread != null) {
				mHandlerThread
						.sendMessageOnLooperPrepared(ManagerHandlerThread.MANAGER_MSG_SCAN_LOCAL_VIDEOS);
			}

			if (mDownloadListener != null) {
				mDownloadListener.onDownloadEvent(stream,
						EVENT_DOWNLOAD_COMPLETED);
			}
		}

		@Override
		public void onDownloadSizeChanged(final BFStream stream) {
			if (mDownloadListener != null) {
				mDownloadListener.onDownloadEvent(stream,
						EVENT_DOWNLOAD_DOWNLOAD_SIZE_CHANGED);
			}
		}

	};

	/**
	 * Registered on each stream by startPlayAsync.
	 */
	private BFStream.StreamMessageListener mManagerPlayListener = new BFStream.StreamMessageListener() {

		@Override
		public void onStreamError(BFStream stream, int errorDef) {
			if (mPlayListener != null) {
				mPlayListener.onPlayError(stream, errorDef);
			}

			stopPlay(stream);
		}

		@Override
		public void onDownloading(final BFStream stream) {
			// Starts playback once, on the first downloading callback while still IDLE.
			// EVENT_PLAY_STARTED is sent only when startPlay succeeded, and the raw return value
			// goes out without mapping through getErrorCode.
			if (stream.getPlayState() == BFStream.StreamPlayState.IDLE) {
				int ret = stream.startPlay();
				if (ret != 0) {
					if (mPlayListener != null) {
						mPlayListener.onPlayError(stream, ret);
					}
					return;
				}

				if (mPlayListener != null) {
					mPlayListener.onPlayEvent(stream, EVENT_PLAY_STARTED);
				}
			}
		}

		@Override
		public void onDownloadFailed(final BFStream stream) {
			if (mPlayListener != null) {
				mPlayListener.onPlayError(stream, ERROR_CREATE_DOWNLOAD_FAILED);
			}
			stopPlay(stream);
		}

		@Override
		public void onDownloadCompleted(final BFStream stream) {
			if (stream.getPlayState() == BFStream.StreamPlayState.IDLE) {
				int ret = stream.stopDownload();
				if (ret != 0 && mPlayListener != null) {
					mPlayListener.onPlayError(stream, ret);
				} else {
					ret = stream.startPlay();
					if (ret != 0 && mPlayListener != null) {
						mPlayListener.onPlayError(stream, ret);
					} else {
						if (mPlayListener != null) {
							mPlayListener.onPlayEvent(stream,
									EVENT_PLAY_STARTED);
						}
					}
				}
			}
		}

		@Override
		public void onDownloadSizeChanged(final BFStream stream) {

		}
	};

	public void stopAllDownloadingTask() {

	}

	@Override
	public void onInitSuccess() {
		Log.d(TAG, "onInitSuccess");

		mHandlerThread
				.sendMessageOnLooperPrepared(ManagerHandlerThread.MANAGER_MSG_SCAN_LOCAL_VIDEOS);
	}

	@Override
	public void onInitFailed(int error) {

	}

	/**
	 * Holds a single listener, so a later registration replaces an earlier one.
	 */
	public void registDownloadListener(DownloadListener listener) {
		mDownloadListener = listener;
	}

	public void unregistDownloadListener() {
		mDownloadListener = null;
	}

	public void registPlayListener(PlayListener listener) {
		mPlayListener = listener;
	}

	public void unregistPlayListener() {
		mPlayListener = null;
	}

	public String getLocalPlayUrl(BFStream stream) {
		return stream.getStreamUrl();
	}

	public void startMediaCenter() {
		MediaCenter.startP2p();
	}

	public void stopMediaCenter() {
		stopAllDownloadingTask();
		MediaCenter.stopP2P();
	}

	public void startAllPendingDownloadTask() {

	}

	/**
	 * Does nothing if the media center was never obtained.
	 */
	public void enableUpload(boolean allowUpload) {
		if (mMediaCenter != null) {
			mMediaCenter.SetEnableUpload(allowUpload);
		}
	}

	private NetVideo createNetVideo(String url, String savePath,
			Video.VideoListener listener) {
		return new NetVideo(url, savePath, listener);
	}

	// create video by url.
	public Video createVideo(String url, String savePath, Video.VideoListener listener) {
		Video video = getVideoFromList(url);

		if (video != null) {
			listener.onVideoPrepared(video);
			return video;
		}

		return createNetVideo(url, savePath, listener);
	}

	/**
	 * Releases only videos not held in mVideoList, so listed local videos stay usable; null is
	 * ignored.
	 */
	public void destoryVideo(Video video) {
		if (video != null) {
			if (!mVideoList.contains(video)) {
				video.release();
			}
		}
	}

	/**
	 * Play with store mode 1 builds a new stream from the handle chosen by definition. Play with
	 * store mode 0 returns the first completed local stream whose definition matches. Any other
	 * type with a store mode other than 1 reuses a matching local stream whatever its progress,
	 * otherwise it builds a new stream. Other combinations return null. Example: a download
	 * request in mode 0 for a definition with no local stream falls through to a new BFStream.
	 */
	public BFStream getStream(Video video, String expectedDefinition,
			StreamType streamType, int streamStoreMode) {
		BFStream ret = null;

		if (streamType == StreamType.STREAM_FOR_PLAY) {
			if (streamStoreMode == 1) {
				int handle = getStreamInfoHandleByDefinition(video,
						expectedDefinition);

				if (handle == 0) {
					ret = null;
				} else {
					MediaCenter.StreamInfo info = mMediaCenter
							.getStreamInfo(handle);
					if (info == null) {
						ret = null;
					} else {
						ret = new BFStream(video, handle, info, streamStoreMode);
					}
				}

			} else if (streamStoreMode == 0) {
				for (BFStream stream : video.getLocalStreamList()) {
					if (stream.getCurrentDefinition().equals(
							expectedDefinition)) {
						if (stream.isDownloadCompleted()) {
							ret = stream;
							break;
						}
					}
				}
			}
		} else {
			if (streamStoreMode != 1) {
				for (BFStream stream : video.getLocalStreamList()) {
					if (stream.getCurrentDefinition().equals(
							expectedDefinition)) {
						return stream;
					}
				}

				int handle = getStreamInfoHandleByDefinition(video,
						expectedDefinition);

				if (handle == 0) {
					return null;
				}

				MediaCenter.StreamInfo info = mMediaCenter
						.getStreamInfo(handle);
				if (info == null) {
					ret = null;
				} else {
					ret = new BFStream(video, handle, info, streamStoreMode);
				}
			}
		}
		return ret;
	}

	/**
	 * Returns 0 for a null video or a null or empty handle array, and 0 means none to getStream.
	 * Each handle's StreamInfo is queried in turn, and the first one whose definition equals the
	 * argument wins; a null or empty definition never matches. Example: for handles {11,12,13}
	 * with no match, HIGHER yields 13 and lOWER yields 11.
	 */
	private int getStreamInfoHandleByDefinition(Video video, String definition) {
		int ret = 0;
		int[] handles = null;

		if (video == null) {
			return 0;
		}

		handles = video.getStreamInfoHandles();

		if (handles == null) {
			return 0;
		} else if (handles.length == 0) {
			return 0;
		}

		for (int i = 0; i < handles.length; i++) {
			MediaCenter.StreamInfo streamInfo = mMediaCenter.getStreamInfo(handles[i]);
			if (definition != null && !definition.equals("")
					&& definition.equals(streamInfo.definition)) {
				ret = streamInfo.StreamInfoHandle;
				break;
			}
		}

		if (ret == 0) {
			if (mDefinitionMode == ExpectedDefinitionMode.HIGHER) {
				ret = handles[handles.length - 1];
			} else {
				ret = handles[0];
			}
		}

		return ret;
	}

	/**
	 * Queues the release message, then drops the thread reference and the singleton so the next
	 * getInstance builds a new manager. A second call finds mHandlerThread null and does nothing.
	 * Messages posted before RELEASE are handled before it.
	 */
	public void release() {
		if (mHandlerThread != null) {
			mHandlerThread
					.sendMessageOnLooperPrepared(ManagerHandlerThread.MANAGER_MSG_RELEASE);
			mHandlerThread = null;
			mVideoManager = null;
		}
	}

	/**
	 * Runs on the looper thread. The list is cleared first, so entries appended by onDownloading
	 * are replaced by LocalVideo objects built from each media-center handle. The media count is
	 * read again on every iteration.
	 */
	final void scanLocalVideos() {
		Log.d(TAG, "mMediaCenter.getMediaCount() : "
				+ mMediaCenter.getMediaCount());
		mVideoList.clear();

		for (int i = 0; i < mMediaCenter.getMediaCount(); i++) {
			int handle = mMediaCenter.getLocalMediaInfoHandle(i);
			Log.d(TAG, "mediaHandle:" + handle);
			LocalVideo video = new LocalVideo(handle, mVideoManager);
			mVideoList.add(video);
		}
	}

	/**
	 * Returns the live list itself; callers iterate copy-on-write snapshots.
	 */
	public CopyOnWriteArrayList<Video> getLocalVideoList() {
		return mVideoList;
	}

	public void registLocalVideoListener(LocalVideoListener listener) {
		mVideoListener = listener;
	}

	public void unregistLocalVideoListener() {
		mVideoListener = null;
	}

	/**
	 * Reads the thread field once into a local before posting.
	 */
	public void removeLocalVideo(String url) {
		Message message = new Message();
		ManagerHandlerThread thread = mHandlerThread;
		message.what = ManagerHandlerThread.MANAGER_MSG_REMOVE_VIDEO;
		message.obj = url;
		thread.sendMessageOnLooperPrepared(message);
	}

	/**
	 * An unknown url does nothing, and no listener is called. For a match, every busy stream of
	 * that url is destroyed and unlisted, then the media is removed from the media center by
	 * handle, the video is released and the listener gets the live list.
	 */
	final void removeLocalVideoAsync(String url) {
		Video video = popLocalVideoFromList(url);
		int mediaHandle;

		if (video != null) {
			// j is decremented after each removal because the later entries shift down one index.
			for (int j = 0; j < mBusyList.size(); j++) {
				BFStream stream = mBusyList.get(j);
				if (stream.getVideo().getUrl().equals(url)) {
					stream.destoryStream();
					mBusyList.remove(stream);
					j--;
				}
			}
			mediaHandle = video.getMediaHandle();
			mMediaCenter.removeLocalVideo(mediaHandle);
			video.release();
			if (mVideoListener != null) {
				mVideoListener.onChanged(mVideoList);
			}
		}
	}

	/**
	 * Returns null when no media center has been obtained.
	 */
	public MediaCenter.StreamInfo getStreamInfo(int streamInfoHandle) {
		return mMediaCenter != null ? mMediaCenter
				.getStreamInfo(streamInfoHandle) : null;
	}

	/**
	 * Null after release. Once the thread is started, HandlerThread.getLooper blocks until the
	 * looper exists.
	 */
	public Looper getAsyncLooper() {
		return mHandlerThread != null ? mHandlerThread.getLooper() : null;
	}

	/**
	 * Maps negative media-center codes to the 1000 range; for example, -11 becomes
	 * ERROR_NOT_ENOUGH_SPACE (1008). Any unlisted code, such as -7, -9 or a positive value, yields
	 * 0, the same value as ERROR_NO_ERROR.
	 */
	private int getErrorCode(int P2PErrorCode) {
		int ret = 0;

		switch (P2PErrorCode) {
		case -1:
			ret = ERROR_MEDIA_CENTER_INIT_FAILED;
			break;

		case -2:
			ret = ERROR_MEDIA_CENTER_INVALID_PARAM;
			break;

		case -3:
			ret = ERROR_MEDIA_CENTER_INVALID_HANDLE;
			break;

		case -4:
			ret = ERROR_MEDIA_CENTER_INIT_ERROR;
			break;

		case -5:
			ret = ERROR_PORT_BIND_FAILED;
			break;

		case -6:
			ret = ERROR_INVALID_STREAM_ID;
			break;

		case -8:
			ret = ERROR_GENERATE_URL_FAILED;
			break;

		case -10:
			ret = ERROR_INVALID_URL;
			break;

		case -11:
			ret = ERROR_NOT_ENOUGH_SPACE;
			break;

		case -12:
			ret = ERROR_FILE_IO_ERROR;
			break;

		case -13:
			ret = ERROR_ALLOC_MEMORY_FAILED;
			break;

		default:
			break;
		}

		return ret;
	}

	/**
	 * Affects only later stream lookups, not streams that already exist.
	 */
	public void setExpectedDefinitionMode(ExpectedDefinitionMode mode) {
		mDefinitionMode = mode;
	}

	/**
	 * An inner class, so its callback can run the outer manager's Async methods on the looper
	 * thread.
	 */
	class ManagerHandlerThread extends HandlerThread {
		private static final int MANAGER_MSG_START_PLAY = 1001;
		private static final int MANAGER_MSG_STOP_PLAY = 1002;
		private static final int MANAGER_MSG_SCAN_LOCAL_VIDEOS = 1003;
		private static final int MANAGER_MSG_START_DOWNLOAD = 1004;
		private static final int MANAGER_MSG_STOP_DOWNLOAD = 1005;
		private static final int MANAGER_MSG_REMOVE_VIDEO = 1006;
		private static final int MANAGER_MSG_RELEASE = 1000;

		private Handler handler = null;
		/**
		 * Holds messages posted before the looper exists; these are replayed in posting order by
		 * onLooperPrepared.
		 */
		private List<Message> mList = new ArrayList<Message>();
		private boolean isLooperPrepared = false;

		public ManagerHandlerThread(String name, int priority) {
			super(name, priority);
		}

		@Override
		protected void onLooperPrepared() {
			synchronized (this) {
				handler = new Handler(getLooper(), mCallback);

				for (Message msg : mList) {
					handler.sendMessage(msg);
				}
				mList.clear();

				isLooperPrepared = true;
			}

			super.onLooperPrepared();
		}

		/**
		 * Convenience overload for messages that carry only a what code and no object.
		 */
		void sendMessageOnLooperPrepared(int msgWhat) {
			Message message = new Message();
			message.what = msgWhat;
			sendMessageOnLooperPrepared(message);
		}

		/**
		 * Until onLooperPrepared runs, the handler is null, so messages are buffered in mList and
		 * replayed in order; once isLooperPrepared is set they go straight to the handler. Both
		 * the flag and mList are guarded by this thread object's lock, since the caller's thread
		 * and the looper thread touch them.
		 */
		void sendMessageOnLooperPrepared(Message message) {
			synchronized (this) {
				if (isLooperPrepared) {
					handler.sendMessage(message);
				} else {
					mList.add(message);
				}
			}
		}

		/**
		 * Each case casts obj to the type its sender posted. Returning false lets
		 * Handler.handleMessage run as well, which does nothing for a plain Handler.
		 */
		private Handler.Callback mCallback = new Handler.Callback() {

			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				Log.d(TAG, "msg.what " + msg.what);
				switch (msg.what) {
				case MANAGER_MSG_START_PLAY:
					BFStream stream = (BFStream) msg.obj;
					startPlayAsync(stream);
					break;
				case MANAGER_MSG_STOP_PLAY:
					BFStream stream1 = (BFStream) msg.obj;
					stopPlayAsync(stream1);
					break;
				case MANAGER_MSG_SCAN_LOCAL_VIDEOS:
					Log.d(TAG, "MANAGER_MSG_SCAN_LOCAL_VIDEOS");
					scanLocalVideos();
					// Notifies on the looper thread with the live list after the rebuild.
					if (mVideoListener != null) {
						mVideoListener.onChanged(mVideoList);
					}
					break;
				case MANAGER_MSG_START_DOWNLOAD:
					BFStream downloadStream = (BFStream) msg.obj;
					startDownloadAsync(downloadStream);
					break;
				case MANAGER_MSG_STOP_DOWNLOAD:
					BFStream stopStream = (BFStream) msg.obj;
					stopDownloadAsync(stopStream);
					break;
				case MANAGER_MSG_REMOVE_VIDEO:
					String url = (String) msg.obj;
					removeLocalVideoAsync(url);
					break;
				case MANAGER_MSG_RELEASE:
					// quitSafely, available on JELLY_BEAN_MR2 and later, lets messages already due
					// finish; quit on older versions discards the rest of the queue.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
						quitSafely();
					} else {
						quit();
					}
					break;
				default:
					break;
				}

				return false;
			}
		};
	}

}
