/*
 * Holds the videos in a circle's list and appends later pages through add, which redraws.
 * updatePraise changes one video in place and keeps its praise text in step with its praised flag.
 * The row then redraws with the new count without a reload.
 */
package com.cyveto.fengmi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of a circle: cover, name, views and praise count, pages appended as they come.
 */
public class CircleVideoAdapter extends BaseAdapter {
	private final Context context;
	private final List<VideoBean> videos = new ArrayList<VideoBean>();
	private final ImageLoader imageLoader;

	public CircleVideoAdapter(Context context, List<VideoBean> list, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
		// A null first page leaves the list empty.
		if (list != null) videos.addAll(list);
	}

	public void add(List<VideoBean> list) {
		if (list != null) videos.addAll(list);
		notifyDataSetChanged();
	}

	/** The video at position is now praised or not; its count follows. */
	public void updatePraise(boolean praised, int position) {
		VideoBean video = videos.get(position);
		// Only a real change is counted, so calling twice with the same state does not add or
		// subtract twice.
		if (video.hasPraised() != praised) {
			int count = 0;
			try {
				// A null or non-numeric praise text makes parseInt throw NumberFormatException,
				// and the count starts from 0.
				count = Integer.parseInt(video.praise);
			} catch (NumberFormatException e) {
				// no count yet
			}
			// Example: "12" with praised true gives "13"; "0" with praised false gives max(0, -1),
			// so "0". The count never goes negative.
			video.praise = String.valueOf(Math.max(0, count + (praised ? 1 : -1)));
			video.setPraised(praised);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public VideoBean getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.circle_video_item, parent, false);
		VideoBean video = videos.get(position);
		((NetworkImageView) view.findViewById(R.id.cover)).setImageUrl(video.cover, imageLoader);
		((TextView) view.findViewById(R.id.name)).setText(video.name);
		((TextView) view.findViewById(R.id.views)).setText((video.views != null ? video.views : "0") + "次播放");
		((TextView) view.findViewById(R.id.praise)).setText(video.praise != null ? video.praise : "0");
		return view;
	}
}
