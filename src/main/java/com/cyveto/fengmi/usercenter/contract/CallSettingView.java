/*
 * View contract driven by CallForbidPresenter: messages, errors, the current forbid-call flag, the
 * saved result, and a redraw request.
 */
package com.cyveto.fengmi.usercenter.contract;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view2.BaseView;

public interface CallSettingView extends BaseView {
  void showMessage(String message);

  void showError(ErrorMessage error);

  void setForbidCall(boolean forbid);

  void setCallSaved(boolean isCallSaved);

  void refreshView();
}
