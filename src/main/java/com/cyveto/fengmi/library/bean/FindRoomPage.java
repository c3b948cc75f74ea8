/*
 * A Page that also carries a recommend list of the same element type; toString prints only that
 * list, not the inherited page fields.
 */
package com.cyveto.fengmi.library.bean;

import java.util.List;

public class FindRoomPage<T> extends Page<T>{

	private List<T> recommend;

	public List<T> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<T> recommend) {
		this.recommend = recommend;
	}

	@Override
	public String toString() {
		return "FindRoomPage [recommend=" + recommend + "]";
	}
	
	

}
