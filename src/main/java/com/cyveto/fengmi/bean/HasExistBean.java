/*
 * Stores an existence flag as a string in which only "1" means present. The boolean setter writes
 * "1" or "0", so hasIn reads back what was set.
 */
package com.cyveto.fengmi.bean;

/**
 * 是否已存在
 */
public class HasExistBean {

	private String hasin;

	public String getHasin() {
		return hasin;
	}

	public void setHasin(String hasin) {
		this.hasin = hasin;
	}

	/**
	 * false 表示不存在 否则存在
	 * 
	 * @return
	 */
	public boolean hasIn() {
		return (hasin != null && "1".equals(hasin));
	}

	public void setHasin(boolean hasexist) {
		this.hasin = hasexist ? "1" : "0";
	}

}
