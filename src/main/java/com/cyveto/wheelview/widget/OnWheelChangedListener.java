package com.cyveto.wheelview.widget;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
	/**
	 * oldValue and newValue are item indices, not adapter values.
	 */
	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
