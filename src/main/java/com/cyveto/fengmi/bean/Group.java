/*
 * Groups video items under a category id and name.
 */
package com.cyveto.fengmi.bean;

import java.util.ArrayList;

/**
 * 数据组合
 * 
 */
public class Group {

	public ArrayList<VideoBean> data = new ArrayList<VideoBean>();
	/**
	 * id
	 */
	public String categoryid;
	/**
	 * key
	 */
	public String name;
	public String count;

	/**
	 * Always returns 1, whatever the count field holds and however many items data has.
	 */
	public int count() {
		return 1;
	}

	public VideoBean getItem(int iChild) {
		// Throws IndexOutOfBoundsException when iChild is outside the range 0 to data.size()-1.
		return data.get(iChild);
	}
}
