package com.cyveto.fengmi;

/**
 * State of a screen's request: still loading, answered, or failed.
 */
public enum LoadStatus {
	/**
	 * Only three states; ViewMode also has error, empty and finished.
	 */
	LOADING, SUCCESS, FAILURE
}
