/*
 * Wraps a single GotyeBean; toString uses that bean's toString, or prints null when none is set.
 */
package com.cyveto.fengmi.bean;

public class GotyeDataBean {

	public GotyeBean gotye;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GotyeDataBean [gotye=");
		builder.append(gotye);
		builder.append("]");
		return builder.toString();
	}
}
