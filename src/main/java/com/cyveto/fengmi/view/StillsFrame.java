/*
 * Compound view that lays out a titled grid of stills, with a MessageView (retry off) as the
 * grid's empty view and a click listener fixed at inflation. setStills stores the array and builds
 * a new adapter over it. Both the adapter and the listener receive this frame, whose imageLoader
 * and stills fields are package-visible.
 */
package com.cyveto.fengmi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.widget.MessageView;

public class StillsFrame extends FrameLayout {
	private GridView gridView;
	private MessageView messageView;

	ImageLoader imageLoader;

	String[] stills;

	public StillsFrame(Context context) {
		super(context);
		initViews();
	}

	public StillsFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public StillsFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.stills, this, true);

		gridView = (GridView) findViewById(R.id.GridView);

		messageView = (MessageView) findViewById(R.id.MessageView_Stills);
		messageView.setRetryEnable(false);

		gridView.setEmptyView(messageView);

		((TextView) findViewById(R.id.Title)).setText("剧照");

		// Set once here, so a later setStills keeps the same listener.
		gridView.setOnItemClickListener(new StillsClickListener(this));
	}

	public MessageView getMessageView() {
		return messageView;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setOnMoreClickListener(OnClickListener l) {
		findViewById(R.id.More).setOnClickListener(l);
	}

	public void setEmptyView(View view) {
		// The previous empty view, such as the MessageView, stops being toggled by the grid and
		// keeps its last visibility.
		gridView.setEmptyView(view);
	}

	public void setStills(String[]stills) {
		this.stills = stills;
		gridView.setAdapter(new StillsAdapter(this, getContext(), R.layout.fragment_series_item, R.id.name, stills));
	}

}
