/*
 * A ListView whose rows are SlideView instances. Each touch-down picks the row under the finger,
 * and every touch event, whether down, move or up, is forwarded to that row before normal list
 * handling, so the row can react to its own slide.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ListViewCompat extends ListView {
	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private SlideView slideView;

	/**
	 * 关闭指定位置的item
	 * */
	public void closeItem(int pos) {
		// pos indexes the currently attached child views, not the adapter position; an index out
		// of range yields null and nothing happens.
		View view = getChildAt(pos);
		try {
			SlideView slideView = (SlideView) view;
			if (slideView != null) {
				slideView.close();
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 为了区分每个item的点击事件，在用户按下时，做一个判断，获取当前点击的是哪个SlideView.
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			// 获取单击的是哪个itemView
			View view = null;
			int count = getChildCount();
			Rect frame = new Rect();
			if (position != INVALID_POSITION) {
				for (int i = 0; i < count; i++) {
					view = getChildAt(i);
					view.getHitRect(frame);
					if (frame.contains(x, y)) {
						// Every row child must be a SlideView or this cast throws; the field keeps
						// its last value when a touch-down hits no row, so later events still
						// reach the previously chosen row.
						slideView = (SlideView) view;
						break;
					}
				}
			}
			break;
		}
		if (slideView != null) {
			slideView.handleTouchEvent(ev);
		}
		 return super.onTouchEvent(ev);
	}

}
