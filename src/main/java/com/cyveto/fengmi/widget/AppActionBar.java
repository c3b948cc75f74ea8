/*
 * Stacks a SwitchTitleBar and a BrowserBar, each filling the frame, and switches which one shows.
 * setBrowserBarMode(true) shows the browser bar and hides the title bar; false does the opposite.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.videobrowser.BrowserBar;

public class AppActionBar extends FrameLayout {

	private SwitchTitleBar titleBar;
	private BrowserBar browserBar;

	public AppActionBar(Context context) {
		this(context, null);
	}

	public AppActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AppActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		titleBar = new SwitchTitleBar(getContext());
		// Inflating with a null root drops the XML root's layout params; the lp given to addView
		// is used instead.
		browserBar = (BrowserBar) LayoutInflater.from(getContext()).inflate(R.layout.title_bar_nav, null);

		addView(titleBar, lp);
		// Added last, so the browser bar draws on top; both start visible until setBrowserBarMode
		// is called.
		addView(browserBar, lp);
	}

	public SwitchTitleBar getTitleBar() {
		return titleBar;
	}

	public BrowserBar getBrowserBar() {
		return browserBar;
	}

	public boolean isBrowserBarVisible() {
		return browserBar.getVisibility() == VISIBLE;
	}

	public void setBrowserBarMode(boolean mode) {
		if (mode) {
			titleBar.setVisibility(INVISIBLE);
			browserBar.setVisibility(VISIBLE);
		} else {
			browserBar.setVisibility(INVISIBLE);
			titleBar.setVisibility(VISIBLE);
		}
	}

}
