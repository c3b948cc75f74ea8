/*
 * A ScrollView that passes each scroll change, with new and old offsets, to a listener that can be
 * set.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollView extends android.widget.ScrollView {

	private OnScrollListener scrollListener;
	public ScrollView(Context context) {
		super(context);
	}
	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The listener runs after the superclass update, and only when a listener is set.
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener != null){
			scrollListener.onScroll(l, t, oldl, oldt);
		}
	}

	/**
	 * 设置滚动事件
	 * @param listener
	 */
	public void setOnScrollListener(OnScrollListener listener){
		scrollListener = listener;
	}
	
	public interface OnScrollListener{
		public void onScrolled(ScrollView scrollView, int y);
		/**
		 * 当滚动时
		 * @param x
		 * @param y
		 * @param oldX
		 * @param oldY
		 */
		public void onScroll(int x,int y,int oldX,int oldY);
	}

}
