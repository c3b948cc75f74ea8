/*
 * Mutable description of one video: vid, url, name and a position, plus a seriesIndex set
 * separately. setVideo reuses an instance by overwriting the first four fields while leaving
 * seriesIndex unchanged; toString renders JSON through Gson.
 */
package com.cyveto.fengmi.library.bean;

import com.google.gson.Gson;

public class DLNAVideo {
	public String vid;
	public String url;
	public String name;
	public int position;
	public int seriesIndex;

	public DLNAVideo() {
	}

	public DLNAVideo(String vid, String url, String name, int position) {
		this.vid = vid;
		this.url = url;
		this.name = name;
		this.position = position;
	}

	public void setVideo(final String vid, final String url, final String name,
	                     final int position) {
		this.vid = vid;
		this.url = url;
		this.name = name;
		this.position = position;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	public int getSeriesIndex() {
		return seriesIndex;
	}

	public void setSeriesIndex(int seriesIndex) {
		this.seriesIndex = seriesIndex;
	}

}
