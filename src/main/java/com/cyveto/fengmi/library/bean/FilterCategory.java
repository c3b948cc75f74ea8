/*
 * Filter options for one category: an id, a name and five FilterTag lists for sort order, tags,
 * areas, years and play source. The accessors store and return the same list references, so
 * changes made through a returned list show up in this object.
 */
package com.cyveto.fengmi.library.bean;

import java.util.List;

public class FilterCategory {

	private String sid; // 排序id
	private String category; // 分类
	private String name;
	private List<FilterTag> sort; // 排序
	private List<FilterTag> tags; // 标签
	private List<FilterTag> areas; // 地区
	private List<FilterTag> years; // 年份
	private List<FilterTag> playtype; // 播放源

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns null when no sort list has been set.
	 */
	public List<FilterTag> getSort() {
		return sort;
	}

	public void setSort(List<FilterTag> sort) {
		this.sort = sort;
	}

	public List<FilterTag> getTags() {
		return tags;
	}

	public void setTags(List<FilterTag> tags) {
		this.tags = tags;
	}

	public List<FilterTag> getAreas() {
		return areas;
	}

	public void setAreas(List<FilterTag> areas) {
		this.areas = areas;
	}

	public List<FilterTag> getYears() {
		return years;
	}

	public void setYears(List<FilterTag> years) {
		this.years = years;
	}

	public List<FilterTag> getPlaytype() {
		return playtype;
	}

	public void setPlaytype(List<FilterTag> playtype) {
		this.playtype = playtype;
	}

	@Override
	public String toString() {
		// The sort list is the only field left out of this text.
		return "FilterCategory [sid=" + sid + ", category=" + category
				+ ", name=" + name + ", tags=" + tags + ", areas=" + areas
				+ ", years=" + years + ", playtype=" + playtype + "]";
	}

}
