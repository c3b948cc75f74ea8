/*
 * A plain video listing entry whose fields are all public strings: id, title, thumbnail, duration,
 * category, state, publish time, description and two type fields. It is declared Parcelable so it
 * can be put into Android parcels.
 */
package com.prisarex.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YoukuVedio implements Parcelable{

	public String id;
	public String title;
	public String thumbnail;
	public String duration;
	public String category;
	public String state;
	public String published;
	public String description;
	public String public_type;
	public String copyright_type;
	
	public YoukuVedio(){};

	
	
	@Override
	public String toString() {
		return "YoukuVedio [id=" + id + ", title=" + title + ", thumbnail="
				+ thumbnail + ", duration=" + duration + ", category="
				+ category + ", state=" + state + ", published=" + published
				+ ", description=" + description + ", public_type="
				+ public_type + ", copyright_type=" + copyright_type + "]";
	}



	/**
	 * Zero tells the platform that the parcel content holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
}
