/*
 * Video scaling modes whose text form is the lower-cased constant name, e.g. RATIO16_9 gives
 * ratio16_9.
 */
package com.prisarex.player.model;

public enum ScaleEnum {
	NORMAL, 
	FULLSTRETCH, 
	RATIO16_9, 
	RATIO4_3,
	NORMAL_NOSCALEUP;

	public String toString() {
		return super.toString().toLowerCase();
	};
}
