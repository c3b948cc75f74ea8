package com.cyveto.fengmi.bean;

/**
 * A circle's subscription state after a subscribe call: "1" when subscribed, and the new count.
 */
public class SubscribeBean {
	public String hassubscribed;
	public String subscribe;
}
