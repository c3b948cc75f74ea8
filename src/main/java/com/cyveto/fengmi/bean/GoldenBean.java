/*
 * Serializable holder for a user's gold-coin balance, kept as a string; toString prints only that
 * field.
 */
package com.cyveto.fengmi.bean;

import java.io.Serializable;

/** 用户金币 */
public class GoldenBean implements Serializable {

	/** 用户金币余额 */
	public String golden;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GoldenBean [golden=");
		builder.append(golden);
		builder.append("]");
		return builder.toString();
	}

}
