/*
 * A two-state switch drawn from bitmaps, toggled by a tap or by dragging its thumb. Touch events
 * turn finger movement into offset, which onDraw adds to the thumb's resting position; past half
 * of thumbTravel the drawing already shows the other state. On release a tap, or a drag beyond
 * half the travel, flips checked and notifies the listener, while a shorter drag snaps back.
 * setChecked and toggle change the state without notifying.
 */
package com.cyveto.fengmi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltetia.util.Debug;
import com.cyveto.lib.widget.R;

public class SwitchButton extends View {
	/**
	 * 控件关闭状态时的背景位图
	 */
	private Bitmap trackOffBitmap;
	/**
	 * 控件开启状态时的背景位图
	 */
	private Bitmap trackOnBitmap;
	/**
	 * 控件关闭状态时的拇指位图
	 */
	private Bitmap thumbOffBitmap;
	/**
	 * 控件开启状态时的拇指位图
	 */
	private Bitmap thumbOnBitmap;
	/**
	 * 控件当前X位置
	 */
	private float touchX = 0;
	/**
	 * 控件当前状态（true:开启，false:关闭）
	 */
	private boolean checked = true;
	/**
	 * 控件按下时的X坐标
	 */
	private float downX = 0;
	/**
	 * 控件背景位图的尺寸范围
	 */
	private Rect trackBounds = null;
	/**
	 * 控件拇指位图的移动范围
	 */
	private int thumbTravel;
	/**
	 * 控件拇指位图X位置偏移量
	 */
	private int offset = 0;
	/**
	 * 画笔
	 */
	private Paint paint = null;

	private OnChangeListener onChangeListener = null;
	
	/**边缘框的触发*/
	private boolean edgeReached = false;
	
	/**控件是否可用*/
	private boolean enabled = true;
	
	/**
	 * Full layer opacity; setEnabled halves it to 127 to dim a disabled switch.
	 */
	private final int opaqueAlpha = 255;
	private int alpha = opaqueAlpha;
	
