/*
 * Presenter for binding a mobile number to the account, backed by AccountManager. loadBoundMobile
 * fills the view from the cached user, sendSmsCode asks for a verification SMS, and bindMobile
 * submits the number, code and password pair. Each step first calls showCode(null) and finishes
 * with showSent, and every view call is skipped once the view has detached.
 */
package com.cyveto.fengmi.usercenter.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.LoginCallback;
import com.cyveto.fengmi.lib.account.SmsCodeCallback;
import com.cyveto.fengmi.lib.account.model.entity.SMSStatus;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.cyveto.fengmi.usercenter.contract.SmsCodeView;

public class PhonePresenter extends ErrorHandlingPresenter {
  private AccountManager accountManager;

  public PhonePresenter() {
    // Only sendSmsCode and bindMobile use this field; loadBoundMobile and the bind success
    // callback call AccountManager.getInstance() again.
    accountManager = AccountManager.getInstance();
  }

  @Nullable
  @Override
  public SmsCodeView getView() {
    return (SmsCodeView) super.getView();
  }

  public void loadBoundMobile() {
    if (isViewAttached()) {
      getView().showCode(null);
    }

    UserBean user = AccountManager.getInstance().getUser();
    // A missing user and a user with an empty mobile are both shown as having no bound number.
    if (user != null && !TextUtils.isEmpty(user.mobile)) {
      if (isViewAttached()) {
        getView().showMobile(user.mobile);
        getView().showSent();
      }
    } else {
      if (isViewAttached()) {
        getView().showEmptyMobile();
        getView().showSent();
      }
    }
  }

  /**
   * 发送验证码
   *
   * @param mobile
   */
  public void sendSmsCode(String mobile) {
    if (isViewAttached()) {
      getView().showCode(null);
    }
    // Errors from the SMS request go to showBindError rather than showError, so the view can tell
    // them apart from submit failures.
    accountManager.sendBindMobileSms(mobile, new SmsCodeCallback() {
      @Override
      public void onSuccess(SMSStatus status) {

        if (isViewAttached()) {
          getView().showSmsStatus(status);
          getView().showSent();
        }
      }

      @Override
      public void onError(ErrorMessage error) {
        if (isViewAttached()) {
          getView().showBindError(error);
          getView().showSent();
        }
      }
    });
  }

  /**
   * 提交
   *
   * @param mobile
   * @param captcha
   * @param password
   * @param passwordConfirm
   */
  public void bindMobile(final String mobile, String captcha, String password,
      String passwordConfirm) {
    if (isViewAttached()) {
      getView().showCode(null);
    }
    // No local check is made on the four inputs before they are passed to AccountManager.
    accountManager.bindMobile(mobile, captcha, password, passwordConfirm, new LoginCallback() {
      @Override
      public void onSuccess() {

        UserBean user = AccountManager.getInstance().getUser();
        // When a cached user exists it is given the submitted mobile, even if the view has already
        // detached.
        if (user != null) {
          user.setUserMobile(mobile);
        }
        if (isViewAttached()) {
          // Input is cleared only on success, so after an error the user can correct it and
          // resubmit.
          getView().clearInput();
          getView().showSent();
        }
      }

      @Override
      public void onError(ErrorMessage error) {
        if (isViewAttached()) {
          getView().showError(error);
          getView().showSent();
        }
      }
    });
  }
}
