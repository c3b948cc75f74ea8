/*
 * A ScrollView that, on each move, compares horizontal and vertical travel since touch-down and
 * stops parents from intercepting while horizontal travel is larger.
 */
package com.cyveto.fengmi.widget.draglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HVScarollView extends ScrollView {
	private float downRawX;
	private float downRawY;

	public HVScarollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HVScarollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HVScarollView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downRawX = ev.getRawX();
			downRawY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Positive only when horizontal travel is larger; equal travel lets parents intercept
			// again.
			float tan = Math.abs(ev.getRawX() - downRawX) - Math.abs(ev.getRawY() - downRawY);
			if (tan > 0) {
				requestDisallowInterceptTouchEvent(true);
			} else {
				requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
