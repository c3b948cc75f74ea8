/*
 * Toggles a user's focus state through UserClient.user_focus, with the view's loading indicator
 * shown while the request runs. On success it copies the server's relationship into the caller's
 * User and asks the view to refresh. On an HTTP error or a network failure it shows a toast
 * instead.
 */
package com.veltetia.joker.dialog;

import android.support.annotation.Nullable;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserFocusPresenter extends ErrorHandlingPresenter<UserFocusView> {

    private UserFocusView mViewer;

    public UserFocusPresenter(UserFocusView viewer) {
        mViewer = viewer;
    }

    @Nullable
    @Override
    public UserFocusView getView() {
        return mViewer;
    }

    public void focus(final User user) {
        getView().showLoading(true);

        // The request asks for the opposite of the current state: a focused user sends false, an
        // unfocused one sends true. The same flag picks the success toast.
        final boolean action = user.isFocus() ? false : true;
        UserClient.user_focus(user.uid, action)
                .enqueue(new Callback<Package<User>>() {
                    @Override
                    public void onResponse(Call<Package<User>> call, Response<Package<User>> response) {
                        // Loading is cleared before the success check, so the indicator also stops
                        // on an HTTP error.
                        getView().showLoading(false);
                        if (response.isSuccessful()) {
                            Toast.show(action ? "关注成功" : "取消关注成功");
                            User data = response.body().data;
                            // Only relationship is copied into the caller's User, so
                            // updateRelationShip must run after this assignment.
                            user.relationship = data.relationship;
                            getView().updateRelationShip();
                        } else {
                            Toast.show(errorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Package<User>> call, Throwable t) {
                        getView().showLoading(false);
                        Toast.show("网络连接异常，请检查您的网络状态");
                    }
                });
    }
}
