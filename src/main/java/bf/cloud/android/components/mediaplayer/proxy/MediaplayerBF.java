/*
 * Plays a video path through an Android MediaPlayer behind the MediaPlayerProxy interface,
 * optionally routing frames through a VR texture renderer. start() stops current playback, then
 * prepare() builds an output Surface, registers this object as the player's listener and calls
 * prepareAsync. The player starts itself in onPrepared, which sets mPlayerInitilized; stop()
 * clears it, and prepare() only rebuilds while it is clear. Player events become state calls on
 * mStateChangedListener, errors go to mMediaPlayerErrorListener, and aspect ratios go to the
 * registered SizeChangedListener.
 */
package bf.cloud.android.components.mediaplayer.proxy;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.util.Log;
import android.view.Surface;

import bf.cloud.android.base.BFVRConst.ControlMode;
import bf.cloud.android.base.BFVRConst.RenderMode;
import bf.cloud.android.playutils.BasePlayer.PLAYER_TYPE;
import bf.cloud.vr.VideoTextureSurfaceRenderer;

import java.io.IOException;

public class MediaplayerBF extends MediaPlayerProxy implements OnCompletionListener, OnErrorListener,
	OnInfoListener, OnPreparedListener, OnSeekCompleteListener, OnVideoSizeChangedListener {

	/**
	 * Created in the constructor and set to null by release(); after that, stop() and release()
	 * are the only methods that check it for null.
	 */
	private MediaPlayer mPlayer = null;
	private SizeChangedListener mSizeChangedListener = null;

	/* 已缓冲的百分比 */
	int mBufferPercentage = 0;

	public MediaplayerBF(Context context) {
		super(context);
		Log.d(TAG, "new MediaplayerBF");
		mPlayer = new MediaPlayer();
		// Set once here, unlike the other listeners, which prepare() registers.
		mPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			
			@Override
			public void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt) {
				mBufferPercentage = paramInt;
			}
		});
	}

	public void start() {
		Log.d(TAG, "MediaplayerBF start");
		
		// Stopping first clears mPlayerInitilized; without it prepare() would only log and not
		// reopen the source.
		stop();

		prepare();
		
		// Preparing is reported after prepareAsync is issued; ready arrives later through onInfo.
		if(mStateChangedListener != null) 
			mStateChangedListener.onStatePreparing();
		
	}

	@Override
	public void pause() {
		// MediaPlayer throws IllegalStateException for calls made in an invalid state; the catch
		// logs it and carries on.
		try {
			if(mPlayer.isPlaying()) {
				mPlayer.pause();
			}
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
	}

	@Override
	public void resume() {
		try {
			// Calls start whatever the current state; a failure is only logged.
			mPlayer.start();
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		}
	}

	@Override
	public void seekTo(int time) {
		mPlayer.seekTo(time);
	}

	@Override
	public void stop() {
		if(mHeadTracker != null) mHeadTracker.stopTracking();
		// Head tracking stops even when nothing is prepared; the flag keeps MediaPlayer.stop from
		// being called before onPrepared.
		if(mPlayerInitilized == false || mPlayer == null) return;
		mPlayer.stop();
		mPlayerInitilized = false;
	}

	@Override
	public void setDataSource(String mPath) {
		// Only stored; it takes effect on the next prepare().
		this.mPath = mPath;
	}

	@Override
	public void setRenderMode(RenderMode mode, ControlMode controlMode) {
		super.setRenderMode(mode, controlMode);

		if(mVideoRenderer != null) {
			// FULLVIEW3D always uses gyroscope control, whatever control mode is passed. The early
			// returns skip the mHeadTracker.stopTracking() call at the end of this method.
			if(mRenderMode == RenderMode.FULLVIEW3D) {
				mVideoRenderer.setControlMode(ControlMode.GYROSCOPE);
				mVideoRenderer.setRenderMode(mRenderMode);
				mHeadTracker.startTracking();
				return;
			} else if(mRenderMode == RenderMode.FULLVIEW) {
				mVideoRenderer.setControlMode(controlMode);
				mVideoRenderer.setRenderMode(mRenderMode);
				// Gyroscope in FULLVIEW keeps tracking on; any other control mode in FULLVIEW, or
				// any other render mode, reaches the stopTracking call below.
				if(controlMode == ControlMode.GYROSCOPE) {
					mHeadTracker.startTracking();
					return;
				}
			}

		}
		if(mHeadTracker != null) mHeadTracker.stopTracking();
	}

	@Override
	public void prepare() {
		if(mPlayerInitilized == false) {
			//判断VR效果，若不是NORMAL类型，则需要新建Renderer
			if(mPlayerType != PLAYER_TYPE.NORMAL) {
				// The renderer draws onto the proxy's surface texture and owns the texture the
				// player decodes into, so frames pass through it before reaching the screen.
				mVideoRenderer = new VideoTextureSurfaceRenderer(mContext, mSurfaceTexture, mSurfaceWidth, mSurfaceHeight, "BfCloudPlayer", mPath);
				mVideoRenderer.setIfUsingHeadtrack(mIfUsingHeadtrack);
				mVideoRenderer.setHeadTracker(mHeadTracker);
				// Applied only now because setRenderMode acts on the renderer only when it exists.
				setRenderMode(mRenderMode, mControlMode);
				mSurface = new Surface(mVideoRenderer.getSurfaceTexture());
				mPlayer.setSurface(mSurface);
			} else {
				mSurface = new Surface(mSurfaceTexture);
				mPlayer.setSurface(mSurface);
			}
			
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnSeekCompleteListener(this);
			mPlayer.setOnVideoSizeChangedListener(this);
			mPlayer.setOnInfoListener(this);
			try {
				// reset returns the player to the idle state that setDataSource requires, whatever
				// earlier playback left.
				mPlayer.reset();
				mPlayer.setDataSource(mPath);
				// Returns at once; onPrepared later sets the flag and starts playback.
				mPlayer.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else{
			//initialized
			Log.d(TAG, "PlayerInitilized has been inited");
		}
		
		super.prepare();
	}

	@Override
	public void release() {
		if(mVideoRenderer != null) mVideoRenderer.release();
		if(mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public int getDuration() {
		// Reports 0 until onPrepared has run, and again after stop().
		return mPlayerInitilized ? mPlayer.getDuration() : 0;
	}

	@Override
	public int getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	@Override
	public void setSurfaceSize(int width, int height) {
		mSurfaceWidth = width;
		mSurfaceHeight = height;
		if(mPlayerType != PLAYER_TYPE.NORMAL && mVideoRenderer != null) 
			mVideoRenderer.resetSize(width, height);
	}

	@Override
	public void setRotationXY(float oldX, float oldY, float newX, float newY) {
		// Drag deltas are scaled by 0.2 and subtracted: moving from x=100 to x=150 lowers the X
		// rotation by 10.
		if(mPlayerType != PLAYER_TYPE.NORMAL && mVideoRenderer != null) 
			mVideoRenderer.setRotationXY(mVideoRenderer.getRotationX() - ((newX - oldX) * 0.2f), mVideoRenderer.getRotationY() - ((newY - oldY) * 0.2f));
	}

	@Override
	public void setRotation(float x, float y, float z) {
		if(mVideoRenderer != null) mVideoRenderer.setRotation(x, y, z);
	}

	@Override
	public void clearDisplay() {
		
	}

	@Override
	public void onSurfaceDestoryed() {
		
	}

	@Override
	public boolean onInfo(MediaPlayer paramMediaPlayer, int what, int paramInt) {
		Log.d(TAG, "onInfo what:" + what);
		switch (what) {
		case OnInfoListener.MEDIA_INFO_BUFFERING_START:
			// 开始缓冲
			if(mStateChangedListener != null)  mStateChangedListener.onStateBuffering();
			break;
		case OnInfoListener.MEDIA_INFO_BUFFERING_END:
			// 缓存完成，继续播放
			if(mStateChangedListener != null) mStateChangedListener.onStateReady();
			break;
		case OnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
			// 开始播放视频
			if(mStateChangedListener != null)  mStateChangedListener.onStateReady();
			break;
		default:
			break;
		}
		// Returning false tells MediaPlayer the info was not handled.
		return false;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer paramMediaPlayer, int width, int height) {
		Log.d(TAG, "onVideoSizeChanged width:" + width + "/height:" + height);
		// A 1920x1080 video gives 1920/1080 ≈ 1.78; a zero height reports 1.0 instead of dividing
		// by zero.
		if(mSizeChangedListener != null)  mSizeChangedListener.onSizeChanged(height == 0 ? 1.f : (float)width / (float)height);
	}

	@Override
	public void setCurrentState(int state) {
		
	}
	
	public interface SizeChangedListener {
		
		public void onSizeChanged(float ratio);
		
	}
	
	public void registSizeChangedListener(SizeChangedListener listener) {
		mSizeChangedListener = listener;
	}
	
	public void unregistSizeChangedListener() {
		mSizeChangedListener = null;
	}

	@Override public void onSeekComplete(MediaPlayer paramMediaPlayer) { Log.d(TAG, "onSeekComplete"); if(mStateChangedListener != null)  mStateChangedListener.onStateReady(); }

	/**
	 * Playback starts as soon as preparation finishes; the ready state is reported later by the
	 * rendering-start info.
	 */
	@Override public void onPrepared(MediaPlayer player) {  mPlayerInitilized = true; player.start(); }

	@Override public void onCompletion(MediaPlayer mp) { if(mStateChangedListener != null) mStateChangedListener.onStateEnded(); }

	@Override
	public boolean onError(MediaPlayer paramMediaPlayer, int what, int extra) { 
		if(mHeadTracker != null) mHeadTracker.stopTracking();
		// Returning false tells MediaPlayer the error was not handled, so it also calls
		// onCompletion and the listener receives onStateEnded.
		if(mMediaPlayerErrorListener != null) mMediaPlayerErrorListener.onError("what:" + what+"/extra:" + extra); return false; }

	@Override
	public void changeScale(float deltaZoom) { 
		// Scaling applies only to FULL_SIGHT players that have a renderer.
		if( mPlayerType != PLAYER_TYPE.FULL_SIGHT || mVideoRenderer == null) return;
		mVideoRenderer.changeScale(deltaZoom);
	}
	
	@Override
	public float getScale() { 
		// -1 means no scale is available.
		return (mPlayerType != PLAYER_TYPE.FULL_SIGHT || mVideoRenderer == null) ? -1 : mVideoRenderer.getScale();
	}
	
	@Override
	public void setScale(float scale) { 
		if( mPlayerType != PLAYER_TYPE.FULL_SIGHT || mVideoRenderer == null) return;
		mVideoRenderer.setScale(scale);
	
	}
	

	@Override
	public int getBufferedPercentage() {
		return mBufferPercentage;
	}
}
