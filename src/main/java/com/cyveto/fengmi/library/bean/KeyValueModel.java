/*
 * Generic key and value pair with an isExtend flag that stays false unless the three-argument
 * constructor sets it.
 */
package com.cyveto.fengmi.library.bean;

public class KeyValueModel<T> {
	public String key;
	public T value;

	public boolean isExtend = false;

	public KeyValueModel(String key, T value) {
		this.key = key;
		this.value = value;
	}

	public KeyValueModel(String key, T value, boolean isExtend) {
		this.key = key;
		this.value = value;
		this.isExtend = isExtend;
	}
}
