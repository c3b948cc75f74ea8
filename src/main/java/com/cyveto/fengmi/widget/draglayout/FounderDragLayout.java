/*
 * Stacks three children (header, content, footer) and lets the user drag the content or the footer
 * between three resting steps while the other two follow. Child positions are set on layout from
 * the current step, then changed only by drag moves. During a drag the inner callback clamps and
 * damps each move, reports a progress fraction to OnPageScrollListener, and realigns the other
 * views through updateOffsets. On release, onDragReleased picks a step from position plus velocity
 * or distance, tells OnPageStepListener, and settles the released view at that step's top.
 */
package com.cyveto.fengmi.widget.draglayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.au;
import android.support.v4.view.i;
import android.support.v4.widget.bn;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.utils.ScreenUtils;

@SuppressLint("NewApi")
public class FounderDragLayout extends ViewGroup {
	private bn dragHelper;
	private View headerView, contentView, footerView;
	private int topInset;
	private i gestureDetector;
	private int longOffset;
	private int middleOffset;
	/**
	 * Resting position, 1 to 3; step 3 has content highest. With longOffset 600, middleOffset 300
	 * and topInset 100, content tops are 0, -300, -500 and footer tops 500, 200, 0.
	 */
	private int currentStep = 2;
	/**
	 * Both thresholds are in pixels; a release crossing either one moves to a neighbouring step.
	 */
	private static final int SNAP_VELOCITY = 100;
	private static final int SNAP_DISTANCE = 100;
	/**
	 * Content top at the last ACTION_DOWN, the baseline for the release distance checks.
	 */
	private int dragStartTop;
	private int dragStartStep;
	private OnPageStepListener stepListener;
	/**
	 * Last state passed to DragCallback.a(int); nonzero makes taps and long presses re-settle the
	 * content.
	 */
	private int scrollState = 0;
	private OnPageScrollListener scrollListener;

	public FounderDragLayout(Context context) {
		this(context, null);
	}

