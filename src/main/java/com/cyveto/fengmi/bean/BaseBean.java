/*
 * Redeclares toString as abstract, so every concrete subclass must implement its own.
 */
package com.cyveto.fengmi.bean;

public abstract class BaseBean {

	@Override
	public abstract String toString();

}
