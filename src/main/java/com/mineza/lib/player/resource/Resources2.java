/*
 * Exposes the app name string resource identifier as an int constant.
 */
package com.mineza.lib.player.resource;

public final class Resources2 {
	public static final class Strings {
		public static final int app_name = 2131361853;
	}
}
