package com.cyveto.fengmi.bean;

import com.ns.developer.tagview.a.a_2;

import java.util.List;

/**
 * Holds one hot-search entry. Each constructor fills a different subset of name, type, list and
 * tags, and leaves the rest null or 0.
 */
public class HotSearchBean {

	public  String name;
	
	public  int type;
	
	public List<VideoBean> list;
	
	public List<a_2> tags;
	
	public HotSearchBean()
	{
		
	}
	
	public HotSearchBean(String name,int type)
	{
		this.name = name;
		this.type = type;
	}
	
	public HotSearchBean(List<VideoBean> list) {
		this.list = list;
		
	}
	
	
	public HotSearchBean(List<a_2> tags,int type) {
		this.tags = tags;
		this.type = type;
	}
	
	
}
