package com.cyveto.fengmi.event.circle;

import com.cyveto.fengmi.bean.CircleBean;

/**
 * A circle's subscription changed: the circle with its new state.
 */
public class SubscribeEvent {
	private final CircleBean circle;

	/**
	 * The circle object itself carries the new subscription state; there is no separate flag.
	 */
	public SubscribeEvent(CircleBean circle) {
		this.circle = circle;
	}

	public CircleBean getCircle() {
		return circle;
	}
}
