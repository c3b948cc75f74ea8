/*
 * Keeps two "1"/"0" string flags, each readable as a boolean and settable from either a boolean or
 * a raw string.
 */
package com.cyveto.fengmi.library.bean;

import java.io.Serializable;

public class RewardsBean  implements Serializable{
	
	private String hasrewards;
	
	private String hassend;

	/**
	 * True only for exactly "1"; null reads as false.
	 */
	public boolean getHasrewards() {
		return hasrewards != null && hasrewards.equals("1");
	}

	public void setHasrewards(boolean value) {
		this.hasrewards = value?"1":"0";
	}
	
	/**
	 * Stores the raw value unchecked, so a value such as "yes" reads back as false.
	 */
	public void setHasrewards(String hasrewards) {
		this.hasrewards = hasrewards;
	}

	public boolean getHassend() {
		return hassend != null && hassend.equals("1");
	}

	public void setHassend(boolean value) {
		this.hassend = value?"1":"0";
	}
	
	public void setHassend(String hassend) {
		this.hassend = hassend;
	}

}
