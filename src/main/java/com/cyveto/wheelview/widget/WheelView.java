/*
 * Shows the adapter's current item with a dimmed neighbour above and below, and turns vertical
 * drags into item steps. setCurrentItem is the one place the index changes. It ignores or wraps an
 * index out of range, redraws, and tells every changing listener the old and new index. The
 * adapter must be set before items can be set or drawn, and its text colour is copied into the
 * paint only in setViewAdapter.
 */
package com.cyveto.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyveto.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the current item between its neighbours; dragging by one row's height
 * moves one item, wrapping round when cyclic.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 3;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// The colour is copied once here, so a later setTextColor on the adapter does not reach an
		// attached wheel.
		paint.setColor(adapter.getTextColor());
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) return;
		if (index < 0 || index >= count) {
			// On a wheel that is not cyclic, an index out of range is ignored rather than clamped.
			if (!cyclic) return;
			// Wraps in both directions: with 10 items, -1 becomes (-1 % 10 + 10) % 10 = 9, and 10
			// becomes 0.
			index = (index % count + count) % count;
		}
		// Listeners are told only when the index really changes.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onWheelChanged(this, old, currentItem);
			}
		}
	}

	private float itemHeight() {
		// Rows are twice the text size, so the measured height is three rows. For example, 18 sp
		// at a scaled density of 2 gives 36 px text, 72 px rows and a 216 px height.
		return paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (itemHeight() * VISIBLE_ITEMS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) return;
		int count = adapter.getItemsCount();
		for (int i = -1; i <= 1; i++) {
			int index = currentItem + i;
			if (cyclic) index = (index % count + count) % count;
			if (index < 0 || index >= count) continue;
			paint.setAlpha(i == 0 ? 255 : 100);
			// Rows sit one row height above and below the centre line, and a third of the text
			// size is added to the baseline to bring the glyphs near the middle of their row.
			float y = getHeight() / 2f + i * itemHeight() + paint.getTextSize() / 3;
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float moved = lastY - event.getY();
			// Casting to int truncates toward zero, so a drag shorter than one row changes nothing
			// yet. Moving the finger up makes moved positive and advances to later items.
			int steps = (int) (moved / itemHeight());
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				// lastY shifts only by whole rows, so the leftover distance carries into the next
				// move event.
				lastY -= steps * itemHeight();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
