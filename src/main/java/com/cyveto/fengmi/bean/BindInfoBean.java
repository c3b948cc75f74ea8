/*
 * Serializable record of one bound device, with its creation, update and bind times kept as
 * strings and the two space figures kept as longs.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

public class BindInfoBean implements Serializable {

	public String id;
	/** 猫盒sn */
	public String serialnum;
	public String devicetoken;
	public String getuiid;
	/** 创建时间,时间戳 */
	public String ctime;
	/** 更新时间,时间戳 */
	public String utime;
	/** 用户绑定时间,时间戳 */
	public String bindtime;
	/** 设备名 */
	public String devicename;
	public String mobileid;
	public long usespace;
	public long lastspace;
	public String etime;

	@Override
	public String toString() {
		// Leaves out mobileid, usespace, lastspace and etime. Each value sits in single quotes, so
		// a null field prints as 'null'.
		StringBuilder builder = new StringBuilder();
		builder.append("BindInfoBean{");
		builder.append("id='");
		builder.append(id);
		builder.append("', serialnum='");
		builder.append(serialnum);
		builder.append("', devicetoken='");
		builder.append(devicetoken);
		builder.append("', getuiid='");
		builder.append(getuiid);
		builder.append("', ctime='");
		builder.append(ctime);
		builder.append("', utime='");
		builder.append(utime);
		builder.append("', bindtime='");
		builder.append(bindtime);
		builder.append("', devicename='");
		builder.append(devicename);
		builder.append("'}");
		return builder.toString();
	}

}
