/*
 * A VOD P2P task. The constructor creates a native VOD task in HLS play mode with a 20 MiB memory
 * cache. startStream binds a local stream port with the same retry sequence as the live task,
 * using vodStreamStart. setPlayTime passes a play position to the native stream, and the other
 * query overrides return fixed values.
 */
package bf.cloud.android.modules.bfp2p;

import android.util.Log;

public class BfP2pVodTask extends BfP2pTask{
	
	public BfP2pVodTask(String url) {
		mBfP2pCenter = BfP2pCenter.getInstance();
		long cacheSize = 1024*1024*20;
		int cacheType = BfP2pTask.BFP2P_TASK_CACHE_MEMORY;
		int playMode = BfP2pTask.BFP2P_PLAY_HLS;
		int taskType = BfP2pTask.BFP2P_TASK_TYPE_VOD;
		
		mBfP2pCenter.registTaskStateListener(this);
		// The returned id is what onStateChanged matches and what every later native call for this
		// task uses.
		mTask = mBfP2pCenter.vodTaskCreate(url, playMode, cacheSize, cacheType, taskType);
		mState = BfP2pTaskState.IDLE;
	}
	
	public int setStreamPlayTime() {
		return 0;
	}
	
	@Override
	protected void startStream() {
		Log.d(TAG, "startStream mport:" + mPort);
		int ret ;
		if(mState == BfP2pTaskState.TASK_STARTING) {
			mState = BfP2pTaskState.STREAM_STARTING;
			// From 8080 the tries run 8080, 8081, 8083, 8086 and onward, each step one larger; a
			// port above 65400 resets to 8080+2i.
			for(int i=0; i<50; i++) {
				if(mPort > 65400) {
					mPort = 8080+i;
				}
				mPort += i;
				ret = mBfP2pCenter.vodStreamStart(mTask, mPort);
				if(ret == 0) {
					mState = BfP2pTaskState.STREAM_STARTED;
					if(mTaskListner != null) {
						mTaskListner.onTaskStreamReady();
					}
					break;
				}
			}
			// No port worked, so the native task is stopped and the state returns to IDLE before
			// onTaskError is sent.
			if(mState == BfP2pTaskState.STREAM_STARTING) {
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
		return mBfP2pCenter.vodStreamStop(mTask);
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

	@Override
	public long taskGetDownloadedSize() {
		return 0;
	}

	public int setPlayTime(int time) {
		return mBfP2pCenter.vodSetStreamPlayTime(mTask, time);
	}
}
