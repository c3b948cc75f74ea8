package com.cyveto.fengmi.bean;

/** 动态信息 */
public class DynamicInfoBean extends VideoBean {

	/** 圈ID */
	public String cid;
	/** 是否已经订阅 */
	public String hassubscribed;
	/** 是否公开 */
	public String isopen;
	/** 订阅量 */
	public String subscribe;
	/** 更新时间 */
	public String rectime;
	/** 播放总量 */
	public String totalview;

	/**
	 * 是否已订阅
	 * 
	 * @return
	 */
	public boolean hasSubscribed() {
		// Same "1"/"0" encoding as CircleBean.hasSubscribed.
		return hassubscribed != null && hassubscribed.equals("1");
	}

	/**
	 * 设置是否已订阅
	 */
	public void setHasSubscribed(boolean has) {
		this.hassubscribed = has ? "1" : "0";
	}

	/**
	 * 圈是否公开
	 * 
	 * @return true 公开 false 非公开
	 */
	public boolean isOpen() {
		// Only "1" means open; null or any other value means not open.
		return isopen != null && isopen.equals("1");
	}
}
