/*
 * Holds stream address arrays for one language, one array per definition level; Serializable so it
 * can travel inside PlayRealUrl through a Parcel.
 */
package com.prisarex.player.model;

import java.io.Serializable;

public class Language implements Serializable {

	public String[] Ultraclear;
	public String[] HD;
	public String[] SD;
	public String[] Smooth;
	public String[] Bluray;
	
	@Override
	public String toString() {
		return "PlayRealUrl [HD=" + HD + ", SD=" + SD + ", Smooth=" + Smooth + ", Bluray=" + Bluray + ", Ultraclear="+Ultraclear+"]";
	}
}
