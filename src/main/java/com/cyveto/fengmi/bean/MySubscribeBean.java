/*
 * Holds two separate pages of CircleBean items, mysubscribe and mycircle; either may be null.
 */
package com.cyveto.fengmi.bean;

public class MySubscribeBean {

    public PageModel<CircleBean> mysubscribe;
    public PageModel<CircleBean> mycircle;
    
}
