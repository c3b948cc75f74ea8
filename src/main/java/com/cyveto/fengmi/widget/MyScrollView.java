/*
 * A ScrollView that reports every change of its scroll position to one optional listener, passing
 * itself with the new and previous offsets.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{
	
	public MyScrollView(Context context) {
		super(context);
	}
	
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public interface OnScrollListener{
		public void onScroll(MyScrollView scrollView,int x, int y, int oldX, int oldY);
	}
	
	private OnScrollListener scrollListener = null;

	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		// Only one listener is kept: a new setOnScrollListener call replaces it and null stops the
		// callbacks. The call comes after the superclass has handled the change.
		if (scrollListener != null) {
			scrollListener.onScroll(this, x, y, oldX, oldY);
		}
	}


}
