/*
 * Plain holder for a search entry's vid, name and sort string.
 */
package com.cyveto.fengmi.library.bean;

public class SearchBean {
	public String vid;
	public String name;
	public String sort;
	
}
