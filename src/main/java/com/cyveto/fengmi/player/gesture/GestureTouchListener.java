/*
 * Turns touch gestures on a player view into playback actions through a GestureCallback.
 * ACTION_DOWN records the start point and reads the system brightness once. ACTION_MOVE treats the
 * drag as horizontal, which shows a live seek preview, or as vertical, which changes brightness on
 * the left half or volume on the right half through SystemControl. ACTION_UP commits a horizontal
 * seek with doMove and reports a tap when the finger barely moved. Distances are raw screen
 * pixels, and the context must be an Activity, because brightness is read and set through casts.
 */
package com.cyveto.fengmi.player.gesture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.veltetia.util.Debug;
import com.cyveto.lib.utils.ScreenUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.utils.TimeFormatUtils;

public class GestureTouchListener implements View.OnTouchListener {

    /**
     * Largest movement in raw pixels, on both axes, for ACTION_UP to count as a tap;
     * isBelowThreshold also divides by it to get the volume step distance.
     */
    private static final int TAP_THRESHOLD = 60;
    /**
     * Fraction of screen height that a full 0–255 brightness sweep takes: on a 1920 px screen, 960
     * px of vertical drag covers the whole range.
     */
    private static final float SWIPE_RATIO = 0.5f;
    public static final int STATE_IDLE = 0, STATE_SEEK_BACK = 1, STATE_SEEK_FORWARD = 2,
            STATE_SWIPE_UP = 3;
    /**
     * Top of the brightness scale kept in currentBrightnessOrVolume; SystemControl divides by it
     * to get the 0..1 window brightness.
     */
    public static final float MAX_BRIGHTNESS = 255.0f;

    protected final static int STATE_SWIPE_DOWN = 4;

    /**
     * Kind of the current touch; endGesture acts only on the two seek kinds.
     */
    private static final int NO_GESTURE = -1, GESTURE_SEEK_BACK = 1, GESTURE_SEEK_FORWARD = 2,
            GESTURE_SWIPE_UP = 3, GESTURE_SWIPE_DOWN = 4;
    private final int horizontalSlop = 30;   //响应X轴滑动的阈值
    private final int verticalSlop = 30;     //响应Y轴滑动的阈值


    private Context context;
    private GestureCallback callback;
    /**
     * Raw screen coordinates of the ACTION_DOWN that began the current gesture.
     */
    private float downX = -1, downY = -1;
    private int gestureType = NO_GESTURE;
    private float xThreshold, yThreshold;
    /**
     * Absolute distance from the down point at the last move, reset to 0 on each down; ACTION_UP
     * uses these for tap detection and the seek size.
     */
    private float moveDeltaX = 0, moveDeltaY = 0;
    private AudioManager audioManager;

    /**
     * Copy of the previous applied swipe event, taken with MotionEvent.obtain because the
     * framework reuses the events it delivers.
     */
    private MotionEvent lastEvent = null;
    /**
     * Brightness on the 0–255 scale, -1 until read from the system setting; it is kept across
     * gestures, so each swipe continues from the last value.
     */
    private int currentBrightnessOrVolume = -1;

    private boolean volumeEnabled = true;
    private boolean brightnessEnabled = true;
    private boolean seekEnabled = true;

    private int halfScreenWidth;//屏幕宽的一半
    private int screenWidth;
    private int screenHeight;

    /**
     * openLeftGesture enables brightness on the left half and openRightGesture enables volume on
     * the right half.
     */
    public GestureTouchListener(Context context, GestureCallback callback, boolean openSeekGesture, boolean openLeftGesture, boolean openRightGesture) {
        this.context = context;
        this.callback = callback;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        screenWidth = ScreenUtils.getScreenWidth(this.context);
        screenHeight = ScreenUtils.getScreenHeight(this.context);
        halfScreenWidth = screenWidth / 2;

        // A 30 dp slop converted to pixels; drags shorter than this on both axes are ignored.
        xThreshold = SystemUtils.dipToPx(this.context, horizontalSlop);
        yThreshold = SystemUtils.dipToPx(this.context, verticalSlop);

        setSeekEnabled(openSeekGesture);
        setBrightnessEnabled(openLeftGesture);
        setVolumeEnabled(openRightGesture);
    }

