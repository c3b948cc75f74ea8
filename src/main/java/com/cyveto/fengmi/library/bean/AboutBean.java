package com.cyveto.fengmi.library.bean;

/**
 * Holds text for the about-page sections, one field per section.
 */
public class AboutBean {

	public String function;		//功能介绍

	public String terms;		//使用条款

	public String privacy;		//隐私条款

	public String cion;			//积分兑换规则

	public String bindtv;		//绑定电视说明

	public String sharesoft;	//分享软件设置

	public String userhelp;		//使用帮助

}
