/*
 * Presenter that changes the account password through a Retrofit call and, on success, logs the
 * user out and hides the screen content. A loading indicator is shown before the request and
 * hidden on either a response or a network failure. Server rejections and network errors are
 * reported with toasts rather than through the view.
 */
package com.cyveto.fengmi.usercenter.presenter;

import android.support.annotation.Nullable;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.RegisterCallback;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.cyveto.fengmi.usercenter.contract.UserView;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.model.Package;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPasswordPresenter extends ErrorHandlingPresenter {

  @Nullable
  @Override
  public UserView getView() {
    return (UserView) super.getView();
  }

  public void updatePassword(String password, String newPwd, String reNewPwd) {
    if (isViewAttached()) {
      getView().showLoading(true);
    }
    // enqueue runs the call asynchronously, so the view may detach before a callback arrives;
    // every view call is guarded.
    UserClient.update_userPassword(password, newPwd, reNewPwd).enqueue(new Callback<Package<String>>() {
      @Override
      public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
        if (isViewAttached()) {
          getView().showLoading(false);
        }
        // isSuccessful is true only for HTTP 2xx, and the body is not inspected, so any 2xx
        // response counts as a completed change.
        if (response.isSuccessful()) {
          Toast.show("修改成功");
          // Logout results are ignored, and the content is hidden right after the logout call
          // whether or not it succeeds.
          AccountManager.getInstance().logout(new RegisterCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(ErrorMessage error) {

            }
          });
          if(getView()!=null){
            getView().hideContent();
          }
        } else {
          // errorMessage is inherited from ErrorHandlingPresenter and supplies the toast text for
          // a non-2xx response.
          Toast.show(errorMessage(response));
        }
      }

      @Override
      public void onFailure(Call<Package<String>> call, Throwable error) {
        if (isViewAttached() && getView() != null) {
          getView().showLoading(false);
        }
        Toast.show("网络连接异常，请检查您的网络状态");
      }
    });

  }
}
