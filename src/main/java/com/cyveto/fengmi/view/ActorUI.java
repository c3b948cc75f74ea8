/*
 * Compound view that inflates the actor section layout, titles it, and shows actors in a grid
 * whose empty view is a MessageView with retry turned off. Callers wire the More button and item
 * clicks through the setters and fill the grid with setActors. The adapter is handed this view,
 * which holds the ImageLoader in a package-visible field.
 */
package com.cyveto.fengmi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.ActorBean;
import com.cyveto.fengmi.widget.MessageView;

import java.util.List;

public class ActorUI extends FrameLayout {
	private GridView gridView;
	private MessageView messageView;

	ImageLoader imageLoader;

	public ActorUI(Context context) {
		super(context);
		initViews();
	}

	public ActorUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ActorUI(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.actor, this, true);
		((TextView) findViewById(R.id.Title)).setText("演员/配音");

		gridView = (GridView) findViewById(R.id.GridView);

		messageView = (MessageView) findViewById(R.id.MessageView_Actor);
		messageView.setRetryEnable(false);

		// While the grid has no adapter or no items, the grid hides and the MessageView shows
		// instead.
		gridView.setEmptyView(messageView);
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

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

	public void setActors(List<ActorBean> actors) {
		// Each call replaces the adapter with a new one over the given list.
		gridView.setAdapter(new ActorAdapter(this, getContext(), R.layout.fragment_series_item, R.id.name, actors));
	}

}
