/*
 * A live-stream P2P task. The constructor creates a native live task with a 20 MiB (20,971,520
 * bytes) segmented file cache. startStream, called from BfP2pTask.taskStart, opens a local stream
 * port. The query overrides return fixed values.
 */
package bf.cloud.android.modules.bfp2p;

import android.util.Log;

public class BfP2pLiveTask extends BfP2pTask{
	
	public BfP2pLiveTask(String url) {
		mBfP2pCenter = BfP2pCenter.getInstance();
		int cacheSize = 1024*1024*20;
		int cacheType = BfP2pTask.BFP2P_TASK_CACHE_FILE_SEGMENT;
		
		// Registering hooks this task into every task's callbacks; onStateChanged filters them by
		// mTask.
		mBfP2pCenter.registTaskStateListener(this);
		mTask = mBfP2pCenter.liveTaskCreate(url, cacheSize, cacheType);
		mState = BfP2pTaskState.IDLE;
	}
	
	@Override
	protected void startStream() {
		Log.d(TAG, "startStream mport:" + mPort);
		int ret ;
		if(mState == BfP2pTaskState.TASK_STARTING) {
			mState = BfP2pTaskState.STREAM_STARTING;
			// Up to 50 ports are tried with a growing step: from 8080 the tries are 8080, 8081,
			// 8083, 8086, and so on, and above 65400 the port resets to 8080+2i.
			for(int i=0; i<50; i++) {
				if(mPort > 65400) {
					mPort = 8080+i;
				}
				mPort += i;
				ret = mBfP2pCenter.liveStreamStart(mTask, mPort);
				if(ret == 0) {
					mState = BfP2pTaskState.STREAM_STARTED;
					if(mTaskListner != null) {
						mTaskListner.onTaskStreamReady();
					}
					break;
				}
			}
			// Still STREAM_STARTING means no port worked; taskStop stops the native task and
			// returns to IDLE before the error is reported.
			if(mState == BfP2pTaskState.STREAM_STARTING) {
				Log.d(TAG, "liveStreamStart failed on all ports");
				taskStop();
				if(mTaskListner != null) {
					mTaskListner.onTaskError();
				}
			}
		} else {
			Log.d(TAG, "mState is not idle");
		}
	}

	@Override
	protected int stopStream() {
		return mBfP2pCenter.liveStreamStop(mTask);
	}

	@Override
	public long taskGetCacheSize() {
		return 0;
	}

	@Override
	public String taskGetGcid() {
		return null;
	}

	@Override
	public int taskGetDownloadSpeed() {
		return 0;
	}

	@Override
	public long taskGetDownloadedSize() {
		return 0;
	}

	@Override
	public long taskGetHeadSize() {
		return 0;
	}

	@Override
	public int taskGetType() {
		return 0;
	}

	@Override
	public void taskSetDownloadSpeedLimit(int limit) {
	}

	@Override
	public int taskGetCacheType() {
		return 0;
	}

}
