/*
 * Carries what goes into and comes out of resolving a playable address: an id, a number, a url, a
 * source and a script url. Equality and hashing use only vid, num and url, so beans whose source
 * or luaUrl differ still count as the same entry in sets and maps.
 */
package com.prisarex.player.model;

public class UrlResolverBean {

	private String vid;
	private String num;
	private String url;
	private String source;
	private String luaUrl;
	
	public UrlResolverBean(){
		
	}
	
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
	public String getLuaUrl() {
		return luaUrl;
	}

	public void setLuaUrl(String luaUrl) {
		this.luaUrl = luaUrl;
	}

	/**
	 * Folds num, url and vid in that order with multiplier 31, each null counting 0; with all
	 * three null the result is 31*31*31 = 29791.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((num == null) ? 0 : num.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		result = prime * result + ((vid == null) ? 0 : vid.hashCode());
		return result;
	}

	/**
	 * Checks the same three fields as hashCode, each null-safe, where null matches only null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UrlResolverBean other = (UrlResolverBean) obj;
		if (num == null) {
			if (other.num != null)
				return false;
		} else if (!num.equals(other.num))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		if (vid == null) {
			if (other.vid != null)
				return false;
		} else if (!vid.equals(other.vid))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "UrlResolverBean [vid=" + vid + ", num=" + num + ", url=" + url
				+ ", source=" + source + ", luaUrl=" + luaUrl + "]";
	}
	
}
