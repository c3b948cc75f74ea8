/*
 * Event carrying a single public count that is set at construction.
 */
package com.cyveto.fengmi.lib.webcom.event;

public class NewUserEvent {

	public int count;

	public NewUserEvent(int count) {
		this.count = count;
	}
}
