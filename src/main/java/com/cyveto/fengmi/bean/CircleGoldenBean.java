/*
 * Holds two gold-coin amounts as strings; the constructor takes surplus first and circlegolden
 * second, the reverse of the field order.
 */
package com.cyveto.fengmi.bean;

public class CircleGoldenBean {
	/**圈金币总金额*/
	public String circlegolden;
	/**账户剩余金币*/
	public String surplus;

	public CircleGoldenBean(String surplus, String circlegolden) {
		super();
		this.surplus = surplus;
		this.circlegolden = circlegolden;
	}
}
