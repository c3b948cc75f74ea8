/*
 * Extends the paged model with a separate toplist of items of the same type T.
 */
package com.cyveto.fengmi.bean;

import java.util.List;

public class CirclePageModel<T> extends PageModel<T> {

	private List<T> toplist;

	public List<T> getToplist() {
		return toplist;
	}

	public void setToplist(List<T> toplist) {
		this.toplist = toplist;
	}

}
