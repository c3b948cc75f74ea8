/*
 * Group of CircleBean items with a display name and an int type, which the field comment gives as
 * 1 or 0.
 */
package com.cyveto.fengmi.library.bean;

import java.util.List;

/**
 * 周精选，历史周精选
 */
public class TypeBean {
	/** 名称 */
	public String name;
	/** 类型（1代表周精选）0代表历史精选 */
	public int type;

	/** 列表 */
	public List<CircleBean> circle;
	public boolean ismycreate;

	public TypeBean() {
	}

	public TypeBean(String name, int type) {
		this.name = name;
		this.type = type;
	}
	
	/**
	 * Sets only circle and ismycreate, leaving name null and type at 0, the same value as the
	 * history type code.
	 */
	public TypeBean(List<CircleBean> circle, boolean ismycreate) {
		this.circle = circle;
		this.ismycreate = ismycreate;
	}
}
