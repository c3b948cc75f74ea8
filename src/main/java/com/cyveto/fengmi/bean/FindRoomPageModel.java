/*
 * Adds a recommended-items list to the paged model. Its toString prints only that list, not any
 * inherited page state.
 */
package com.cyveto.fengmi.bean;

import java.util.List;

public class FindRoomPageModel<T> extends PageModel<T> {
	/** 推荐 */
	private List<T> recommend;

	public List<T> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<T> recommend) {
		this.recommend = recommend;
	}

	@Override
	public String toString() {
		return "FindRoomPageModel [recommend=" + recommend + "]";
	}

}
