/*
 * A video view that plays a path through a MediaplayerBF proxy drawn onto its surface texture, and
 * sizes itself to the video's aspect ratio. openVideo builds and configures a new proxy from the
 * base class fields, and registers a size listener that stores the ratio the player reports and
 * posts to mHandler. The handler requests a new layout, and onMeasure then shrinks one side to fit
 * either the user ratio or the reported ratio, for the normal player type only.
 */
package bf.cloud.android.components.mediaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import bf.cloud.android.components.mediaplayer.proxy.MediaplayerBF;
import bf.cloud.android.playutils.BasePlayer;
import bf.cloud.android.playutils.VideoFrame;

public class VideoViewMediaPlayer extends VideoViewBase {

	/**
	 * Any value that is not positive means no reported ratio yet, and onMeasure then ignores it.
	 */
	float mVideoAspectRatio = -1;
	/**
	 * Messages here only trigger requestLayout, so ratio changes from the player listener reach
	 * layout on the thread that built this view.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Log.d(TAG, "handleMessage ");
			try {
				if (mVideoFrame == null) {
					// If the parent is not a VideoFrame, the cast throws and the empty catch skips
					// requestLayout.
					mVideoFrame = (VideoFrame) VideoViewMediaPlayer.this.getParent();
				}
				VideoViewMediaPlayer.this.requestLayout();
			} catch (Exception e) {

			}
			return false;
		}
	});

	public VideoViewMediaPlayer(Context context) {
		super(context);
	}

	public VideoViewMediaPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoViewMediaPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 打开文件
	 */
	protected int openVideo() {
		Log.d(TAG, "VideoViewMediaPlayer openVideo mPath:" + mPath);
		// Returns -1 without releasing the current player when there is no path or no surface yet.
		if (mPath == null || mPath.length() == 0 || mSurfaceTexture == null) {
			return -1;
		}
		// The previous player is released before a new proxy replaces it.
		release(false);
		mMediaPlayerProxy = new MediaplayerBF(mContext);
		mMediaPlayerProxy.setIfUsingHeadtrack(mIfUsingHeadtrack);
		mMediaPlayerProxy.registDegreeChangedListener(mDegreeChangedListener);
		mMediaPlayerProxy.setPlayerType(mPlayerType);
		mMediaPlayerProxy.setRenderMode(mRenderMode, mControlMode);
		mMediaPlayerProxy.setDataSource(mPath);
		if (mHeadTracker != null) {
			mMediaPlayerProxy.setHeadTracker(mHeadTracker);
		}
		mMediaPlayerProxy.setSurfaceSize(mSurfaceWidth, mSurfaceHeight);
		((MediaplayerBF) mMediaPlayerProxy).registSizeChangedListener(new MediaplayerBF.SizeChangedListener() {
			@Override
			public void onSizeChanged(float ratio) {
				mVideoAspectRatio = ratio;
				mHandler.sendEmptyMessage(0);
			}
		});
		if (mMediaPlayerStateChangedListener != null) {
			mMediaPlayerProxy.registStateChangedListener(mMediaPlayerStateChangedListener);
		}
		if (mMediaPlayerErrorListener != null) {
			mMediaPlayerProxy.registMediaPlayerErrorListener(mMediaPlayerErrorListener);
		}
		mMediaPlayerProxy.setDisplay(mSurfaceTexture);

		// Unlike in the handler, a parent that is not a VideoFrame throws out of openVideo here.
		mVideoFrame = (VideoFrame) VideoViewMediaPlayer.this.getParent();
		mVideoFrame.showPlaceHolder(true);

		mCurrentState = 2;
		return 0;
	}

	public void setVideoAspectRatio(float ratio) {
		super.setVideoAspectRatio(ratio);
		// Reuses the handler so that a new ratio leads to a re-measure.
		mHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Log.d(TAG, "onLayout " + changed);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d(TAG, "onMeasure" + " widthMeasureSpec:" + widthMeasureSpec + "/" + "heightMeasureSpec:" + heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// A positive user ratio takes priority over the ratio the player reported.
		if (mUserVideoAspectRatio > 0 && mPlayerType == BasePlayer.PLAYER_TYPE.NORMAL) {
			// This is the relative gap between the target ratio and the view's ratio. For example,
			// a 1000x1000 view with a 16:9 target gives 1.778 - 1 = 0.778, so the height becomes
			// 1000 / 1.778 = 562. A target of 0.5 gives -0.5, so the width becomes 500. Gaps
			// within 1% leave the size unchanged.
			float ratio = mUserVideoAspectRatio / ((float) width / height) - 1;
			if (ratio > 0.01) {
				height = (int) (width / mUserVideoAspectRatio);
			} else if (ratio < -0.01) {
				width = (int) (height * mUserVideoAspectRatio);
			}
		} else if (mVideoAspectRatio > 0 && mPlayerType == BasePlayer.PLAYER_TYPE.NORMAL) {
			float ratio = mVideoAspectRatio / ((float) width / height) - 1;
			if (ratio > 0.01) {
				height = (int) (width / mVideoAspectRatio);
			} else if (ratio < -0.01) {
				width = (int) (height * mVideoAspectRatio);
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Returns the spec size for AT_MOST and EXACTLY, and the current measured height for
	 * UNSPECIFIED.
	 */
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int result = 0;
		switch (specMode) {
		case MeasureSpec.AT_MOST:// 父容器指定子控件能拿到的数最大值
			result = specSize;
			break;
		case MeasureSpec.UNSPECIFIED:// 父容器不对度控件进行任何的约束，想要多大给多大
			result = this.getMeasuredHeight();
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result;
	}

	/**
	 * Mirrors measureHeight, using the measured width for UNSPECIFIED.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int result = 0;
		switch (specMode) {
		case MeasureSpec.AT_MOST:// 父容器指定子控件能拿到的数最大值
			result = specSize;
			break;
		case MeasureSpec.UNSPECIFIED:// 父容器不对度控件进行任何的约束，想要多大给多大
			result = this.getMeasuredWidth();
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result;
	}
}
