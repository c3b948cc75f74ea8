/*
 * Result of a photo update carrying status, url, photo and cover strings; toString shows only
 * status and url.
 */
package com.cyveto.fengmi.library.bean;

public class UserUpdatePhotoBean {

	public String status;
	
	public String url;
	
	public String photo;
	
	public String cover;

	@Override
	public String toString() {
		return "UserUpdatePhotoBean [status=" + status + ", url=" + url + "]";
	}
	
}
