/*
 * Polls a local HTTP endpoint for peer-to-peer transfer statistics every five seconds and hands
 * the parsed per-task figures to one registered listener. start() creates a worker HandlerThread
 * and starts a repeating timer on mHandler, which runs on the looper of the thread that built this
 * object. Each tick forwards a fetch request to the worker, which downloads the JSON body.
 * parseData turns that body into Task objects plus two totals and posts the result back through
 * mHandler, so the listener is called on the original thread. stop() cancels the timer and asks
 * the worker to quit.
 */
package bf.cloud.android.modules.p2p;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.JsonReader;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class P2pDataDetail {

	static final String TAG = P2pDataDetail.class.getSimpleName();
	
	private static final String mServer = "http://127.0.0.1";
	private static final int mPort = 9090;
	
	P2pDataHandlerThread mHandlerThread = null;
	/**
	 * The timer tick also reads this flag, so the repeating cycle ends once stop() clears it; it
	 * also makes repeated start() or stop() calls do nothing.
	 */
	boolean mIsWorking = false;
	
	private static final int MSG_GET_DATA = 2000;
	
	Listener mListener = null;
	
	public P2pDataDetail() {
		Log.d(TAG, "P2pDataDetail");
	}
	
	public void start() {
		
		if (mIsWorking == false) {
			mIsWorking = true;
			
			if (mHandlerThread == null) {
				// A new worker is built after each stop(), because stop() nulls the field and a
				// Java thread cannot be started twice; the object's toString() is used as the
				// thread name.
				mHandlerThread = new P2pDataHandlerThread(toString(), 10);
			}
			mHandlerThread.start();
			
			// Fires the first tick at once; the handler schedules every later tick itself.
			mHandler.sendEmptyMessage(MSG_GET_DATA);
		}
	}
	
	public void stop() {
		
		if (mIsWorking) {
			mIsWorking = false;
			// Drops the pending delayed tick so no further fetches are requested.
			mHandler.removeMessages(MSG_GET_DATA);
			
			if (mHandlerThread != null) {
				// The worker quits from its own queue, after any fetch already queued ahead of
				// this message; nulling the reference lets a later start() build a fresh thread.
				mHandlerThread.sendMessageOnLooperPrepared(P2pDataHandlerThread.HANDLER_MSG_RELEASE);
				mHandlerThread = null;
			}
		}
	}
	
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs
	 * P2pDataDetail; that thread needs a looper, and both the timer and the listener calls run on
	 * it.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_DATA:
				if (mIsWorking && mHandlerThread != null) {
					// Right after start() the worker's looper may not exist yet, so the request
					// may be buffered rather than delivered.
					mHandlerThread.sendMessageOnLooperPrepared(P2pDataHandlerThread.HANDLER_MSG_GET_DATA);
					
					// Reschedules itself every 5000 ms, giving one fetch per tick for as long as
					// the detail is working.
					mHandler.sendEmptyMessageDelayed(MSG_GET_DATA, 5000);
				}
				break;
			}
			return false;
		}
	});
	
    /**
     * Worker thread that does the blocking HTTP fetch and the parsing away from the caller's
     * thread; messages sent before its looper exists are held in mList and replayed in order once
     * it does.
     */
    class P2pDataHandlerThread extends HandlerThread {

    	private static final int HANDLER_MSG_GET_DATA = 1000;
    	private static final int HANDLER_MSG_RELEASE = 1001;
    	
    	private Handler handler = null;
    	private List<Message> mList = new ArrayList<Message>();
    	private boolean isLooperPrepared = false;

		public P2pDataHandlerThread(String name, int priority) {
			super(name, priority);
		}

		/**
		 * Runs on the worker before it starts looping and holds the same lock as
		 * sendMessageOnLooperPrepared: it creates the handler, flushes buffered messages in
		 * arrival order, then sets the flag, so no message falls between buffer and handler.
		 */
		@Override
		protected synchronized void onLooperPrepared() {
			handler = new Handler(getLooper(), mCallback);

			for (Message msg : mList) {
				handler.sendMessage(msg);
			}
			mList.clear();

			isLooperPrepared = true;

			super.onLooperPrepared();
		}

		void sendMessageOnLooperPrepared(int what) {
			Message msg = new Message();
			msg.what = what;
			sendMessageOnLooperPrepared(msg);
		}

		synchronized void sendMessageOnLooperPrepared(Message msg) {
			// mList and isLooperPrepared are touched from both the caller thread and this thread
			// under the lock of this thread object.
			if (isLooperPrepared) {
				handler.sendMessage(msg);
			} else {
				mList.add(msg);
			}
		}

		private Handler.Callback mCallback = new Handler.Callback() {

			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				case HANDLER_MSG_GET_DATA:
					Log.d(TAG, "HANDLER_MSG_GET_DATA");
					try {
						URL url = new URL(mServer + ":" + mPort + "/" + "json");
						HttpURLConnection connection = (HttpURLConnection) url
								.openConnection();
						// The connect step is bounded at 500 ms; any failure, including a refused
						// connection, is printed, and that tick produces no listener call.
						connection.setConnectTimeout(500);
						connection.setDoInput(true);
						InputStream inputStream = connection.getInputStream();

						int cnt = 0;
						byte[] buffer = new byte[1024];
						StringBuilder sbStr = new StringBuilder();
						// Reads the whole body in 1024-byte chunks until end of stream, appending
						// each chunk as text.
						while ((cnt = inputStream.read(buffer)) != -1) {
							sbStr.append(new String(buffer, 0, cnt));
						}
						Log.d(TAG, sbStr.toString());
						parseData(sbStr.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				case HANDLER_MSG_RELEASE:
					// quitSafely exists from API level 18 and lets messages already due finish;
					// older platforms fall back to quit, which discards everything still queued.
					if (Build.VERSION.SDK_INT >= 18) {
						quitSafely();
					} else {
						quit();
					}
					break;
				}
				return false;
			}
		};
	}
    
	/************************************数据结构***********************************/
	public class Task {
		/**
		 * Plain holder filled by readTask; fields absent from the JSON keep these defaults, and
		 * each long[] in the range lists is a two-element pair as read by readRange.
		 */
		public long dl_limit = 0;
		public long download_pos = 0;
		public long download_speed = 0;
		public List<long[]> downloaded_ranges = new ArrayList<long[]>();
		public long downloaded_ratio = 0;
		public long file_size = 0;
		public String gcid = null;
		public List<long[]> overlap_download_ranges = new ArrayList<long[]>();
		public List<Long> stream_drag_pos = new ArrayList<Long>();
		public List<Long> stream_send_pos = new ArrayList<Long>();
		public int type = 0;
		public List<long[]> uploadable_ranges = new ArrayList<long[]>();
		public long urgent_end = 0;
		public long urgent_start = 0;
		public List<long[]> verified_ranges = new ArrayList<long[]>();
	}
	
	/************************************数据接口***********************************/
	final void parseData(String data) throws IOException {
		// The totals stay 0 when their keys are missing from the payload.
		long total_dl_limit = 0;
		long total_up_limit = 0;
		
		ByteArrayInputStream in = new ByteArrayInputStream(data.getBytes());
        JsonReader reader = new JsonReader(new InputStreamReader(in));
        
        List<Task> list = new ArrayList<P2pDataDetail.Task>();
        String name = null;
        try
        {
        	reader.beginObject();
        	while (reader.hasNext()) {
        		name = reader.nextName();
        		if (name.equals("tasks")) {
            		readTasks(reader, list);
            	}
        		else if(name.equals("total_dl_limit")) {
        			total_dl_limit = reader.nextLong();
        			Log.d(TAG, "" + total_dl_limit);
        		}
        		else if(name.equals("total_up_limit")) {
        			total_up_limit = reader.nextLong();
        			Log.d(TAG, "" + total_up_limit);
        		}
        		else {
        			// Unknown top-level keys are skipped, so extra fields from the server do not
        			// stop parsing.
        			reader.skipValue();
        		}
        	} 
        }
        catch (Exception e)
        {
        	// A malformed payload is only printed; the listener still receives whatever tasks were
        	// read before the error.
        	e.printStackTrace();
        } finally {
        	reader.close();
    	}
        
        final long tdl = total_dl_limit;
        final long tup = total_up_limit;
        // This runs on the worker thread, so delivery is posted to mHandler; mListener is read
        // only when the post runs, so unregistering before then suppresses delivery.
        mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onPerSecond(list, tdl, tup);
				}
			}
		});
    }
	
	/**
	 * Expects a flat JSON array of integers, such as [100, 200], and appends each one to array.
	 */
	private void readLongArray(JsonReader reader, List<Long> array) throws IOException {
		reader.beginArray();
        while (reader.hasNext()) {
            array.add(reader.nextLong());
        }
        reader.endArray();
	}
	
	private void readTasks(JsonReader reader,List<Task> tasks) throws IOException {
		reader.beginArray();
        while (reader.hasNext()) {
        	Task task = readTask(reader);
        	tasks.add(task);
        }
        reader.endArray();
	}
	
	/**
	 * Reads one task object key by key; keys may come in any order, and unknown keys are skipped.
	 */
	private Task readTask(JsonReader reader) throws IOException {
		String name = null;
	        
	    reader.beginObject();
		Task task = new Task();
		while (reader.hasNext()) {
	        name = reader.nextName();
	            if (name.equals("dl_limit")) {
	            	task.dl_limit = reader.nextLong();
	            }
	            else if (name.equals("download_pos")) {
	            	task.download_pos = reader.nextLong();
	            }
	            else if (name.equals("download_speed")) {
	            	task.download_speed = reader.nextLong();
	            }
	            else if (name.equals("downloaded_ranges")) {
	            	readRanges(reader, task.downloaded_ranges);
	            }
	            else if (name.equals("downloaded_ratio")) {
	            	task.downloaded_ratio = reader.nextLong();
	            }
	            else if (name.equals("file_size")) {
	            	task.file_size = reader.nextLong();
	            }
	            else if (name.equals("gcid")) {
	            	task.gcid = reader.nextString();
	            }
	            else if (name.equals("overlap_download_ranges")) {
	            	readRanges(reader, task.overlap_download_ranges);
	            }
	            else if (name.equals("stream_drag_pos")) {
	            	readLongArray(reader, task.stream_drag_pos);
	            }
	            else if (name.equals("stream_send_pos")) {
	            	readLongArray(reader, task.stream_send_pos);
	            }
	            else if (name.equals("type")) {
	            	task.type = reader.nextInt();
	            }
	            else if (name.equals("uploadable_ranges")) {
	            	readRanges(reader, task.uploadable_ranges);
	            }
	            else if (name.equals("urgent_end")) {
	            	task.urgent_end = reader.nextLong();
	            }
	            else if (name.equals("urgent_start")) {
	            	task.urgent_start = reader.nextLong();
	            }
	            else if (name.equals("verified_ranges")) {
	            	readRanges(reader, task.verified_ranges);
	            }
	            else 
				{
					reader.skipValue();
				}
	    }
	    reader.endObject();
		return task;
	}
	
	public void readRanges(JsonReader reader, List<long[]> ranges) throws IOException  {
		reader.beginArray();
        while (reader.hasNext()) {
        	long[] range = readRange(reader);
        	ranges.add(range);
        }
        reader.endArray();
	}
	
	/**
	 * Each range must be exactly a two-number array: [0, 1024] becomes {0, 1024}, while a third
	 * element makes endArray throw, which aborts the rest of parseData.
	 */
	public long[] readRange(JsonReader reader) throws IOException  {
		reader.beginArray();
        long[] range = new long[2];
        range[0] = reader.nextLong();
        range[1] = reader.nextLong();
        reader.endArray();
        
        return range;
	}
	
	
	/**
	 * Only one listener is held; registering another replaces it.
	 */
	public void registListener(Listener listener) {
		mListener = listener;
	}
	
	public void unregistListener() {
		mListener = null;
	}
	
	/************************************回调接口***********************************/
	public interface Listener {
		
		void onPerSecond(List<Task> taskList, long total_dl_limit, long total_up_limit);
	}
	
}
