/*
 * View contract driven by PhonePresenter for binding a mobile number: each request first calls
 * showCode(null), and each result ends with showSent after the matching error, SMS status, mobile
 * or clearInput call.
 */
package com.cyveto.fengmi.usercenter.contract;

import com.cyveto.fengmi.lib.account.model.entity.SMSStatus;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view2.BaseView;

public interface SmsCodeView extends BaseView {
  void showSent();

  void showSending();

  void showError(ErrorMessage error);

  void showBindError(ErrorMessage error);

  void showSubmitError(ErrorMessage error);

  void showEmptyMobile();

  void showMobile(String mobile);

  void showSmsStatus(SMSStatus status);

  void showCode(String code);

  void showCountdown();

  void hideCountdown();

  void showSmsError(ErrorMessage error);

  void clearInput();
}
