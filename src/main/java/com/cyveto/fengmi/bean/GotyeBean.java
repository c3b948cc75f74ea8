/*
 * Mutable username and password pair. GotyeDataBean holds one in its gotye field, and toString
 * prints both values.
 */
package com.cyveto.fengmi.bean;

/** 语音用户 */
public class GotyeBean{
	public String username;
	public String password;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GotyeBean [username=");
		builder.append(username);
		builder.append(", password=");
		builder.append(password);
		builder.append("]");
		return builder.toString();
	}

}
