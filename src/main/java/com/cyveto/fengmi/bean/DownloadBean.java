/*
 * Describes one video download. It carries both a raw int status and a DownloadStatus, and nothing
 * in this class keeps the two in step.
 */
package com.cyveto.fengmi.bean;

/**
 * 下载视频的对象
 *
 */
public class DownloadBean {

	public long completesize;
	public String cover;
	public String name;
	public String speed;
	public int status;
	public String taskid;
	public String tvid;
	public String vid;
	public String vtype;
    public long filesize;
    
    public DownloadStatus downloadStatus;
	

}
