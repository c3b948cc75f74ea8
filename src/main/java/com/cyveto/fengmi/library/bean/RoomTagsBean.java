/*
 * Serializable tag with an id, a name, cover images, a description and two "1"/"0" flags for
 * default and selected state. Plain getters and setters wrap each private field, while isDefault,
 * isSelect and select convert the flags to and from booleans. Equality and hashing rest only on
 * tagid, so a selected and an unselected copy of the same tag compare equal.
 */
package com.cyveto.fengmi.library.bean;

import java.io.Serializable;

public class RoomTagsBean  implements Serializable{

	/**
	 * A fixed value keeps serialized copies readable as long as the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String tagid;
	
	private String tname;
	
	private String cover;
	
	private String isdefault;
	
	private String scover;

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public String getIsselect() {
		return isselect;
	}

	public void setIsselect(String isselect) {
		this.isselect = isselect;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Declared after the accessors, but still ordinary instance fields; their position has no
	 * effect.
	 */
	private String isselect;
	
	private String desc;

	/**
	 * Exact match on "1"; null or "0" gives false.
	 */
	public boolean isDefault(){
		return "1".equals(isdefault);
	}
	
	public boolean isSelect(){
		return "1".equals(isselect);
	}
	
	/**
	 * Goes through setIsselect, so isSelect() then returns the same boolean.
	 */
	public void select(boolean selected){
		setIsselect(selected?"1":"0");
	}

	public String getScover() {
		return scover;
	}

	public void setScover(String scover) {
		this.scover = scover;
	}

	@Override
	public String toString() {
		return "RoomTagsBean [tagid=" + tagid + ", tname=" + tname
				+ ", cover=" + cover + ", isdefault=" + isdefault
				+ ", isselect=" + isselect + ", desc=" + desc + "]";
	}

	/**
	 * Hashes tagid only, matching equals; a null tagid gives 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((tagid == null) ? 0 : tagid.hashCode());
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
		RoomTagsBean other = (RoomTagsBean) obj;
		if (tagid == null) {
			if (other.tagid != null)
				return false;
		} else if (!tagid.equals(other.tagid))
			return false;
		return true;
	}
	
}
