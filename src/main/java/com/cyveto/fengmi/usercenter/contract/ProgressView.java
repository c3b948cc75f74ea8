/*
 * Standalone contract, not based on BaseView, for busy, idle and retry states.
 */
package com.cyveto.fengmi.usercenter.contract;

public interface ProgressView {

	void showBusy();

	void hideBusy();

	void showRetry();
}
