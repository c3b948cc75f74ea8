/*
 * Joins a live comment (barrage) channel over UDP after asking an HTTP dispatch service which
 * server to use. start() raises the working flag and queues a dispatch request on a background
 * HandlerThread. A 200 reply is parsed into an ip/udpport pair, then a socket bound to local port
 * 8001 is created, a receive thread is started and a ping repeats every 45 seconds. Received
 * comment packets are posted to mHandler, which calls the registered listener. stop() clears the
 * shared working flag, closes the socket so the receive thread exits, and asks the HandlerThread
 * to quit.
 */
package bf.cloud.android.mxlbarrage;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UDP传输
 */
public class MxlBarrage {
	final static String TAG = MxlBarrage.class.getSimpleName();
	private final static int BARRAGE_MSG_ON_MESSAGE = 1000;
	
	BarrageListener mListener = null;
	BarrageHandlerThread mHandlerThread = null;
	BarrageDispatch mBarrageDispatch = null;
	Info mInfo = null;
	/**
	 * The dispatch host comes from the system property when set; it must include the scheme,
	 * because requestDispatch only appends ":port/livebulletscreen?gcid=...".
	 */
	private String mDispatchServer = System.getProperty("mxlbarrage.dispatch.server", "http://203.0.113.10");
	private int mDispatchPort = 80;
	String mGcid = null;
	DatagramSocket mSocket = null;
	/**
	 * Read by the sender, receive and ping threads. It stays true from start() until stop(), which
	 * socket-creation failure also calls.
	 */
	boolean mWorkingFlag = false;
	private boolean mIsPinging = false;
	private Thread mPingThread = null;
	
	public MxlBarrage(String gcid){
		mGcid = gcid;
	}
	
