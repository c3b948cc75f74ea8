/*
 * Presenter for the call-forbid setting: it reads the current flag from the cached account user
 * and saves a new value through WebcomRxApiImpl.forbidCall. Loading is synchronous, while saving
 * runs the request on a new thread and delivers results on the Android main thread. Every outcome
 * ends with refreshView, and each view call is guarded by isViewAttached because the view may
 * detach before a response arrives. getView narrows the view by casting, so the attached view must
 * implement CallSettingView.
 */
package com.cyveto.fengmi.usercenter.presenter;

import android.support.annotation.Nullable;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.base.rx.ErrorSubscriber;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.cyveto.fengmi.usercenter.contract.CallSettingView;
import com.mineza.fengmi.api.WebcomRxApiImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CallForbidPresenter extends ErrorHandlingPresenter {
  private WebcomRxApiImpl api;

  public CallForbidPresenter() {
    api = new WebcomRxApiImpl();
  }

  @Nullable
  @Override
  public CallSettingView getView() {
    return (CallSettingView) super.getView();
  }

  public void loadCallSetting() {
    if (isViewAttached()) {
      // Sends a null message first, the same reset step that saveForbidCall uses.
      getView().showMessage(null);
    }

    UserBean user = AccountManager.getInstance().getUser();

    // With no cached user the switch is shown as off rather than left unset.
    if (user != null) {
      if (isViewAttached()) {
        getView().setForbidCall(user.isForbidCall());
        getView().refreshView();
      }
    } else {
      if (isViewAttached()) {
        getView().setForbidCall(false);
        getView().refreshView();
      }
    }
  }

  /**
   * The view receives the requested forbid value through setCallSaved only when the server status
   * is OK; the cached UserBean is not changed here.
   */
  public void saveForbidCall(final boolean forbid) {
    if (isViewAttached()) {
      getView().showMessage(null);
    }

    Observable<StatusModel<String>> observable = api.forbidCall(forbid);

    observable
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorSubscriber<StatusModel<String>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onFailure(ErrorMessage error) {
            // Either the error or its throwable may be null, so both are checked before printing.
            if (error != null && error.throwable != null) {
              error.throwable.printStackTrace();
            }

            if (isViewAttached()) {
              getView().showError(error);
              getView().refreshView();
            }
          }

          @Override
          public void onNext(StatusModel<String> m) {
            handleStatus(m);
          }

          public void handleStatus(StatusModel<String> model) {
            if (model != null) {
              // A non-OK status becomes an ErrorMessage built from the response's error number and
              // message.
              if (model.isOK()) {
                if (isViewAttached()) {
                  getView().setCallSaved(forbid);
                  getView().refreshView();
                }
              } else {
                if (isViewAttached()) {
                  ErrorMessage error = new ErrorMessage();
                  error.code = model.getError_no();
                  error.message = model.error_msg;
                  getView().showError(error);
                  getView().refreshView();
                }
              }
            } else {
              // A null model is reported with a generic failure message and no code.
              if (isViewAttached()) {
                ErrorMessage error = new ErrorMessage();
                error.message = "设置失败";
                getView().showError(error);
                getView().refreshView();
              }
            }

          }
        });
  }
}
