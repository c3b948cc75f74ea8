package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list with section headers (rows of the adapter's pinned view type). This build shows the
 * headers in place; the shadow and section colour settings are kept for the pinned copy.
 */
public class PinnedSectionListView extends ListView {
	/**
	 * The shadow is on by default; sectionsColor starts at 0.
	 */
	private boolean shadowVisible = true;
	private int sectionsColor;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The setters only store their value; neither one triggers a redraw.
	 */
	public void setShadowVisible(boolean visible) {
		shadowVisible = visible;
	}

	public void setSectionsColor(int color) {
		sectionsColor = color;
	}
}
