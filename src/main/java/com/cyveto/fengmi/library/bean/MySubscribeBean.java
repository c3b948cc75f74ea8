/*
 * Holds two pages of CircleBean, mysubscribe and mycircle.
 */
package com.cyveto.fengmi.library.bean;

public class MySubscribeBean {
	
	public Page<CircleBean> mysubscribe;
	
	public Page<CircleBean> mycircle;
	
}
