/*
 * Lets a scroll container share vertical drags with nested pull-to-refresh swipe-menu lists.
 * dispatchTouchEvent records the drag direction first, and the parent class's dispatch then calls
 * onInterceptTouchEvent. That method declines to intercept when the content is at its bottom and
 * the finger moves up, or when a nested list is past its first row and the finger moves down.
 * onLayout rebuilds the set of nested lists after every layout pass.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并PulltoRefreshListView与ScrollView，根据手势的方向来决定是否拦截嵌套view的触摸事件
 * 
 */
public class ListScrollView extends ScrollView {

	/**
	 * Refilled by onLayout; while empty, the loop in onInterceptTouchEvent does nothing and
	 * interception falls back to the parent class.
	 */
	private List<PullToRefreshSwipeMenuListView> pullToRefreshViews = new ArrayList<PullToRefreshSwipeMenuListView>();
	// 向上滑动
	private static final int DIRECTION_UP = 0;
	// 向下滑动
	private static final int DIRECTION_DOWN = 1;
	// 最近一次的滑动方向
	private int scrollDirection;
	private int downY = 0;
	private int moveY = 0;

	public ListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Kept from ACTION_DOWN; every later MOVE is compared against this start point, not
			// against the previous move.
			downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = (int) event.getY();
			// 向下滑动
			if (moveY - downY >= 0) {
				scrollDirection = DIRECTION_DOWN;
			} else {
				// 向上滑动
				scrollDirection = DIRECTION_UP;
			}
			break;
		case MotionEvent.ACTION_UP:
			break;

		}
		// Direction is updated before this call because the parent class's dispatch is what
		// invokes onInterceptTouchEvent.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		boolean flag = false;
		for (int i = 0; i < pullToRefreshViews.size(); i++) {
			PullToRefreshSwipeMenuListView scrollLayout = pullToRefreshViews.get(i);
			View view = getChildAt(0);
			// 已滚到底部，并且滑动方向是向上的
			if ((getScrollY() == view.getHeight() - getHeight()) && scrollDirection == DIRECTION_UP) {
				return flag;
			}
			if ((scrollLayout.getRefreshableView().getFirstVisiblePosition() != 0) && scrollDirection == DIRECTION_DOWN) {
				return flag;
			}

		}
		flag = super.onInterceptTouchEvent(arg0);
		return flag;
	}

	/**
	 * Depth-first search: a matching view group is added and its own children are not searched;
	 * views that are not ViewGroups are never added.
	 */
	private void collectRefreshViews(View v) {
		if (v instanceof ViewGroup) {
			int childCount = ((ViewGroup) v).getChildCount();
			for (int i = 0; i < childCount; i++) {
				if (v instanceof PullToRefreshSwipeMenuListView) {
				} else {
					collectRefreshViews(((ViewGroup) v).getChildAt(i));
				}
			}
			if (v instanceof PullToRefreshSwipeMenuListView) {
				pullToRefreshViews.add((PullToRefreshSwipeMenuListView) v);
			}
		}
	}

	/**
	 * 重新收集嵌套的刷新列表
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Cleared first so repeated layouts do not add the same list twice.
		pullToRefreshViews.clear();
		collectRefreshViews(getChildAt(0));
	}

}
