/*
 * Carries one resolved play address with its source details between Android components as a
 * Parcelable; the nested PlayRealUrl travels as a Serializable inside the same Parcel. Equality
 * and hashing use source alone, so results from the same source count as duplicates.
 */
package com.prisarex.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UrlResolverResult implements Parcelable {

	public String vid;
	public String url;
	public String id;
	public String num;
	public String source;
	public String sourceName;
	public String filter;
	public String icon;
	public PlayRealUrl playUrl;
	
	public UrlResolverResult() {
		super();
	}
	
	@Override
	public int describeContents() {
		
		// 0 means the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor field for field,
		// including icon before filter; a mismatch shifts every later value.
		dest.writeString(vid);
		dest.writeString(url);
		dest.writeString(id);
		dest.writeString(num);
		dest.writeString(source);
		dest.writeString(sourceName);
		dest.writeString(icon);
		dest.writeString(filter);
		dest.writeSerializable(playUrl);
	}

	@Override
	public String toString() {
		return "UrlResolverResult [vid=" + vid + ", url=" + url + ", id=" + id
				+ ", num=" + num + ", source=" + source + ", sourceName="
				+ sourceName + ", filter=" + filter + ", playUrl=" + playUrl
				+ "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UrlResolverResult other = (UrlResolverResult) obj;
		if (source == null) {
			if (other.source != null)
				return false;
		} else if (!source.equals(other.source))
			return false;
		return true;
	}

	public UrlResolverResult(Parcel src) {

		vid = src.readString();
		url = src.readString();
		id = src.readString();
		num = src.readString();		
		source = src.readString();
		sourceName = src.readString();
		icon = src.readString();
		filter = src.readString();
		// readSerializable gives null back when playUrl was written as null.
		playUrl = (PlayRealUrl) src.readSerializable();
	}

	/**
	 * Required by Parcelable for unmarshalling; it rebuilds instances through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<UrlResolverResult> CREATOR = new Parcelable.Creator<UrlResolverResult>() {

		@Override
		public UrlResolverResult createFromParcel(Parcel source) {
			return new UrlResolverResult(source);
		}

		@Override
		public UrlResolverResult[] newArray(int size) {
			return new UrlResolverResult[size];
		}
	};
}
