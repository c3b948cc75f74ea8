/*
 * Serializable record of one bound device: identifiers, tokens and timestamps kept as strings, and
 * used and remaining space as longs. toString prints every field, quoting the string fields but
 * not the two numeric ones.
 */
package com.cyveto.fengmi.library.bean;

import java.io.Serializable;

/**
 * Serializable, so it can be put into an Intent or Bundle.
 */
public class BindInfoBean implements Serializable {

	public String id;//绑定唯一标识ID,
	public String serialnum;//唯一识别串号
	public String devicetoken;//设备TOKEN标识
	public String getuiid;//'个推ID',
	public String etime;//有效期
	public String ctime;//绑定时间
	public String utime;//记录更新时间
	
	public String devicename;//设备名称
	public long usespace;//已使用空间
	public long lastspace;//剩余可使用空间
	public String bindtime;//绑定时间，只展示给手机
	public String mobileid;//手机绑定串号

	@Override
	public String toString() {
		return "BindInfoBean{" +
				"id='" + id + '\'' +
				", serialnum='" + serialnum + '\'' +
				", devicetoken='" + devicetoken + '\'' +
				", getuiid='" + getuiid + '\'' +
				", etime='" + etime + '\'' +
				", ctime='" + ctime + '\'' +
				", utime='" + utime + '\'' +
				", devicename='" + devicename + '\'' +
				", usespace=" + usespace +
				", lastspace=" + lastspace +
				", bindtime='" + bindtime + '\'' +
				", mobileid='" + mobileid + '\'' +
				'}';
	}
}
