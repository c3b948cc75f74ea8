/*
 * VideoBean extended with circle fields; the string flags hassubscribed and isopen read as true
 * only when exactly "1", and setHasSubscribed writes "1" or "0".
 */
package com.cyveto.fengmi.library.bean;

public class DynamicInfoBean extends VideoBean {

	public String cid;
	public String totalview;//总播放次数
	
	public String isopen;
	public String subscribe;//订阅数
	/** 0:未订阅、1：已订阅 */
	public String hassubscribed;
	public String rectime;

	public boolean hasSubscribed(){
		return (hassubscribed != null && hassubscribed.equals("1"));
	}
	
	public void setHasSubscribed(boolean hasSubscribed){
		this.hassubscribed = hasSubscribed ? "1" : "0";
	}

	public boolean isOpen() {
		return null != isopen && isopen.equals("1");
	}

}
