/*
 * Plain holder of seven string fields; Config keeps one as its url field.
 */
package com.cyveto.fengmi.bean;

public class AboutBean {
	public String bindtv;
	public String cion;
	public String function;
	public String privacy;
	public String sharesoft;
	public String terms;
	public String userhelp;

}
