/*
 * Holds one film category's filter options: an id, a category and a name, plus five lists of
 * FilterTagBean choices for sort order, genre tags, area, year and pay type. All state is private
 * and is reached only through plain getters and setters. These store and return the list
 * references as given, so a caller who changes a returned list also changes this bean.
 */
package com.cyveto.fengmi.bean;

import java.util.List;

/**
 * 筛选分类
 * 
 */
public class FilterCategoryBean {
	/** 筛选ID */
	private String sid;
	/** 分类 */
	private String category;
	/** 影片类别名称 */
	private String name;

	/** 排序 */
	private List<FilterTagBean> sort;
	/** 类型 */
	private List<FilterTagBean> tags;
	/** 地区类型 */
	private List<FilterTagBean> areas;
	/** 年份 */
	private List<FilterTagBean> years;
	/** 付费类型 */
	private List<FilterTagBean> playtype;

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
	 * Returns null until setSort stores a list; the other list getters behave the same way.
	 */
	public List<FilterTagBean> getSort() {
		return sort;
	}

	public void setSort(List<FilterTagBean> sort) {
		this.sort = sort;
	}

	public List<FilterTagBean> getTags() {
		return tags;
	}

	public void setTags(List<FilterTagBean> tags) {
		this.tags = tags;
	}

	public List<FilterTagBean> getAreas() {
		return areas;
	}

	public void setAreas(List<FilterTagBean> areas) {
		this.areas = areas;
	}

	public List<FilterTagBean> getYears() {
		return years;
	}

	public void setYears(List<FilterTagBean> years) {
		this.years = years;
	}

	public List<FilterTagBean> getPlaytype() {
		return playtype;
	}

	public void setPlaytype(List<FilterTagBean> playtype) {
		this.playtype = playtype;
	}

	@Override
	public String toString() {
		// Prints every field except sort.
		StringBuilder builder = new StringBuilder();
		builder.append("FilterCategoryBean [sid=");
		builder.append(sid);
		builder.append(", category=");
		builder.append(category);
		builder.append(", name=");
		builder.append(name);
		builder.append(", tags=");
		builder.append(tags);
		builder.append(", areas=");
		builder.append(areas);
		builder.append(", years=");
		builder.append(years);
		builder.append(", playtype=");
		builder.append(playtype);
		builder.append("]");
		return builder.toString();
	}

}
