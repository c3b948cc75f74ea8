/*
 * History entry whose identity is vid alone: two entries for the same vid are equal whatever their
 * tid, num or point.
 */
package com.cyveto.fengmi.library.bean;

public class LocalHistory {

	public String vid;
	public String tid;
	public String num;
	public int point;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		LocalHistory that = (LocalHistory) o;

		return !(vid != null ? !vid.equals(that.vid) : that.vid != null);

	}

	@Override
	public int hashCode() {
		return vid != null ? vid.hashCode() : 0;
	}
}
