/*
 * Result of an SMS code request: an SMSStatus on success, or an ErrorMessage on failure.
 */
package com.cyveto.fengmi.lib.account;

import com.cyveto.fengmi.lib.account.model.entity.SMSStatus;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;

public interface SmsCodeCallback {

	public void onSuccess(SMSStatus status);
	
	public void onError(ErrorMessage error);
	
}
