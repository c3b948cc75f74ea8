/*
 * Serializable list of image strings for one album vid, with an accompanying cdn string.
 */
package com.cyveto.fengmi.library.bean;

import java.io.Serializable;

public class VideoPicBean implements Serializable {
	/**
	 * A fixed value keeps stored copies readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -1278254011029067251L;
	public String cdn;
	public String vid;//专辑id
	
	/** 专辑的全部图片数组 */
	public String[] list;

	@Override
	public String toString() {
		return "VideoPicBean [cdn=" + cdn + ", vid=" + vid + ", list=" + list
				+ "]";
	}
	
	
}
