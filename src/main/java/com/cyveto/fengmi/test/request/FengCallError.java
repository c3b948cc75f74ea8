package com.cyveto.fengmi.test.request;

/**
 * A failed request of the older line: the message to show.
 */
public class FengCallError {
	private final String detailMsg;

	/**
	 * The message is shown as given and may be null when the failure had none.
	 */
	public FengCallError(String detailMsg) {
		this.detailMsg = detailMsg;
	}

	public String getDetailMsg() {
		return detailMsg;
	}
}