	/**
	 * Each call starts its own thread so the network work stays off the caller's thread. The
	 * message is silently dropped unless the working flag, socket and dispatch info are all set.
	 * The packet carries transaction id 0, the upload command, the packed gcid and the message
	 * bytes.
	 */
	public void sendMsg(final String msg){
		new Thread(){

			@Override
			public void run() {
				if(mWorkingFlag && mSocket != null && mInfo != null){
					try {
						
						byte[] gcid = MxlBarrage.this.localToNet(mGcid.getBytes());
						byte[] bytes = MxlBarrage.this.makeBytes(0, NetCommand.COMMAND_UPLOAD_DANMAKU, gcid, msg);
						InetAddress address = InetAddress.getByName(mInfo.ip);
						DatagramPacket sendPacket = new DatagramPacket(bytes, 0, bytes.length, address, mInfo.udpport);
						mSocket.send(sendPacket);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}.start();
	}
	
	/**
	 * Big-endian layout: 4-byte id, 1-byte command, 4-byte length, then the content. A 16-byte
	 * packed gcid therefore gives 9 + 16 = 25 bytes.
	 */
	private byte[] makeBytes(int tId, byte command, byte[] content){
		ByteBuffer buffer = ByteBuffer.allocate(9 + content.length);
		buffer.putInt(tId);
		buffer.put(command);
		buffer.putInt(content.length);
		buffer.put(content);
		buffer.rewind();
		byte[] bytes = new byte[buffer.capacity()];
		buffer.get(bytes, 0, buffer.capacity());
		return bytes;
	}

	/**
	 * Same header as the three-argument form, with a second length-prefixed field. The string is
	 * encoded with the platform default charset. A 16-byte gcid and a 5-byte message give 9 + 16 +
	 * 4 + 5 = 34 bytes.
	 */
	final byte[] makeBytes(int tId, byte command, byte[] gcid, String strContent){
		ByteBuffer buffer = ByteBuffer.allocate(9 + gcid.length + 4 + strContent.getBytes().length);
		buffer.putInt(tId);
		buffer.put(command);
		buffer.putInt(gcid.length);
		buffer.put(gcid);
		buffer.putInt(strContent.getBytes().length);
		buffer.put(strContent.getBytes());
		buffer.rewind();
		byte[] bytes = new byte[buffer.capacity()];
		buffer.get(bytes, 0, buffer.capacity());
		return bytes;
	}
	
	public void release(){
		
	}
	
	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}

	/**
	 * 开始接受弹幕
	 */
	public void start(){
		Log.d(TAG, "start");
		// A second start() while working does nothing. After stop() the handler thread reference
		// is null, so a fresh thread is built.
		if(!mWorkingFlag){
			mWorkingFlag = true;
			mBarrageDispatch = new BarrageDispatch(mDispatchServer, mDispatchPort, mGcid);
			if(null == mHandlerThread){
				mHandlerThread = new BarrageHandlerThread(toString(), Process.THREAD_PRIORITY_BACKGROUND);
			}
			mHandlerThread.start();
			// Starts the dispatch request. If the looper is not ready yet, the message is queued.
			mHandlerThread.sendMessageOnLooperPrepared(BarrageHandlerThread.HANDLER_THREAD_DO_DISPATCH);
		}
	}

	/**
	 * 停止接受弹幕
	 */
	public synchronized void stop(){
		// Closing the socket makes the blocked receive() on the receive thread throw, which ends
		// that thread.
		if(mWorkingFlag){
			mWorkingFlag = false;
			if(mSocket != null){
				mSocket.close();
				mSocket.disconnect();
				mSocket = null;
			}
			if(mHandlerThread != null){
				// Quits the looper.
				mHandlerThread.sendMessageOnLooperPrepared(BarrageHandlerThread.HANDLER_THREAD_RELEASE);
				mHandlerThread = null;
			}			
		}
	}

	/**
	 * 解析分发结果中的ip和udp端口
	 * @param result json字符串
	 * @return 解析失败时为null
	 */
	public Info parseResult(String result){
		// Both "ip" and "udpport" must be present. A missing key or malformed JSON is caught and
		// yields null.
		Info info = null;
		try {
			JSONObject obj = new JSONObject(result);
			String ip = obj.getString("ip");
			int port = obj.getInt("udpport");
			info = new Info(ip, port);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 创建socket
	 */
	final synchronized void createSocket(){
		// A dispatch answered after stop() must not bind the port: nothing would close the socket.
		if(!mWorkingFlag){
			return;
		}
		try{
			// Runs on the handler thread. Both this method and stop() synchronize on this object,
			// so stop() cannot slip in between the flag check and the bind.
			mSocket = new DatagramSocket(8001);
			new Thread(){
				@Override
				public void run() {
					// The flag is only re-checked after each packet arrives, so the loop mainly
					// ends through the exception raised when stop() closes the socket.
					while(mWorkingFlag){
						// Datagrams longer than 1024 bytes are truncated to the buffer size.
						byte[] buffer = new byte[1024];
						DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
						try {
							mSocket.receive(packet);
						} catch (Exception e) {
							Log.d(TAG, e.toString());
							return;
						}
						
						if(packet.getLength() > 6){
							ByteBuffer byteBuffer = ByteBuffer.allocate(packet.getLength());
							byteBuffer.put(packet.getData(), 0, packet.getLength());
							byteBuffer.rewind();
							int id = byteBuffer.getInt();
							byte command = byteBuffer.get();
							switch(command){
							case NetCommand.COMMAND_TRANSMIT_DANMAKU:
								if(byteBuffer.remaining() < 4){
									break;
								}
								int contentLen = byteBuffer.getInt();
								// Subtracting 4 keeps room for the user-info length that follows
								// the gcid. For a 31-byte packet with an 8-byte gcid and a 10-byte
								// payload, 22 bytes remain here and 8 <= 18 passes.
								if(contentLen < 0 || contentLen > byteBuffer.remaining() - 4){
									break;
								}
								byte[] gcidNet = new byte[contentLen];
								byteBuffer.get(gcidNet, 0, contentLen);
								// The gcid arrives packed two hex digits per byte and is expanded
								// back to uppercase text.
								byte[] gcid = netToLocal(gcidNet);
								int userInfoLen = byteBuffer.getInt();
								// Continuing the 31-byte example, 10 bytes remain after this
								// length is read, so a length of 10 is accepted.
								if(userInfoLen < 0 || userInfoLen > byteBuffer.remaining()){
									break;
								}
								byte[] userInfo = new byte[userInfoLen];
								byteBuffer.get(userInfo, 0, userInfo.length);
								String strGcid = new String(gcid);
								String strInfo = new String(userInfo);
								Message msg = new Message();
								msg.what = BARRAGE_MSG_ON_MESSAGE;
								msg.obj = new CallBackMessage(strGcid, strInfo);
								// Hands the parsed pair to mHandler so the listener is not called
								// on the receive thread.
								mHandler.sendMessage(msg);
								
								break;
							default:
								break;
							}
							
						}
					}
				};
			}.start();
			
		}catch(Exception e){
			Log.e(TAG, e.toString());
			stop();
		}
	}
	
	/**
	 * Sends only the 9-byte header plus the packed gcid. A 32-digit gcid gives a 25-byte ping.
	 * Send errors, including missing dispatch info, are caught and printed.
	 */
	final void doPing(){
		Log.d(TAG, "doPing");
		byte[] netGcid = localToNet(mGcid.getBytes());
		byte[] content = makeBytes(0, NetCommand.COMMAND_PING, netGcid);
		
		try {
			InetAddress address = InetAddress.getByName(mInfo.ip);
			DatagramPacket sendPacket = new DatagramPacket(content, content.length, address, mInfo.udpport);
			mSocket.send(sendPacket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void registBarrageListener(BarrageListener listener){
		mListener = listener;
	}
	
	public void unregistBarrageListener(){
		mListener = null;
	}
	
	/**
	 * Handler(Callback) binds to the looper of the thread that constructs this object, so
	 * onMessage runs on that thread.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case BARRAGE_MSG_ON_MESSAGE:
				CallBackMessage callbackMsg = (CallBackMessage)msg.obj;
				if(mListener != null){
					mListener.onMessage(callbackMsg.channelId, callbackMsg.userInfo);
				}
				break;
			}
			return false;
		}
	});

	interface DispatchListener{
		void onDispatch(int responseCode, String result);
	}
	
	class BarrageDispatch{
		private String server = null;
		private int port = 0;
		private String gcid = null;
		private int responseCode = 0;
		
		public BarrageDispatch(String server, int port, String gcid){
			this.server = server;
			this.port = port;
			this.gcid = gcid;
		}
		
		/**
		 * Only an HTTP 200 reaches the dispatch listener. Other codes and exceptions give no
		 * callback, so no socket is created.
		 */
		public void requestDispatch(){
			StringBuilder builder = new StringBuilder();
			builder.append(this.server).append(":").append(this.port).append("/livebulletscreen?gcid=").append(this.gcid);
			String url = builder.toString();
			try {
				URL newUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection)newUrl.openConnection();
				conn.setDoInput(true);
				responseCode = conn.getResponseCode();
				if(responseCode == HttpURLConnection.HTTP_OK){
					InputStream is = conn.getInputStream();
					StringBuilder sb = new StringBuilder();
					byte[] bytes = new byte[1024];
					int count = -1;
					// The body is decoded chunk by chunk with the platform default charset.
					while((count = is.read(bytes)) != -1){
						sb.append(new String(bytes, 0, count));
					}
					if(mDispatchListener != null){
						mDispatchListener.onDispatch(responseCode, sb.toString());
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Runs on the handler thread inside requestDispatch. The socket step is posted back to that
	 * same thread rather than run inline.
	 */
	private DispatchListener mDispatchListener = new DispatchListener() {
		@Override
		public void onDispatch(int responseCode, String result) {
			switch(responseCode){
			case HttpURLConnection.HTTP_OK:			
				mInfo = parseResult(result);
				//此处开启socket做接受数据
				
				Message msg = new Message();
				msg.what = BarrageHandlerThread.HANDLER_THREAD_CREATE_SOCKET;
				msg.obj = mInfo;
				mHandlerThread.sendMessageOnLooperPrepared(msg);
				break;
			}
		}
	};
	
	class Info{
		String ip = null;
		int udpport = 0;
		public Info(String ip, int port){
			this.ip = ip;
			this.udpport = port;
		}
	}
	
	class CallBackMessage{
		String channelId = null;
		String userInfo = null;
		public CallBackMessage(String channelID, String userInfo){
			this.channelId = channelID;
			this.userInfo = userInfo;
		}
	}
	
	public interface BarrageListener{
		void onMessage(String channelId, String userInfo);
	}
	
	class BarrageHandlerThread extends HandlerThread{
		private final static int HANDLER_THREAD_DO_DISPATCH = 1000;
		private final static int HANDLER_THREAD_RELEASE = 1001;
		private final static int HANDLER_THREAD_CREATE_SOCKET = 1002;
		private final static int HANDLER_THREAD_PING = 1003;
		Handler handler = null;
		private List<Message> list = new ArrayList<Message>();
		/**
		 * Messages sent before the looper exists are kept in list. The flag switches to direct
		 * sending once onLooperPrepared has flushed them.
		 */
		private boolean isLooperPrepared = false;

		public BarrageHandlerThread(String name, int priority) {
			super(name, priority);
		}

		@Override
		protected synchronized void onLooperPrepared() {
			handler = new Handler(getLooper(), mCallback);
			for(Message msg : list){
				handler.sendMessage(msg);
			}
			list.clear();
			isLooperPrepared = true;
			super.onLooperPrepared();
		}
		
		void sendMessageOnLooperPrepared(int msgWhat){
			Message msg = new Message();
			msg.what = msgWhat;
			sendMessageOnLooperPrepared(msg);
		}
		
		synchronized void sendMessageOnLooperPrepared(Message msg){
			// isLooperPrepared and list are guarded by this thread object's lock.
			if(isLooperPrepared){
				handler.sendMessage(msg);
			}else{
				list.add(msg);
			}
		}
		
		private Handler.Callback mCallback = new Handler.Callback() {
			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what){
				case HANDLER_THREAD_DO_DISPATCH:
					if(mBarrageDispatch != null){
						mBarrageDispatch.requestDispatch();
					}
					break;
				case HANDLER_THREAD_RELEASE:
					// quitSafely (API 18+) still delivers messages that are already due. quit()
					// discards everything pending.
					if(android.os.Build.VERSION.SDK_INT >= 18){
						quitSafely();						
					}else{
						quit();
					}
					break;
				case HANDLER_THREAD_CREATE_SOCKET:
					Info info = (Info)msg.obj;
					createSocket();
					// The first ping goes out as soon as the socket step ends. Each ping then
					// schedules the next one while the working flag holds.
					handler.sendEmptyMessage(HANDLER_THREAD_PING);
					break;
				case HANDLER_THREAD_PING:
					doPing();
					if(mWorkingFlag){
						handler.sendEmptyMessageDelayed(HANDLER_THREAD_PING, 45*1000);
					}
					break;
				}
				return false;
			}
		};
		
	}
	
	/**
	 * Command byte codes written right after the 4-byte id in every packet. Only the transmit code
	 * is handled on receive.
	 */
	private class NetCommand{
		public static final byte COMMAND_UPLOAD_DANMAKU = 0x3c;
		public static final byte COMMAND_UPLOAD_DANMAKU_ERROR = 0x3d;
		public static final byte COMMAND_TRANSMIT_DANMAKU = 0x3e;
		public static final byte COMMAND_PING = 0x40;
	}

	/**
	 * Packs pairs of hex digits into one byte each. "3F" gives 3 and 15, so the result is 0x3F.
	 * Lowercase also works through the 0x0F mask: 'f' gives 47, which masks to 15. An odd trailing
	 * digit is dropped.
	 */
	final byte[] localToNet(byte[] src){
		byte[] desc = new byte[src.length];
		for(int i = 0; i < src.length; i++){
			if(src[i] >= '0' && src[i] <= '9'){
				desc[i] = (byte)(src[i] - '0');
			}else{
				desc[i] = (byte)(src[i]-'A'+10);
			}
		}
		
		// 00~0F&0X0F
		byte[] ret = new byte[desc.length/2];
		// Digit i*2 becomes the high nibble and digit i*2+1 the low nibble.
		for(int i = 0; i < desc.length/2; i++){
			byte b1 = desc[i*2];
			b1 = (byte)(b1&0x0F);
			b1 = (byte)(b1<<4);
			byte b2 = desc[i*2+1];
			b2 = (byte)(b2&0x0F);
			byte b0 = (byte)(b1|b2);
			ret[i] = b0;
		}
		return ret;
	}
	
	final byte[] netToLocal(byte[] src){
		byte[] desc = new byte[src.length * 2];
		for(int i = 0; i < src.length; i++){
			// Negative bytes are shifted into 0..255 first. Byte 0xAB (-85) becomes 171, which
			// splits into 10 and 11.
			if(src[i] < 0){
				int b = (int)src[i];
				b += 256;
				desc[i*2] = (byte)(b>>4);
				desc[i*2+1] = (byte)(b&0X0F);
			}else{
				byte b1 = (byte)((src[i]&0XF0)>>4);
				byte b2 = (byte)(src[i]&0X0F);
				desc[i*2] = b1;
				desc[i*2+1] = b2;
			}
		}
		
		// Nibbles 10-15 become 'A'-'F', so 0xAB expands to "AB".
		for(int i = 0; i < desc.length; i++){
			if(desc[i] >= 10){
				desc[i] = (byte)(desc[i]+'A'-10);
			}else{
				desc[i] += '0';
			}
		}
		return desc;
	}
	
	public boolean getIsWorking(){
		return mWorkingFlag;
	}
}
