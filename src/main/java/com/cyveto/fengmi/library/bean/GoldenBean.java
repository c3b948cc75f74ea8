/*
 * Serializable holder for a single gold-coin amount kept as a string.
 */
package com.cyveto.fengmi.library.bean;

import java.io.Serializable;

public class GoldenBean implements Serializable{
	public String golden;

	@Override
	public String toString() {
		return "GoldenBean [golden=" + golden + "]";
	}
	
	
}
