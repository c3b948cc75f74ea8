/*
 * Category record whose identity is the short code in category alone: equals and hashCode ignore
 * name and androidicon, and two null codes count as equal. toString renders the object as JSON
 * through Gson.
 */
package com.cyveto.fengmi.library.bean;

import com.google.gson.Gson;

public class Category {

	public String name; // 分类名称
	public String category; // 分类简称
	public String androidicon;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Category category1 = (Category) o;

		return !(category != null ? !category.equals(category1.category)
				: category1.category != null);

	}

	@Override
	public int hashCode() {
		return category != null ? category.hashCode() : 0;
	}

}
