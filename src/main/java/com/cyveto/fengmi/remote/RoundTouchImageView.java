/*
 * Image view that ignores touches landing outside the circle inscribed in its shorter side, or in
 * long mode the circle sized by its longer side.
 */
package com.cyveto.fengmi.remote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class RoundTouchImageView extends ImageView {
	boolean shortMode = true;

	public RoundTouchImageView(Context context) {
		super(context);
	}

	public RoundTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundTouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setShortMode(boolean shortMode) {
		this.shortMode = shortMode;
	}

	/**
	 * Only ACTION_DOWN is tested, and returning false there means the rest of that gesture is not
	 * delivered here. Example: a 100x60 view in short mode has radius 30 and center (50,30), so a
	 * down at (90,30) is 40 away and is rejected, while long mode's radius of 50 accepts it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 按下点在圆形区域外时不处理
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float evx = event.getX();
			float evy = event.getY();

			int width = getWidth();
			int height = getHeight();

			int radius = (shortMode ? Math.min(width, height) : Math.max(width, height)) / 2;

			int cx = width / 2;
			int cy = height / 2;
			float dx = Math.abs(cx - evx);
			float dy = Math.abs(cy - evy);
			int distance = (int) Math.sqrt(dx * dx + dy * dy);

			if (distance - radius > 0) {
				return false;
			}

		}
		return super.dispatchTouchEvent(event);
	}

}
