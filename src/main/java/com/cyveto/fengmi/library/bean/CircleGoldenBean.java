/*
 * Pair of gold-coin figures, surplus and circlegolden, both kept as strings and filled through the
 * constructor.
 */
package com.cyveto.fengmi.library.bean;

public class CircleGoldenBean {
	
	public String surplus;
	public String circlegolden;
	
	public CircleGoldenBean(String surplus,String circlegolden){
		this.surplus = surplus;
		this.circlegolden = circlegolden;
	}
}