	/**控件是否为拖动状态*/
	private boolean dragging = false;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 控件的初始化
	 */
	public void init() {
		trackOnBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_switch_track);
		trackOffBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_switch_track);
		thumbOnBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_switch_thumb_on);
		thumbOffBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_switch_thumb_off);
		// Distance the thumb moves between off (x = 0) and on (x = thumbTravel); a 60-wide track
		// and 20-wide thumb give 40.
		thumbTravel = trackOnBitmap.getWidth() - thumbOnBitmap.getWidth();
		trackBounds = new Rect(0, 0, trackOnBitmap.getWidth(),
				trackOnBitmap.getHeight());
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(255);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view always takes the track bitmap's own size, whatever the parent's measure specs
		// allow.
		setMeasuredDimension(trackOnBitmap.getWidth(), trackOnBitmap.getHeight());
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Everything is drawn into a layer at alpha, so the disabled state dims track and thumb
		// together.
		canvas.saveLayerAlpha(new RectF(trackBounds), alpha, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		if (!checked) {
			// While off, only a rightward drag moves the thumb. With thumbTravel 40, offset 15
			// still draws the off look at x = 15, while offset 25 draws the on look at x = 25.
			if (offset > 0) {
				if( offset < thumbTravel/2 ){
					canvas.drawBitmap(trackOffBitmap, 0, 0, null);
					int newOffset = offset;
					canvas.drawBitmap(thumbOffBitmap, newOffset, 0, null);
				}else{
					canvas.drawBitmap(trackOnBitmap, 0, 0, null);
					int newOffset = offset;
					canvas.drawBitmap(thumbOnBitmap, newOffset, 0, null);
				}
			} else {
				canvas.drawBitmap(trackOffBitmap, 0, 0, null);
				canvas.drawBitmap(thumbOffBitmap, 0, 0, null);
			}
		} else {
			// While on, the thumb rests at thumbTravel and a leftward drag pulls it back; offset
			// -10 with travel 40 draws the on look at x = 30, offset -25 the off look at x = 15.
			if (offset < 0) {
				if (Math.abs(offset) < thumbTravel/2) {
					canvas.drawBitmap(trackOnBitmap, 0, 0, null);
					canvas.drawBitmap(thumbOnBitmap, trackOnBitmap.getWidth()
							- thumbOnBitmap.getWidth() + offset, 0, null);
				} else {
					canvas.drawBitmap(trackOffBitmap, 0, 0, null);
					canvas.drawBitmap(thumbOffBitmap, trackOnBitmap.getWidth()
							- thumbOnBitmap.getWidth() + offset, 0, null);
				}
			} else {
				canvas.drawBitmap(trackOnBitmap, 0, 0, null);
				canvas.drawBitmap(thumbOnBitmap, thumbTravel, 0, null);
			}
		}
		// Pops the alpha layer, compositing the switch onto the canvas.
		canvas.restore();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled switch still consumes every event, so touches never reach views behind it.
		if (!enabled) {
			return true;
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			// Offset is measured from where the finger went down, not from the last move.
			offset = (int) (touchX - downX);
			
			/** 如果手指部滑动控件一小段距离则不会进入拖动状态，而是单击状态 */
			if( Math.abs(offset) > 3 ){
				// More than 3 pixels of movement makes release count as a drag rather than a tap.
				dragging = true;
			}
			
			// 处理触摸事件超出边缘框
			if ((checked && offset > 0) || (!checked && offset < 0)) {
				// Dragging toward the side the switch is already on pins the offset at 0 and
				// records it for the release.
				edgeReached = true;
				offset = 0;
			}
			
			// Clamps the drag to one full travel, so offset stays within
			// -thumbTravel..thumbTravel.
			if( Math.abs(offset) > thumbTravel ){
				offset = offset > 0 ? thumbTravel : -thumbTravel;
			}
			
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			
			// A tap flips the state whatever the offset, and notifies the listener with the new
			// value.
			if (!dragging) { // 单击
				
				offset = checked ? thumbTravel : -thumbTravel;
				checked = !checked;
				
				if (onChangeListener != null) {
					onChangeListener.onCheckedChanged(this, checked); 
				}
				
				invalidate();
				
				// Reset before the frame is drawn, so the next onDraw shows the new state at rest.
				offset = 0;
				break;
			}
			dragging = false;

			// 手指滑动中抬起，如果偏移量小于一半则恢复原状态
			if (Math.abs(offset) > 0 && Math.abs(offset) < thumbTravel / 2) {
				offset = 0;
				invalidate();
			} else if (Math.abs(offset) > thumbTravel / 2
					&& Math.abs(offset) <= thumbTravel) {
				// A drag past half the travel commits the flip just as a tap does, then resets
				// offset for the resting drawing.
				offset = offset > 0 ? thumbTravel : -thumbTravel;
				checked = !checked;
				
				if (onChangeListener != null) {
					onChangeListener.onCheckedChanged(this, checked); 
				}
				
				invalidate();
				offset = 0;
				break;
			} else if (offset == 0 && edgeReached) { // 触摸事件超出边缘框
				// Clears the edge flag so the next gesture starts fresh.
				offset = 0;
				edgeReached = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops any drag without changing the checked state.
			dragging = false;
			edgeReached = false;
			offset = 0;
			break;
		default:
			break;
		}
		// Redraws after every event and returns true, so this view receives the rest of each
		// gesture.
		invalidate();
		return true;
	}
	
	/**
	 * 设置当控件选中状态发生变化时的监听器
	 * @param listener</br> 控件选中状态发生变化时的监听器
	 */
	public void setOnChangeListener(OnChangeListener listener){
		this.onChangeListener = listener;
	}
	
	public static interface OnChangeListener{
		
		/**
		 * 当控件选中状态发生变化时执行的动作
		 * @param switchButton</br> 发生变化的控件
		 * @param checked</br> 是否设为选中状态
		 */
		public void onCheckedChanged(SwitchButton switchButton,boolean checked); 
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		alpha = enabled ? opaqueAlpha : opaqueAlpha / 2;
		
		Debug.d( enabled ? "true" : "false" );
		
		// Calling the superclass keeps the View's own enabled flag in step with the local one.
		super.setEnabled(enabled);
		invalidate();
	}
	
	/**
	 * 切换控件选中状态
	 */
	public void toggle(){
		setChecked(!checked);
	}
	
	/**
	 * 设置控件是否为选中状态
	 * @param checked</br> 控件是否要设为选中状态</br> 
	 */
	public void setChecked(boolean checked){
		// Changes only the look; unlike touch input, no OnChangeListener is called.
		this.checked = checked;
		invalidate();
	}
	
	/**
	 * 判断控件是否为选中状态
	 * @return checked</br> 控件是否为选中状态</br> 
	 */
	public boolean isChecked(){
		return checked;
	}
}
