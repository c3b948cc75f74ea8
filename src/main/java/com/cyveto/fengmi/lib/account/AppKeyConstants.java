/*
 * Two app key and secret pairs, primary and secondary, held as compile-time string constants.
 */
package com.cyveto.fengmi.lib.account;

public class AppKeyConstants {

	public static final String APP_KEY_PRIMARY = "YOUR_APP_KEY_PRIMARY";
	public static final String APP_SECRET_PRIMARY = "YOUR_APP_SECRET_PRIMARY";
	
	public static final String APP_KEY_SECONDARY = "YOUR_APP_KEY_SECONDARY";
	public static final String APP_SECRET_SECONDARY = "YOUR_APP_SECRET_SECONDARY";
	
}
