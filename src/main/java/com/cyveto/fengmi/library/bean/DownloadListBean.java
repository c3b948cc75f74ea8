/*
 * One device's info paired with its list of download tasks; the getters and setters store and
 * return the same references.
 */
package com.cyveto.fengmi.library.bean;

import java.util.List;

public class DownloadListBean {
	public BindInfoBean deviceinfo;
	public List<DownloadBean> list;

	public BindInfoBean getDeviceinfo() {
		return deviceinfo;
	}

	public void setDeviceinfo(BindInfoBean deviceinfo) {
		this.deviceinfo = deviceinfo;
	}

	public List<DownloadBean> getList() {
		return list;
	}

	public void setList(List<DownloadBean> list) {
		this.list = list;
	}
}
