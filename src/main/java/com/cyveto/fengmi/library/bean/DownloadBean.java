/*
 * Download task record; status holds the raw integer code and downloadStatus holds an enum, which
 * nothing here derives from status.
 */
package com.cyveto.fengmi.library.bean;

public class DownloadBean {

	public String taskid;//任务id
	public String speed;//速度
	public String vid;
	public String tvid;
	public String vtype;
	public String name;//'名称',
	public String cover;//封面图

	public long completesize;//已下载大小
	public long filesize;
	public int status;//'状态：1下载中，2等待中，3已暂停，4下载失败',

	public DownloadStatus downloadStatus;

}