	public FounderDragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FounderDragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragHelper = bn.a(this, 10f, new DragCallback());
		dragHelper.a(8);
		gestureDetector = new i(context, new GestureListener());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are taken by index, so the layout needs at least three, in header, content,
		// footer order.
		headerView = getChildAt(0);
		contentView = getChildAt(1);
		footerView = getChildAt(2);
	}

	@Override
	public void computeScroll() {
		if (dragHelper.a(true)) {
			au.d(FounderDragLayout.this);
		}
	}

	// Moves the other views along with the dragged one; the header follows at half the distance.
	private void updateOffsets(int target, int top) {
		int offset;
		switch (target) {
		case 1:
			offset = longOffset + (contentView.getTop() - footerView.getTop()) - topInset;
			footerView.offsetTopAndBottom(offset);
			offset = contentView.getTop() / 2 - headerView.getTop();
			headerView.offsetTopAndBottom(offset);
			break;
		case 2:
			offset = footerView.getTop() - longOffset - contentView.getTop() + topInset;
			contentView.offsetTopAndBottom(offset);
			offset = (footerView.getTop() + topInset - longOffset) / 2 - headerView.getTop();
			headerView.offsetTopAndBottom(offset);
			break;
		}
		invalidate();
	}

	/**
	 * Gives the top each view rests at for a step; the header never reaches here because the
	 * callback refuses to capture it.
	 */
	private int getTargetOffset(View changeView, int step) {
		int offset = 0;
		switch (step) {
		case 1:
			if (changeView == contentView) {
				offset = 0;
			} else {
				offset = (longOffset - topInset);
			}
			break;
		case 2:
			if (changeView == contentView) {
				offset = middleOffset - longOffset;
			} else {
				offset = (middleOffset - topInset);
			}
			break;
		case 3:
			if (changeView == contentView) {
				offset = (topInset - longOffset);
			} else if (changeView == footerView) {
				offset = 0;
			}
			break;
		}
		return offset;
	}

	private void onDragReleased(View releasedView, float velocity) {
		int step = 0;
		if (releasedView == contentView) {
			// With the content laid out from 0, its bottom is its top + longOffset, so step 1
			// means between the step-1 and step-2 positions and step 2 between steps 2 and 3.
			int top = contentView.getBottom();
			if (top < longOffset && top > middleOffset) {
				step = 1;
			} else if (top < middleOffset && top > topInset) {
				step = 2;
			}
			// Example: released with bottom 450 after starting at top 0, the distance is -150,
			// below -100, so step 1 becomes currentStep 2; if neither threshold is met, or the
			// bottom sits exactly on a boundary, currentStep stays as it was.
			if (velocity < -SNAP_VELOCITY || contentView.getTop() - dragStartTop < -SNAP_DISTANCE) {
				if (step == 1) {
					currentStep = 2;
				} else if (step == 2) {
					currentStep = 3;
				}
			} else if (velocity > SNAP_VELOCITY || contentView.getTop() - dragStartTop > SNAP_DISTANCE) {
				if (step == 1) {
					currentStep = 1;
				} else if (step == 2) {
					currentStep = 2;
				}
			}
		} else {
			int top = releasedView.getTop() + topInset;
			if (top < longOffset && top > middleOffset) {
				step = 1;
			} else if (top < middleOffset && top > topInset) {
				step = 2;
			}
			// The footer's top at drag start, derived from the content top recorded on
			// ACTION_DOWN.
			int dragHeight = dragStartTop + longOffset - topInset;
			if (velocity < -SNAP_VELOCITY || (releasedView.getTop() - dragHeight) < -SNAP_DISTANCE) {
				if (step == 1) {
					currentStep = 2;
				} else if (step == 2) {
					currentStep = 3;
				}
			} else if (velocity > SNAP_VELOCITY || (releasedView.getTop() - dragHeight) > SNAP_DISTANCE) {
				if (step == 1) {
					currentStep = 1;
				} else if (step == 2) {
					currentStep = 2;
				}
			}
		}
		// The listener is called on every release, even when the step did not change.
		if (stepListener != null) {
			stepListener.onPageStep(currentStep);
		}
		int offset = getTargetOffset(releasedView, currentStep);
		if (dragHelper.a(releasedView, 0, offset)) {
			au.d(FounderDragLayout.this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Both calls run on every event so each sees the whole gesture; interception happens only
		// when both return true.
		boolean gestureFlag = gestureDetector.a(event);
		boolean dragFlag = false;
		try {
			dragFlag = dragHelper.a(event);
		} catch (Exception e) {
			Log.e("error:", e.getMessage());
		}
		boolean result = false;
		// The start top and step stay fixed for the whole drag and feed the release checks and the
		// scroll fraction.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			dragHelper.b(event);
			dragStartTop = contentView.getTop();
			dragStartStep = currentStep;
		}
		if (dragFlag && gestureFlag) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			dragHelper.b(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true keeps this layout receiving the rest of the gesture.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int offset = 0;
		int footerOffset = 0;
		// Runs whenever the content top is 0, which holds on the first layout and also while
		// resting at step 1; other passes keep the children where drags left them.
		if (contentView.getTop() == 0) {
			longOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.founder_long);
			middleOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.founder_middle);
			topInset = ScreenUtils.getTopBarHeight(getContext());
			// Below API 19 the status bar height is taken off all three offsets; from 19 on, the
			// footer is padded by topInset instead.
			if (Build.VERSION.SDK_INT < 19) {
				int systemInset = ScreenUtils.getStatusBarHeight(getContext());
				longOffset = longOffset - systemInset;
				middleOffset = middleOffset - systemInset;
				topInset = topInset - systemInset;
			}
			headerView.layout(0, 0, right - left, longOffset - top);
			contentView.layout(0, 0, right - left, longOffset - top);
			footerView.layout(0, 0, right - left, bottom - top);
			if (Build.VERSION.SDK_INT >= 19) {
				footerView.setPadding(0, topInset, 0, 0);
			}
			switch (currentStep) {
			case 1:
				offset = 0;
				footerOffset = longOffset - topInset;
				break;
			case 2:
				offset = middleOffset - longOffset;
				footerOffset = middleOffset - topInset;
				break;
			case 3:
				offset = topInset - longOffset;
				footerOffset = 0;
				break;
			}
			// Example at step 2 with the sample values: content moves to -300, header to -150,
			// footer to 200.
			headerView.offsetTopAndBottom(offset / 2);
			contentView.offsetTopAndBottom(offset);
			footerView.offsetTopAndBottom(footerOffset);
		} else {
			headerView.layout(0, headerView.getTop(), right - left, headerView.getBottom());
			contentView.layout(0, contentView.getTop(), right - left, contentView.getBottom());
			footerView.layout(0, footerView.getTop(), right - left, footerView.getBottom());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Spec size is passed as the desired size, so AT_MOST never sets the too-small flag here.
		int maxWidth = resolveMeasuredSize(measureWidth, widthMeasureSpec, 0);
		int maxHeight = resolveMeasuredSize(measureHeight, heightMeasureSpec, 0);
		setMeasuredDimension(maxWidth, maxHeight);
	}

	public static int resolveMeasuredSize(int measureSize, int measureSpec, int childMeasureState) {
		int result = measureSize;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		case MeasureSpec.UNSPECIFIED:
			result = measureSize;
			break;
		case MeasureSpec.AT_MOST:
			if (specSize < measureSize) {
				result = specSize | android.view.View.MEASURED_STATE_TOO_SMALL;
			} else {
				result = measureSize;
			}
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result | (childMeasureState & android.view.View.MEASURED_STATE_MASK);
	}

	public void setOnPageStepListener(OnPageStepListener stepListener) {
		this.stepListener = stepListener;
	}

	public void setOnPageScrollListener(OnPageScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Moves only the content, to the same tops that onLayout and getTargetOffset use; step values
	 * outside 1 to 3 change nothing, and no step listener is called.
	 */
	public void smoothToStep(int step) {
		int top = 0;
		if (step == 1) {
			currentStep = step;
			if (dragHelper.a(contentView, 0, top)) {
				au.d(FounderDragLayout.this);
			}
		} else if (step == 2) {
			currentStep = step;
			top = middleOffset - longOffset;
			if (dragHelper.a(contentView, 0, top)) {
				au.d(FounderDragLayout.this);
			}
		} else if (step == 3) {
			currentStep = step;
			top = topInset - longOffset;
			if (dragHelper.a(contentView, 0, top)) {
				au.d(FounderDragLayout.this);
			}
		}
	}

	/**
	 * Only stores the value; children move to it on a later layout whose content top is 0.
	 */
	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}

	public int getCurrentStep() {
		return currentStep;
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (scrollState != 0) {
				smoothToStep(currentStep);
			}
			return super.onSingleTapUp(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			if (scrollState != 0) {
				smoothToStep(currentStep);
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// True only for mostly vertical movement.
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}

	private class DragCallback extends bn.a_2 {
		@Override
		public boolean a(View child, int pointerId) {
			// Only the content and footer can be dragged.
			return child != headerView;
		}

		@Override
		public int a(View arg0) {
			return 1;
		}

		@Override
		public int a(View child, int top, int dy) {
			if (child == contentView) {
				// Clamps the content between its step-3 and step-1 tops and the footer between its
				// step-3 and step-1 tops.
				if (top > 0) {
					top = 0;
				} else if (top < topInset - longOffset) {
					top = topInset - longOffset;
				}
			} else if (child == footerView) {
				if (top > (longOffset - topInset)) {
					top = longOffset - topInset;
				} else if (top < 0) {
					top = 0;
				}
			}
			// The view then moves a third of the way toward the clamped top, for example from 0
			// toward -90 it returns -30.
			top = child.getTop() + (top - child.getTop()) / 3;
			return top;
		}

		@Override
		public void a(View releasedView, float arg1, float arg2) {
			// The third argument is the velocity compared with SNAP_VELOCITY.
			onDragReleased(releasedView, arg2);
		}

		@Override
		public void a(int state) {
			super.a(state);
			scrollState = state;
		}

		@Override
		public void a(View changeView, int left, int top, int dx, int dy) {
			// Target 1 is the content and target 2 the footer, matching the cases in
			// updateOffsets.
			int target = 1;
			if (changeView == footerView) {
				target = 2;
			}
			int startStep = 0;
			int targetStep = 0;
			float fraction = 0;
			startStep = dragStartStep;
			if (target == 1) {
				float offsetH = middleOffset - longOffset;
				float offsetC = topInset - longOffset;
				// A top exactly on the step-2 position fits neither range and falls back to the
				// start step or the direction of dy.
				if (top <= 0 && top > offsetH) {
					targetStep = 1;
				} else if (top < offsetH && top >= offsetC) {
					targetStep = 2;
				} else {
					if (dragStartStep == 1) {
						targetStep = 1;
					} else if (dragStartStep == 3) {
						targetStep = 2;
					} else if (dy > 0) {
						targetStep = 2;
					} else if (dy < 0) {
						targetStep = 1;
					}
				}
				if (dy < 0) {
					if (targetStep == 1) {
						// Example with the sample values: content at -150 moving up gives -150 /
						// 300 + 1 = 0.5, reported with startStep 2.
						fraction = (top - 0f) / (longOffset - middleOffset) + 1;
						startStep = 2;
					} else if (targetStep == 2) {
						fraction = (top - offsetH) / (middleOffset - topInset) + 1;
						startStep = 3;
					}
				} else if (dy > 0) {
					if (targetStep == 1) {
						fraction = (top - offsetH) / (longOffset - middleOffset);
						startStep = 1;
					} else if (targetStep == 2) {
						fraction = (top - offsetC) / (middleOffset - topInset);
						startStep = 2;
					}
				} else {
					// Zero dy marks the fraction as -1 so no scroll callback is sent.
					fraction = -1f;
				}
			} else {
				float offsetH = longOffset - topInset;
				float offsetC = middleOffset - topInset;
				if (top <= offsetH && top > offsetC) {
					targetStep = 1;
				} else if (top < offsetC && top >= 0) {
					targetStep = 2;
				} else {
					if (dragStartStep == 1) {
						targetStep = 1;
					} else if (dragStartStep == 3) {
						targetStep = 2;
					} else if (dy > 0) {
						targetStep = 2;
					} else if (dy < 0) {
						targetStep = 1;
					}
				}
				if (dy < 0) {
					if (targetStep == 1) {
						// Same fractions in footer coordinates; footer top 350 moving up gives
						// (350 - 500) / 300 + 1 = 0.5.
						fraction = (top - offsetH) / (longOffset - middleOffset) + 1;
						startStep = 2;
					} else if (targetStep == 2) {
						fraction = (top - offsetC) / (middleOffset - topInset) + 1;
						startStep = 3;
					} else {
						fraction = 0;
					}
				} else if (dy > 0) {
					if (targetStep == 1) {
						fraction = (top - offsetC) / (longOffset - middleOffset);
						startStep = 1;
					} else if (targetStep == 2) {
						fraction = (top - 0f) / (middleOffset - topInset);
						startStep = 2;
					} else {
						fraction = 0;
					}
				} else {
					fraction = -1f;
				}
			}
			if (fraction != -1 && scrollListener != null) {
				scrollListener.onPageScroll(target, dragStartStep, startStep, fraction, dy);
			}
			updateOffsets(target, top);
		}

	}

	/**
	 * Receives currentStep after each release.
	 */
	public interface OnPageStepListener {
		public void onPageStep(int step);
	}

	/**
	 * Receives the target view code, the start step, the step the fraction counts from, the
	 * fraction and dy.
	 */
	public interface OnPageScrollListener {
		public void onPageScroll(int target, int dragStartStep, int startStep, float fraction, int dy);
	}
}
