/*
 * Base for the live and VOD P2P tasks, tracking one native task id and a four-step state.
 * taskStart moves IDLE to TASK_STARTING, starts the native task and calls the subclass
 * startStream, which binds a local port and reaches STREAM_STARTED. taskStop undoes whichever
 * steps were reached and returns to IDLE. The task listens to BfP2pCenter callbacks and stops
 * itself when its own task reports failure. It reports stream readiness or errors to one
 * BfP2pTaskListener, and getPlayUrl builds a loopback URL from the bound port.
 */
package bf.cloud.android.modules.bfp2p;

import android.os.Handler;
import android.util.Log;

public abstract class BfP2pTask implements BfP2pCenter.TaskStateListener{
	
	/**
	 * Status codes compared against newStatus in onStateChanged.
	 */
	public static final int BFP2P_TASK_IDLE = 0; 
	public static final int BFP2P_TASK_DOWNLOADING = 1;
	public static final int BFP2P_TASK_DOWNLOAD_COMPLETED = 2;
	public static final int BFP2P_TASK_FAILED = 3;
	
	public static final int BFP2P_PLAY_MP4 = 0;
	public static final int BFP2P_PLAY_FLV = 1;
	public static final int BFP2P_PLAY_HLS = 2;
	
	public static final int BFP2P_TASK_TYPE_VOD = 0;
	public static final int BFP2P_TASK_TYPE_PREDOWNLOAD = 1;
	public static final int BFP2P_TASK_TYPE_DOWNLOAD = 2;
	public static final int BFP2P_TASK_TYPE_LIVE = 3;
	
	public static final int BFP2P_TASK_CACHE_FILE_SEGMENT = 0;
	public static final int BFP2P_TASK_CACHE_FILE_SINGLE = 1;
	public static final int BFP2P_TASK_CACHE_MEMORY = 2;

	public final static String TAG = BfP2pTask.class.getSimpleName();
	
	public static enum BfP2pTaskState {
		IDLE(0), TASK_STARTING(1), STREAM_STARTING(2), STREAM_STARTED(3);
		
		private int state = 0;
		BfP2pTaskState(int state) {
			this.state = state;
		}
	}
	
	protected BfP2pTaskListener mTaskListner = null;
	protected BfP2pTaskState mState = BfP2pTaskState.IDLE;
	protected int mCacheType = BFP2P_TASK_CACHE_MEMORY;
	protected int mPlayMode = BFP2P_PLAY_HLS;
	protected int mPort = 8080;
	protected BfP2pCenter mBfP2pCenter = null;
	/**
	 * -1 means no native task; taskDestory resets to it, so a second destroy skips the native
	 * call.
	 */
	protected int mTask = -1;
	/**
	 * Built at construction, so it binds to the constructing thread's Looper, and construction
	 * fails on a thread without one.
	 */
	protected Handler mHandler = new Handler();
	
	public abstract int taskGetCacheType();
	public abstract int taskGetType();
	public abstract long taskGetCacheSize();
	public abstract long taskGetHeadSize();
	public abstract String taskGetGcid();
	public abstract long taskGetDownloadedSize();
	public abstract int taskGetDownloadSpeed();
	public abstract void taskSetDownloadSpeedLimit(int limit);
	protected abstract void startStream();
	protected abstract int stopStream();
	
	/**
	 * Runs only from IDLE; the native taskStart result is not checked, so startStream runs either
	 * way.
	 */
	public void taskStart() {
		if(mState != BfP2pTaskState.IDLE) {
			Log.d(TAG, "mState is not idle");
			return;
		}
		mState = BfP2pTaskState.TASK_STARTING;
		mBfP2pCenter.taskStart(mTask);
		startStream();
	}
	
	public void taskStop() {
		if(mState == BfP2pTaskState.IDLE) {
			return;
		}
		int ret = 0;
		// Before a stream exists, only the native task is stopped; once a stream is running, it is
		// stopped first and then the task.
		if(mState == BfP2pTaskState.TASK_STARTING || mState == BfP2pTaskState.STREAM_STARTING) {
			ret = mBfP2pCenter.taskStop(mTask);
		} else if(mState == BfP2pTaskState.STREAM_STARTED){
			ret = stopStream();
			Log.d(TAG, "stopStream ret:" + ret);
			ret = mBfP2pCenter.taskStop(mTask);
			Log.d(TAG, "taskStop ret:" + ret);
		}
		mState = BfP2pTaskState.IDLE;
	}
	
	public void taskDestory() {
		taskStop();
		if(mTask >= 0) {
			mBfP2pCenter.taskDestory(mTask);
			mTask = -1;
		}
	}
	
	public void registTaskListener(BfP2pTaskListener listener) {
		mTaskListner = listener;
	}
	
	public void unregistTaskListener() {
		mTaskListner = null;
	}
	
	@Override
	public void onStateChanged(int task, int oldStatus, int newStatus, int code) {
		Log.d(TAG, "onStateChanged oldStatus:" + oldStatus + "/newStatus:" + newStatus + "/code:" + code);
		// Callbacks arrive for every task the center knows, so ones for other task ids are
		// ignored.
		if(mTask != task) {
			return;
		}
		switch(newStatus) {
		case BFP2P_TASK_IDLE:
			break;
		case BFP2P_TASK_DOWNLOADING:
			break;
		case BFP2P_TASK_DOWNLOAD_COMPLETED:
			break;
		case BFP2P_TASK_FAILED:
			taskStop();
			break;
		default:
			break;
		}
	}
	
	public String getPlayUrl() {
		if(mPlayMode == BFP2P_PLAY_HLS) {
			return "http://127.0.0.1:" + mPort + "/test.m3u8";
		}else if(mPlayMode == BFP2P_PLAY_MP4) {
			return "http://127.0.0.1:" + mPort;
		}else{
			return "http://127.0.0.1:" + mPort;
		}
	}
	
	public interface BfP2pTaskListener {
		
		public void onTaskStreamReady();
		public void onTaskError();
	}
}
