/*
 * Result of a user info request: the UserBean on success, or an ErrorMessage on failure.
 */
package com.cyveto.fengmi.lib.account;

import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;

public interface UserInfoCallback {

	public void onSuccess(UserBean user);
	
	public void onError(ErrorMessage error);
	
}