    /**
     * Enables seek, brightness and volume gestures.
     */
    public GestureTouchListener(Context context, GestureCallback callback) {
        this(context, callback, true, true, true);
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gestureType = NO_GESTURE;
                downX = event.getRawX();
                downY = event.getRawY();

                moveDeltaX = 0;
                moveDeltaY = 0;

                // -1 means the value has not been read yet; getScreenBrightness also returns -1
                // when the setting is missing, so the read is tried again on the next down.
                if (currentBrightnessOrVolume == -1) {
                    currentBrightnessOrVolume = SystemControl.getScreenBrightness((Activity) context);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getRawX();
                float currentY = event.getRawY();
                moveDeltaX = Math.abs(downX - currentX);
                moveDeltaY = Math.abs(downY - currentY);
                // Equal deltas count as vertical.
                boolean isHorizontalMove = (moveDeltaX - moveDeltaY) > 0;
                if (moveDeltaX < xThreshold && moveDeltaY < yThreshold) {
                    return false;//太短不处理
                }
                // A horizontal drag only updates the preview here; the real seek waits for
                // ACTION_UP, where endGesture uses the last moveDeltaX. gestureType is set again
                // on every move, so the final finger position decides the direction.
                if (moveDeltaX > xThreshold && isHorizontalMove) {
                    //水平移动
                    gestureType = downX > currentX ? GESTURE_SEEK_BACK : GESTURE_SEEK_FORWARD;
                    seekByDistance(currentX - downX);
                    return false;
                }
                // The swipe kind is recorded, but endGesture ignores it, so brightness and volume
                // change only while the finger moves.
                if (moveDeltaY > yThreshold && !isHorizontalMove) {
                    gestureType = (downY > currentY) ? GESTURE_SWIPE_UP : GESTURE_SWIPE_DOWN;
                }
                //右侧调音量，左侧调亮度
                if (downX < halfScreenWidth) {
                    // The side comes from where the finger went down, so a swipe that crosses the
                    // middle keeps its control. The left half passes GESTURE_SEEK_FORWARD, which
                    // handleSwipe treats as brightness, and the right half passes
                    // GESTURE_SEEK_BACK for volume; a down exactly on the midpoint is ignored.
                    handleSwipe(event, GESTURE_SEEK_FORWARD);
                } else if (downX > halfScreenWidth) {
                    handleSwipe(event, GESTURE_SEEK_BACK);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                endGesture();
                // Uses the deltas from the last move; a touch with no move keeps the 0 values set
                // on ACTION_DOWN and counts as a tap. endGesture runs first, so any seek is
                // committed before the tap is reported.
                if (moveDeltaX < TAP_THRESHOLD && moveDeltaY < TAP_THRESHOLD) {
                    callback.onSingleTap();
                }
                break;
        }
        return true;
    }

    private void handleSwipe(MotionEvent event, int direction) {
        if (null == context) {
            return;
        }
        //判断操作在屏幕的左侧还是右侧
        if (lastEvent == null) {
            // The first call of a gesture only stores the event; later calls measure raw Y against
            // it, and upward movement (negative Y) raises the value.
            lastEvent = MotionEvent.obtain(event);
        } else {
            if (direction == GESTURE_SEEK_FORWARD && brightnessEnabled) {
                //left,for brightness
                float currentMoveY = (event.getRawY() - lastEvent.getRawY());
                Debug.out("onPortraitMove,current brightness=" + currentBrightnessOrVolume);
                if (currentMoveY < 0) {
                    // The change is proportional to the drag: with screenHeight 1920, moving up 96
                    // px adds 255*96/960 = 25.5, truncated to 25.
                    currentBrightnessOrVolume = Math.abs((int) (MAX_BRIGHTNESS * currentMoveY / (screenHeight * SWIPE_RATIO))) + currentBrightnessOrVolume;
                } else if (currentMoveY > 0) {
                    currentBrightnessOrVolume -= Math.abs((int) (MAX_BRIGHTNESS * currentMoveY / (screenHeight * SWIPE_RATIO)));
                }
                // Clamped to 0..255, so repeated swipes cannot push past the range.
                if (currentBrightnessOrVolume < 0) {
                    currentBrightnessOrVolume = 0;
                } else if (currentBrightnessOrVolume > MAX_BRIGHTNESS) {
                    currentBrightnessOrVolume = (int) MAX_BRIGHTNESS;
                }
                //设置窗口亮度
                SystemControl.setScreenBrightness((Activity) context, currentBrightnessOrVolume);
                // Percentage for the callback: a brightness of 128 gives 12800/255 = 50.19,
                // truncated to 50.
                int progress = (int) (currentBrightnessOrVolume * 100 / MAX_BRIGHTNESS);
                if (callback != null) {
                    callback.onBrightnessChanged(progress);
                }
            } else if (direction == GESTURE_SEEK_BACK && volumeEnabled) {
                //向下滑动为降低音量
                float moveY = event.getRawY() - lastEvent.getRawY();
                // Volume moves in whole steps, so a step is applied only after the finger travels
                // screenHeight/60 px (32 px on a 1920 px screen) from lastEvent. Returning here
                // skips the lastEvent update, so smaller moves add up.
                if (isBelowThreshold(Math.abs(moveY), screenHeight)) {
                    return;
                }
                if (moveY < 0) {
                    // Each qualifying move changes the music stream by one system step, whatever
                    // the distance.
                    SystemControl.increaseVolume(audioManager);
                } else if (moveY > 0) {
                    SystemControl.decreaseVolume(audioManager);
                }
                if (callback != null) {
                    callback.onVolumeChanged(SystemControl.getVolume(audioManager));
                }
            }
            // The old copy is recycled before it is replaced.
            lastEvent.recycle();
            lastEvent = MotionEvent.obtain(event);
        }
    }

    /**
     * viewHeight / TAP_THRESHOLD is integer division, done before the float comparison.
     */
    private boolean isBelowThreshold(float rawY, final int viewHeight) {
        return rawY < viewHeight / TAP_THRESHOLD;
    }

    /**
     * Runs on ACTION_UP: it clears lastEvent so the next swipe starts fresh, commits a pending
     * horizontal seek and resets gestureType.
     */
    private void endGesture() {
        this.lastEvent = null;
        switch (gestureType) {
            case GESTURE_SEEK_BACK:
                seekBackward();
                break;
            case GESTURE_SEEK_FORWARD:
                seekForward();
                break;
        }
        gestureType = NO_GESTURE;
    }

    /**
     * Seeks back in proportion to the final horizontal distance, a quarter of the duration per
     * screen width: for a 600000 ms track and 540 px on a 1080 px screen, 600000*540/4320 = 75000
     * ms back, with 0 as the floor. It does nothing when seeking is disabled, the player is not
     * playing or the duration is not positive.
     */
    protected void seekBackward() {
        if (gestureType == NO_GESTURE || moveDeltaX < 0 || !seekEnabled) {
            Debug.out("invailid params during dealing doMoveLeft");
            return;
        }
        long totalTime = this.callback.getDuration();
        long currentTime = this.callback.getCurrentPosition();
        if (!callback.isPlaying() || totalTime <= 0) {
            return;
        }
        //按滑动距离占屏宽的比例计算回退量
        long targetSeek = (long) (totalTime * moveDeltaX / (screenWidth * 4));
        Debug.out("-- : " + targetSeek);
        targetSeek = Math.max(currentTime - targetSeek, 0);
        if (callback != null) {
            callback.doMove(targetSeek);
        }
    }

    /**
     * Mirror of seekBackward: it adds the same amount and caps the result at the duration.
     */
    protected void seekForward() {
        if (gestureType == NO_GESTURE || moveDeltaX < 0 || !seekEnabled) {
            Debug.out("invailid params during dealing doMoveLeft");
            return;
        }
        long totalTime = this.callback.getDuration();
        long currentTime = this.callback.getCurrentPosition();
        if (!callback.isPlaying() || totalTime <= 0) {
            return;
        }
        //按滑动距离占屏宽的比例计算快进量
        long targetSeek = (long) (totalTime * moveDeltaX / (screenWidth * 4));
        Debug.out("++ : " + targetSeek);
        targetSeek = Math.min(targetSeek + currentTime, totalTime);
        if (callback != null) {
            callback.doMove(targetSeek);
        }
    }

    /**
     * Computes the target the same way from the signed distance, clamps it to 0..duration and only
     * shows it as "target/total" through showSeekPreview. isForward follows the sign of the offset
     * before the current position is added.
     */
    protected void seekByDistance(float distanceX) {
        if (gestureType == NO_GESTURE || moveDeltaX < 0 || !seekEnabled) {
            Debug.out("invailid params during dealing doMoveLeft");
            return;
        }
        long totalTime = this.callback.getDuration();
        long currentTime = this.callback.getCurrentPosition();
        if (!callback.isPlaying() || totalTime <= 0) {
            return;
        }
        long targetSeek = (long) (totalTime * distanceX / (screenWidth * 4));
        boolean isForward = targetSeek >= 0 ? true : false;
        targetSeek = targetSeek + currentTime;
        targetSeek = Math.max(targetSeek, 0);
        targetSeek = Math.min(targetSeek, totalTime);
        String seekTime = String.format("%s/%s", TimeFormatUtils.formatDurationMs(targetSeek), TimeFormatUtils.formatDurationMs(totalTime));
        if (callback != null) {
            callback.showSeekPreview(seekTime, isForward);
        }
    }

    /**
     * The enable flags are checked on each move and on release, so they can be changed in the
     * middle of a gesture.
     */
    public void setSeekEnabled(boolean seekEnabled) {
        this.seekEnabled = seekEnabled;
    }

    public void setBrightnessEnabled(boolean brightnessEnabled) {
        this.brightnessEnabled = brightnessEnabled;
    }

    public void setVolumeEnabled(boolean volumeEnabled) {
        this.volumeEnabled = volumeEnabled;
    }
}
