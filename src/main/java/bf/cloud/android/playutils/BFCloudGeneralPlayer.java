/*
 * Runs a playback session through a bound VideoService. start() queues a start message on
 * mAsyncHandler, or parks it in mStoreMsg until the service connects. startAsync checks the
 * network and creates a Video; its prepared callback goes back through mAsyncHandler to open and
 * start a stream, and stream event 104 posts ready-to-play to mHandler. mHandler forwards events
 * and errors to the listeners and queues stop on completion. mState goes IDLE, STARTING, STARTED
 * and back to IDLE in stopAsync, and a StatInfo made on each start collects timings for the
 * abstract report methods.
 */
package bf.cloud.android.playutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import bf.cloud.android.base.BFYConst;
import bf.cloud.android.modules.p2p.BFStream;
import bf.cloud.android.modules.p2p.Video;
import bf.cloud.android.modules.stat.StatInfo;
import bf.cloud.android.utils.BFYNetworkUtil;
import bf.cloud.android.utils.BFYSysUtils;

public abstract class BFCloudGeneralPlayer extends GeneralPlayer implements
		VideoManager.PlayListener {

	/**
	 * Codes handled by mHandler (service ready, ready to play, completed, event, error) and by
	 * mAsyncHandler (info prepared, start, stop, decode mode); each handler switches only on its
	 * own set.
	 */
	private final static int MSG_VIDEO_SERVICE_READY = 5006;
	private final static int MSG_VIDEO_READY_TO_PLAY = 5007;
	private final static int MSG_VIDEO_COMPLETED = 5008;

	private final static int MSG_VIDEO_INFO_PREPARED = 5009;

	private final static int MSG_PLAYER_START = 5010;
	private final static int MSG_PLAYER_STOP = 5011;
	private final static int MSG_PLAYER_SET_DECODE_MODE = 5012;

	private final static int MSG_ON_EVENT = 5014;
	private final static int MSG_ON_ERROR = 5015;

	public static long baseTime;
	public static long time = 0L;

	protected Context mContext = null;// 上下文
	protected boolean mLowLatencyFlag = false;
	private boolean mForceStartFlag = false;
	private String mLocalPlayUrl = null;// 获取的通过VideoService获取的Url
	private boolean mIsFirstBuffering = false;// 是否是第一次Buffering
	protected StatInfo mStatInfo = null;// 统计用的类
	private boolean mIsSeeking = false;// 是否在seek

	boolean mIsDownload = false;

	protected String mCurrentDefinition = null;
	// 清晰度相关的参数
	BFStream mStream = null;
	/**
	 * Applied to every stream when it is obtained; setStreamDataMode also pushes it to a live
	 * stream.
	 */
	int mStreamDataMode = 4;// 读取模式
	DecodeMode mDecodeMode = BFYConst.DEFAULT_DECODE_MODE;

	private boolean mEnableUpload = false;// 是否允许p2p上传

	protected Video mVideo = null;// mVideo对象
	Handler mAsyncHandler = null;// 异步消息队列
	protected VideoService mVideoService = null;
	// ***********用户设置的希望播放的清晰度*********
	protected VideoManager.ExpectedDefinitionMode mExpectedDefinitionMode = VideoManager.ExpectedDefinitionMode.lOWER;
	// ********************播放上下文相关***********************
	private ServiceConnection mConnection = null;// VideoService连接
	/**
	 * Set by start() while mVideoService is still null; MSG_VIDEO_SERVICE_READY sends and clears
	 * it, and a later start() with the service present clears it instead.
	 */
	Message mStoreMsg = null;// 用来播放前期存储msg的消息
	// *******************播放相关重要的参数*****************
	protected BFYVideoInfo mBFYVideoInfo = null;// 视频的blockkey地址
	protected String mToken = "";// token验证参数

	/**
	 * Created with the looper of the constructing thread, so listener callbacks posted through
	 * sendEventToHandler or sendErrorToHandler run there whatever thread raised them.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_VIDEO_SERVICE_READY:
				if (mStoreMsg != null) {
					mAsyncHandler.sendMessage(mStoreMsg);
					mStoreMsg = null;
				}
				break;
			case MSG_VIDEO_COMPLETED:
				stop();
				break;
			case MSG_VIDEO_READY_TO_PLAY:
				sendEventToHandler(4007);
				break;
			case MSG_ON_EVENT:
				if (mPlayEventListener != null) {
					mPlayEventListener.onEvent(msg.arg1);
				}
				break;
			case MSG_ON_ERROR:
				if (mPlayErrorListener != null) {
					mPlayErrorListener.onError(msg.arg1);
				}
				// The error code stays in the stats, so stopAsync later skips its experience
				// report; each report method's own flag also keeps a report from going out twice
				// for one StatInfo.
				if (mStatInfo != null) {
					mStatInfo.errcode = msg.arg1;
				}
				reportPlayExperienceStatInfo();// 上报体验包
				reportPlayProcessStatInfo();
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Binding starts here, so playback cannot begin until onServiceConnected has set
	 * mVideoService.
	 */
	public BFCloudGeneralPlayer(final Context context) {
		mContext = context;
		init();
	}

	private void init() {
		mConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mVideoService = ((VideoService.VideoBinder) service)
						.getService();
				// The expected definition mode is pushed before readiness is announced, so it is
				// in place before any stored start message runs.
				mVideoService.setExpectedDefinitionMode(mExpectedDefinitionMode);
				mHandler.sendEmptyMessage(MSG_VIDEO_SERVICE_READY);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		};

		Intent intent = new Intent();
		intent.setClass(mContext, VideoService.class);
		// BIND_AUTO_CREATE creates the service if needed; this connection is the one unbound in
		// releaseAsync.
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

		// 异步消息里面不允许同时出现(特别是释放与查询)异常的情况
		mAsyncHandler = new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_VIDEO_INFO_PREPARED:
					Video tmp = (Video) msg.obj;
					// A Video that is no longer mVideo was replaced by a later start, or cleared
					// by a stop, while its query was running; it is destroyed and never played.
					if (tmp != mVideo) {
						// stop请求和start请求，先发stop后发start，然而stop查询慢start查询快，所以会出现这个异常
						mVideoService.destoryVideo(tmp);
						break;
					}

					if (mPlayEventListener != null)
						mPlayEventListener.onEvent(4012);
					
					// The two requests differ only in the final argument, chosen by whether this
					// is a download playback.
					if (mIsDownload)
						mStream = mVideoService
								.getStream(
										mVideo,
										mCurrentDefinition,
										VideoManager.StreamType.STREAM_FOR_PLAY,
										0);
					else
						mStream = mVideoService
								.getStream(
										mVideo,
										mCurrentDefinition,
										VideoManager.StreamType.STREAM_FOR_PLAY,
										1);
					if (mStream != null) {
						// The configured data mode is set before anything is read back; the
						// definition is then taken from the stream, replacing the one requested.
						mStream.setStreamDataMode(mStreamDataMode);
						mCurrentDefinition = mStream.getCurrentDefinition();
						if (mStatInfo != null) {
							mStatInfo.filetm = mStream.getDuration();
							// Only modes 0 and 2 map to pmode (0 to 0, 2 to 1); with the default
							// mode 4, pmode is left unchanged.
							switch (mStream.getStreamDataMode()) {
							case 0:
								mStatInfo.pmode = 0;
								break;
							case 2:
								mStatInfo.pmode = 1;
								break;
							default:
								break;
							}
						}
						mStream.setLowLatency(mLowLatencyFlag);
						// The stream later answers through onPlayEvent, where event 104 moves the
						// state to STARTED.
						mVideoService.startPlay(mStream);
					}
					break;
				case MSG_PLAYER_START:// 播放服务Start
					startAsync();
					break;
				case MSG_PLAYER_STOP:// 播放服务Stop
					stopAsync();
					break;
				case MSG_PLAYER_SET_DECODE_MODE:
					setDecodeModeAsync((DecodeMode) msg.obj);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Must run on mAsyncHandler after stop has set the state to IDLE; otherwise it throws. release()
	 * stops first, so it may be called while playing.
	 */
	final void releaseAsync() {
		// 不允许对已经release的播放器再次操作,否则丢回给app开发者的错误消息就可能处理不完全
		if (mState != GENERAL_STATE.IDLE) {
			throw new RuntimeException("release: mState is not idle");
		}
		// Pending messages are cleared before the listeners are nulled, so no event or error
		// queued earlier reaches the app after release.
		if (mHandler != null) {
			try {
				mHandler.removeCallbacksAndMessages(null);
			} catch (Exception e) {

			}
		}
		try {
			mVideoService.unregistPlayListener();
		} catch (Exception e) {

		}
		// mContext is nulled after unbinding; startAsync dereferences it, so a released instance
		// cannot be started again.
		mContext.unbindService(mConnection);
		mContext = null;
		mPlayEventListener = null;
		mPlayErrorListener = null;
	}

	final void sendErrorToHandler(int errCode) {
		Message msg = new Message();
		msg.what = MSG_ON_ERROR;
		msg.arg1 = errCode;
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	final void sendEventToHandler(int event) {
		Message msg = new Message();
		msg.what = MSG_ON_EVENT;
		msg.arg1 = event;
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

	private void setDecodeModeAsync(DecodeMode decodeMode) {
		mDecodeMode = decodeMode;
	}

	final void startAsync() {
		// A new StatInfo is made on every start, so all counters and report flags begin fresh for
		// each play.
		mState = GENERAL_STATE.STARTING;
		mStatInfo = new StatInfo();
		mStatInfo.sysTimeWhenStartClick = System
				.currentTimeMillis();
		// Setting the watching time now gives playtm a base even if the player is stopped before
		// playback shows.
		mStatInfo.sysTimeWhenStartWatching = System
				.currentTimeMillis();// 开始默认也给个初时值，防止出现pause直接stop情况引起playtm异常
		try {
			mStatInfo.uid = Settings.Secure.getString(
					mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}

		if (mVideoService != null) {
			mVideoService.registPlayListener(this);
		}

		// Simple-player path: network code 4 fails with 1014; code 2 fails with 1015 unless the
		// force flag is set, and the flag is used up. Otherwise the data source is played directly
		// and ready-to-play is posted, which emits event 4007.
		if (mIsSimplePlayer) {
			int network_stat = 0;
			try {
				network_stat = BFYNetworkUtil
						.detectNetwork(mContext.getApplicationContext());
			} catch (Exception e) {
				return;
			}
			if (network_stat == 4) {
				sendErrorToHandler(1014);
				mState = GENERAL_STATE.IDLE;
			} else if (network_stat == 2) {
				if (!mForceStartFlag) {
					sendErrorToHandler(1015);
					Log.d(TAG,
							"network is mobile, you must set setForceStartFlag(true)");
					mState = GENERAL_STATE.IDLE;
					return;
				}else {
					mForceStartFlag = false;
					mLocalPlayUrl = mDataSource;
					mHandler.sendEmptyMessage(MSG_VIDEO_READY_TO_PLAY);
				}
			} else {
				mLocalPlayUrl = mDataSource;
				mHandler.sendEmptyMessage(MSG_VIDEO_READY_TO_PLAY);
			}
		} else {
			// The network check and upload switch run under a lock on GeneralPlayer.class, shared
			// by every player instance.
			synchronized (GeneralPlayer.class) {
				if (!mIsDownload) {// 如果不是离线文件播放
					int network_stat = BFYNetworkUtil.detectNetwork(mContext);
					if (network_stat == 4) {
						sendErrorToHandler(1014);
						mState = GENERAL_STATE.IDLE;
						return;
					} else if (network_stat == 2) {
						if (!mForceStartFlag) {
							sendErrorToHandler(1015);
							Log.d(TAG,
									"network is mobile, you must set setForceStartFlag(true)");
							mState = GENERAL_STATE.IDLE;
							return;
						}
						mForceStartFlag = false;
						// On a mobile network, upload is turned off and the service is told, even
						// if the app had enabled it.
						mEnableUpload = false;// 移动网络关闭上传开关
						if (mVideoService != null) {
							mVideoService.enableUpload(mEnableUpload);
						}
					}
				}
			}
			// The force flag is cleared on every start, so a later start on a mobile network needs
			// setForceStartFlag(true) again.
			mForceStartFlag = false;
			mBFYVideoInfo = new BFYVideoInfo(mDataSource);
			// The new Video replaces mVideo at once; its prepared callback is matched against
			// mVideo in MSG_VIDEO_INFO_PREPARED.
			mVideo = mVideoService.createVideo(mDataSource, mToken,
					new Video.VideoListener() {
						@Override
						public void onQueryError(final Video video,
								final int errcode) {
							Log.d(TAG, "onQueryError error:" + errcode);
							mVideoService.destoryVideo(video);
							sendErrorToHandler(errcode);
							mStatInfo.stchflg = false;
						}

						@Override
						public void onVideoPrepared(Video video,
								int qfrom) {
							Message msg = new Message();
							msg.what = MSG_VIDEO_INFO_PREPARED;
							msg.obj = video;
							mAsyncHandler.sendMessage(msg);

							if (mStatInfo != null) {
								mStatInfo.stchflg = true;
								mStatInfo.qfrom = qfrom;
								// Query time is measured from the start click; for example, a
								// click at 1000 ms and preparation at 1350 ms give stchtm 350.
								mStatInfo.stchtm = (System
										.currentTimeMillis() - mStatInfo.sysTimeWhenStartClick);
								mStatInfo.sysTimeWhenQuerySuccess = System
										.currentTimeMillis();
							}
						}
					});
		}
	}

	final void stopAsync() {
		// Calling stop while IDLE does nothing, so repeated stops, or the stop inside release, do
		// no extra work.
		if (mState != GENERAL_STATE.IDLE) {// 防止对已经stop过的再次进行无用运作
			// The stream is stopped before its Video is destroyed.
			if (mStream != null) {
				mVideoService.stopPlay(mStream);
				mStream = null;
			}
			if (mVideo != null) {
				mVideoService.destoryVideo(mVideo);
				mVideo = null;
			}
			if (mIsFirstBuffering && mStatInfo != null) {// 还在等第一次buffer程序就stop了
				mStatInfo.fbufqtm = (System.currentTimeMillis() - mStatInfo.sysTimeWhenStartClick);
			}
			if (mStatInfo.sysTimeWhenStartWatching != 0) {
				// playtm is wall time since watching began, minus rebuffer and pause time: started
				// at 10000, stopped at 70000, with breaktm 5000 and pausetm 15000, gives 40000.
				mStatInfo.playtm = (System.currentTimeMillis() - mStatInfo.sysTimeWhenStartWatching);
				mStatInfo.playtm = mStatInfo.playtm - mStatInfo.breaktm
						- mStatInfo.pausetm;
				// Clearing the start time keeps a second stop from counting play time again.
				mStatInfo.sysTimeWhenStartWatching = 0;
			}
			// Sessions that ended in an error already sent their reports through MSG_ON_ERROR.
			if (mStatInfo.errcode == 0)
				reportPlayExperienceStatInfo();
			mState = GENERAL_STATE.IDLE;
		}
	}

	protected boolean canReportStatInfo() {
		return true;
	}

	@Override
	public void enableUpload(boolean enableUpload) {
		mEnableUpload = enableUpload;
		if (mVideoService != null) {
			mVideoService.enableUpload(mEnableUpload);
		}
	}

	@Override
	public boolean getIsDownload() {
		return mIsDownload;
	}

	@Override
	protected String getLocalPlayUrl() {
		return mLocalPlayUrl;
	}

	public int getStreamDataMode() {
		// A live stream's own mode takes priority over the stored setting.
		if (null != mStream)
			return mStream.getStreamDataMode();
		return mStreamDataMode;
	}

	@Override
	public String getVideoName() {
		if (null != mVideo)
			return mVideo.getVideoName();
		return null;
	}

	@Override
	public void onError(DecodeMode decomode, int errCode) {
		if (mStatInfo == null) {// 没有统计类拿什么来上报呀~~~
			Log.d(TAG, "there is no mStatInfo, so return");
			return;
		}
		// 1013 is recorded whatever decode mode or errCode was passed.
		mStatInfo.errcode = 1013;
		reportPlayExperienceStatInfo();
		reportPlayProcessStatInfo();
	}

	@Override
	public void onPlayError(BFStream stream, int errorCode) {
		mStatInfo.errcode = errorCode;
		sendErrorToHandler(errorCode);
		// The listener is notified first; the stop itself runs later on mAsyncHandler.
		stop();
	}

	@Override
	public void onPlayEvent(BFStream stream, int event) {
		// An event from a stream that is no longer current belongs to an abandoned play; that
		// stream is stopped, and the current mVideo is destroyed only when no play is in progress.
		if (stream != mStream) {
			mVideoService.stopPlay(stream);
			if (mVideo != null && mState == GENERAL_STATE.IDLE) {
				mVideoService.destoryVideo(mVideo);
				mVideo = null;
			}
		} else {
			switch (event) {
			// Event 104 is acted on only while STARTING; the stream's URL becomes the local play
			// URL. In any other state a stack trace is printed and nothing changes.
			case 104:
				if (mState == GENERAL_STATE.STARTING) {
					mState = GENERAL_STATE.STARTED;
					mLocalPlayUrl = stream.getStreamUrl();
					mHandler.sendEmptyMessage(MSG_VIDEO_READY_TO_PLAY);// 给出之后就开始播放了。。。
				} else {
					try {
						throw new Exception("STATE is inVailid");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onStateBufferEnd() {
		// Buffering that ends a seek is added to sekbuftm and ends the seek.
		if (mStatInfo.sysTimeWhenStartSeek != 0 && mIsSeeking) {
			mStatInfo.sekbuftm += (System.currentTimeMillis() - mStatInfo.sysTimeWhenStartSeek);
			mStatInfo.sysTimeWhenStartSeek = 0;
			mIsSeeking = false;
		}
		// Only rebuffering after the first buffer, and not during a seek, counts toward breaktm.
		if (mStatInfo.sysTimeWhenBufferingStart != 0 && !mIsFirstBuffering
				&& !mIsSeeking) {
			mStatInfo.breaktm += (System.currentTimeMillis() - mStatInfo.sysTimeWhenBufferingStart);
			mStatInfo.sysTimeWhenBufferingStart = 0;
		}
	}

	@Override
	public void onStateBuffering() {
		Log.d(TAG, "MediaPlyaerProxy onStateBuffering");
		// Buffering during a seek is not counted as a break; the first break after showing also
		// sets fstplaytm, the time from first frame to first stall.
		if (!mIsSeeking) {
			mStatInfo.breaktms++;
			mStatInfo.sysTimeWhenBufferingStart = System
					.currentTimeMillis();
			if (mStatInfo.sysTimeWhenStartShowing != 0) {// 只认为从显示后算缓冲
				mStatInfo.fstplaytm = (System.currentTimeMillis() - mStatInfo.sysTimeWhenStartShowing);
				mStatInfo.sysTimeWhenStartShowing = 0;
			}
		}
	}

	@Override
	public void onStateEnded() {
		Log.d(TAG, "MediaPlyaerProxy onStateEnded");
		mHandler.sendEmptyMessage(MSG_VIDEO_COMPLETED);
	}

	@Override
	public void onStatePreparing() {
		Log.d(TAG, "MediaPlyaerProxy onStatePreparing");
		if (mStatInfo != null) {
			mStatInfo.chttpflg = true;
			// chttptm is the time from query success to the player starting to prepare.
			mStatInfo.chttptm = (System.currentTimeMillis() - mStatInfo.sysTimeWhenQuerySuccess);
			mStatInfo.sysTimeWhenConnectLocalHttp = System
					.currentTimeMillis();
		}
		// Marks the first buffer so that onStateReady measures it and stopAsync can record a stop
		// that happened during it.
		mIsFirstBuffering = true;
	}

	@Override
	public void onStateReady() {
		Log.d(TAG, "MediaPlyaerProxy onStateReady");
		// Only the first ready after preparing counts: connected at 2000 ms and ready at 2800 ms
		// gives fstbuftm and fbuftm of 800, and the process report is sent.
		if (mIsFirstBuffering) {
			mStatInfo.fstbufflg = true;
			mStatInfo.fstbuftm = (System.currentTimeMillis() - mStatInfo.sysTimeWhenConnectLocalHttp);
			mStatInfo.sysTimeWhenStartShowing = System.currentTimeMillis();

			mIsFirstBuffering = false;
			mStatInfo.fbuftm = mStatInfo.fstbuftm;
			reportPlayProcessStatInfo();
		}
	}

	@Override
	public void pause() {
		// Only the pause statistics are updated; resume folds the elapsed time into pausetm.
		mStatInfo.pausetms++;
		mStatInfo.sysTimeWhenStartPause = System
				.currentTimeMillis();
	}

	protected void prepareBaseStatInfo(StatInfo statInfo) {
		// Both values are derived from the stored data-source URL; callers check mBFYVideoInfo for
		// null before this.
		statInfo.gcid = BFYSysUtils.getFidFromVk(mBFYVideoInfo.getUrl());
		statInfo.user = BFYSysUtils.getUidFromVk(mBFYVideoInfo.getUrl());
		// dcode is 1 for HARD, 0 for SOFT and 2 for MEDIAPLYAER; any other mode leaves it
		// unchanged.
		if (mDecodeMode == DecodeMode.HARD) {
			statInfo.dcode = 1;
		} else if (mDecodeMode == DecodeMode.SOFT) {
			statInfo.dcode = 0;
		} else if (mDecodeMode == DecodeMode.MEDIAPLYAER) {
			statInfo.dcode = 2;
		}
	}

	@Override
	public void release() {
		// Posting to mAsyncHandler runs release after any start or stop already queued; stopAsync
		// sets IDLE first, so the check in releaseAsync passes.
		mAsyncHandler.post(new Runnable() {

			@Override
			public void run() {
				stopAsync();
				releaseAsync();
			}
		});
	}

	protected abstract void reportPlayExperienceStatInfo();

	protected abstract void reportPlayProcessStatInfo();

	@Override
	public void resume() {
		if (mStatInfo.sysTimeWhenStartPause != 0) {
			mStatInfo.pausetm += (System.currentTimeMillis() - mStatInfo.sysTimeWhenStartPause);
			mStatInfo.sysTimeWhenStartPause = 0;
		}
	}

	@Override
	public void seekTo(int msec) {
		Log.d(TAG, "seekTo ms:" + msec);
		// Only seek statistics are recorded; onStateBuffering and onStateBufferEnd use mIsSeeking
		// to count the buffering as seek time.
		mIsSeeking = true;

		mStatInfo.sektms++;
		mStatInfo.sysTimeWhenStartSeek = System
				.currentTimeMillis();
	}

	@Override
	public void setDataSource(String url, String token) {
		// The new source and token are used on the next start.
		if ((url == null) || (token == null))
			throw new NullPointerException("url or token must not be null");
		mDataSource = url;
		mToken = token;
	}

	@Override
	public void setDecodeMode(DecodeMode decodeMode) {
		// Any pending start message is dropped before the decode mode change is queued.
		mAsyncHandler.removeMessages(MSG_PLAYER_START);
		Message msg = new Message();
		msg.what = MSG_PLAYER_SET_DECODE_MODE;
		msg.obj = decodeMode;
		mAsyncHandler.sendMessage(msg);
	}

	@Override
	public void setForceStartFlag(boolean forceStartFlag) {
		mForceStartFlag = forceStartFlag;
	}

	@Override
	public void setIsDownload(boolean isDownload) {
		mIsDownload = isDownload;
	}

	public void setStreamDataMode(int streamDataMode) {
		mStreamDataMode = streamDataMode;
		if (null != mStream)
			mStream.setStreamDataMode(mStreamDataMode);
	}

	@Override
	public void start() {
		// Start only works from IDLE; an earlier pending start is removed, so only one is queued.
		if (mState == GENERAL_STATE.IDLE) {
			mAsyncHandler.removeMessages(MSG_PLAYER_START);
			Message msg = new Message();
			msg.what = MSG_PLAYER_START;

			if (mVideoService == null) {// 此时Service还未准备好，存储起来以便在service准备好后取出
				mStoreMsg = msg;
			} else {
				mStoreMsg = null;
				mAsyncHandler.sendMessage(msg);
			}
		} else {
			Log.d(TAG, "mState is not idle");
		}
	}

	@Override
	public void stop() {
		// Queued behind any pending start, so a start followed by stop still ends in IDLE.
		mAsyncHandler.sendEmptyMessage(MSG_PLAYER_STOP);
	}
}
