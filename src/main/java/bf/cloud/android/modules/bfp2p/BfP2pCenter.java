/*
 * Starts and stops a native P2P engine and passes its task state changes on to listeners. startP2p
 * loads the two native libraries, starts one background HandlerThread and posts an INIT message.
 * Messages posted before that thread's looper is ready are held in a list and flushed in order
 * once it is. Engine startup and shutdown run only on that thread and update the shared static
 * mP2pState, which startP2p reads to decide whether to post INIT again. Task operations are native
 * instance methods reached through the getInstance singleton, and taskStateCallback passes each
 * state change to every registered TaskStateListener.
 */
package bf.cloud.android.modules.bfp2p;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import bf.cloud.android.base.BFYConst;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BfP2pCenter {
	
	public static enum BfP2pState {
		NOT_INIT(0), INITED(1);
		
		private int state = 0;
		BfP2pState(int state) {
			this.state = state;
		}
	}

	private final static String TAG = BfP2pCenter.class.getSimpleName();
	
	private static BfP2pCenter mInstance = null;
	private static BfP2pHandlerThread mP2pHandlerThread = null;
	static BfP2pState mP2pState = BfP2pState.NOT_INIT;
	private static CopyOnWriteArrayList<BfP2pCenter.TaskStateListener> mListeners;

	static {
		mListeners = new CopyOnWriteArrayList<BfP2pCenter.TaskStateListener>();
	}


	private BfP2pCenter(){
	}

	/**
	 * Lazily creates the single instance under the class lock; the instance carries no state of
	 * its own because every field is static.
	 */
	public static BfP2pCenter getInstance(){
		synchronized (BfP2pCenter.class) {
			if(mInstance == null) {
				mInstance = new BfP2pCenter();
			}
		}
		return mInstance;
	}
	
	public static void setParams() {
		
	}

	/**
	 * The libraries are loaded and the thread started only on the first call. A library load
	 * failure is printed and ignored, so the thread still starts. INIT is posted again on any
	 * later call while the state is NOT_INIT, for example after a failed startUp or after stopP2p.
	 */
	public static void startP2p(){
		if(mP2pHandlerThread == null) {
			try {
				System.loadLibrary("bfp2p");
				System.loadLibrary("nativebfp2p");
			} catch(UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
			mP2pHandlerThread = new BfP2pHandlerThread(TAG, Process.THREAD_PRIORITY_FOREGROUND);
			mP2pHandlerThread.start();
		}
		if(mP2pHandlerThread != null && mP2pState == BfP2pState.NOT_INIT) {
			mP2pHandlerThread.sendMessageOnLooperPrepared(BfP2pHandlerThread.INIT_BFP2P);
		}
	}
	
	/**
	 * Requires startP2p to have run first, since it uses the thread created there; UNINIT runs
	 * shutdown on that thread and resets the state to NOT_INIT.
	 */
	public void stopP2p() {
		mP2pHandlerThread.sendMessageOnLooperPrepared(BfP2pHandlerThread.UNINIT_BFP2P);
	}
	
	public native int liveTaskCreate(String url, int cacheSize, int cacheType);

	public native int taskStart(int task);

	public native int liveStreamStart(int task, int port);

	public void registTaskStateListener(BfP2pCenter.TaskStateListener listener) {
		mListeners.add(listener);
	}
	
	public void unregistTaskStateListener(BfP2pCenter.TaskStateListener listener) {
		mListeners.remove(listener);
	}
	
	public native int vodTaskCreate(String url, int playMode, long cacheSize, int cacheType, int taskType);

	public native int vodStreamStart(int task, int port);

	public native int vodSetStreamPlayTime(int task, int playTime);
	
	public native int taskStop(int task);
	
	public native int vodStreamStop(int task);
	
	public native int liveStreamStop(int task);
	
	public native void taskDestory(int task);

	/********************底层回调接口************************/
	static native int startUp(String cookie_path, String res_path, int maxTaskCount);

	static native void shutdown();

	/**
	 * Every listener receives every task's changes and must filter by task id itself, as
	 * BfP2pTask.onStateChanged does; the copy-on-write list lets listeners register or unregister
	 * while this loop iterates.
	 */
	public static void taskStateCallback(int task, int oldStatus, int newStatus, int code) {
		for(TaskStateListener listener : mListeners) {
			listener.onStateChanged(task, oldStatus, newStatus, code);
		}
	}
	
	public interface TaskStateListener {
		void onStateChanged(int task, int oldStatus, int newStatus, int errorCode);
	}
	
	static class BfP2pHandlerThread extends HandlerThread{

		private static final int INIT_BFP2P = 1;
		private static final int UNINIT_BFP2P = 2;
		
		private Handler handler = null;
		/**
		 * Holds messages sent while handler is still null, because the Handler can only be built
		 * once the looper exists.
		 */
		private List<Message> mList = new ArrayList<Message>();
		private boolean mIsLooperPrepared = false;
		
		private Handler.Callback callback = new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what) {
				case INIT_BFP2P:
					// A repeated INIT after a successful start is consumed without calling startUp
					// again.
					if(mP2pState == BfP2pState.INITED) {
						return true;
					}
					// The same directory is passed as both cookie and resource path, with 2 as
					// maxTaskCount; only a return of 0 counts as initialised.
					int ret = startUp(BFYConst.BF_P2P_USE_PATH, BFYConst.BF_P2P_USE_PATH, 2);
					if(ret == 0) {
						mP2pState = BfP2pState.INITED;
					} else {
						mP2pState = BfP2pState.NOT_INIT;
					}
					break;
				case UNINIT_BFP2P:
					shutdown();
					mP2pState = BfP2pState.NOT_INIT;
					break;
				}
				// Returning false lets Handler fall through to its own handleMessage, which does
				// nothing by default.
				return false;
			}
		};
		
		public BfP2pHandlerThread(String name, int priority) {
			super(name, priority);
		}
		
		@Override
		protected void onLooperPrepared() {
			synchronized (this) {
			handler = new Handler(getLooper(), callback);
			for(Message msg : mList) {
				handler.sendMessage(msg);
			}
			mList.clear();
			// Set only after the queue is flushed, so queued messages keep their order ahead of
			// new ones. The flag and list are guarded by this thread object's lock, so a message
			// sent from another thread during the flush waits and is not lost.
			mIsLooperPrepared = true;
			}
			super.onLooperPrepared();
		}
		
		/**
		 * Callable from any thread; each call builds a fresh Message carrying only the what code.
		 */
		public synchronized void sendMessageOnLooperPrepared(int what) {
			Message msg = new Message();
			msg.what = what;
			if(mIsLooperPrepared) {
				handler.sendMessage(msg);
			} else {
				mList.add(msg);
			}
		}
	}
}
