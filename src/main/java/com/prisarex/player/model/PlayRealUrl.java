/*
 * Groups two Language stream sets under guoyu and yueyu; serialized whole into parcels.
 */
package com.prisarex.player.model;

import java.io.Serializable;

public class PlayRealUrl implements Serializable {
	public Language guoyu;
	public Language yueyu;

	@Override
	public String toString() {
		return "PlayRealUrl [guoyu=" + guoyu + ", yueyu=" + yueyu + "]";
	}
	
}
