/*
 * Abstract base for a playable item that keeps its URL, access token and listener, and exposes
 * stream details once a subclass fills mVideoInfo and mLocalStreams.
 */
package bf.cloud.android.modules.p2p;

import bf.cloud.android.playutils.VideoManager;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Video {
	
	private static String TAG = Video.class.getSimpleName();
	
	protected String mUrl = null;
	protected String mToken = null;
	protected boolean mIsPrepared = false;
	protected MediaCenter mMediaCenter = null;
	protected VideoManager mVideoManager = null;
	
	protected int mMediaHandle = 0;
	protected MediaCenter.VideoInfo mVideoInfo = null;

	protected VideoListener mListener = null;
	
	protected CopyOnWriteArrayList<BFStream> mLocalStreams = new CopyOnWriteArrayList<BFStream>();
	
	public Video(String url, String token, VideoListener listener) {
		mUrl = url;
		// A null token is stored as an empty string, so getToken() never returns null.
		if (token == null) {
			mToken = "";
		} else {
			mToken = token;
		}
		mListener = listener;
		mMediaCenter = MediaCenter.getInstance();
	}
	
	public String getUrl() {
		return mUrl;
	}
	
	public String getToken() {
		return mToken;
	}
	
	public int getMediaHandle() {
		return mMediaHandle;
	}
	
	/**
	 * Until mVideoInfo is set, these accessors report null or a count of 0.
	 */
	public String getVideoName() {
		return mVideoInfo != null ? mVideoInfo.videoName : null;
	}
	
	public int[] getStreamInfoHandles() {
		return mVideoInfo != null ? mVideoInfo.streamInfoHandles : null;
	}
	
	public int getStreamCount() {
		return mVideoInfo != null ? mVideoInfo.streamCount : 0;
	}
	
	/**
	 * Returns the live list, not a copy; copy-on-write iteration lets callers loop over it while
	 * another thread changes it.
	 */
	public CopyOnWriteArrayList<BFStream> getLocalStreamList() {
		return mLocalStreams;
	}
	
	public abstract ArrayList<String> getDefinitions();
	
	public abstract void release();
	
	public interface VideoListener {
		void onVideoPrepared(Video video);
		void onQueryError(Video video, int error);
	}
}
