/*
 * Result of a password reset request: success with no data, or an ErrorMessage.
 */
package com.cyveto.fengmi.lib.account;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;

public interface ResetPasswordCallback {

	public void onSuccess();
	
	public void onError(ErrorMessage error);
	
}
