/*
 * Toggles the follow state of a user shown in a user list. It flips the user's current focus flag
 * and sends the change through UserClient. On success, it copies the server's relationship into
 * the same User object and asks the view to redraw that row. The loading indicator is shown before
 * the request and hidden in both callbacks, and the account's follow count changes only on
 * success.
 */
package com.cyveto.fengmi.presenter;

import android.support.annotation.Nullable;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.view2.UserView;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserFocusPresenter<V extends UserView> extends ListPresenter<V> {

    /**
     * All three getters end at ListPresenter.getListView, which calls the Mosby base getView, so
     * the overrides do not call each other.
     */
    @Nullable
    @Override
    public V getListView() {
        return getUserView();
    }

    @Nullable
    @Override
    public V getView() {
        return getUserView();
    }

    @Nullable
    public V getUserView() {
        return super.getListView();
    }


    /**
     * position must be the row index of this user in the view's list, because it is passed back
     * unchanged to showFocusState.
     */
    public void focusUser(final User user, final int position) {
        if (isViewAttached()) {
            getUserView().showLoading(true);
        }

        // Computed once before the request, so the toast text and the count change match what was
        // sent.
        final boolean follow = !user.isFocus();

        UserClient.user_focus(user.uid, follow).enqueue(new Callback<Package<User>>() {
            @Override
            public void onResponse(Call<Package<User>> call, Response<Package<User>> response) {
                if (isViewAttached()) {
                    getUserView().showLoading(false);
                }

                if (response.isSuccessful()) {
                    Toast.show(follow ? "关注成功" : "取消关注成功");
                    User focusUser = response.body().data;
                    // Updates the caller's User object in place, and the view redraws the row from
                    // it. A successful body with non-null data is assumed.
                    user.relationship = focusUser.relationship;
                    if (isViewAttached()) {
                        getUserView().showFocusState(position);
                    }
                    // Runs even when no view is attached, so the account's follow count still
                    // tracks the server.
                    AccountManager.getInstance().changeFocusCount(follow);
                } else {
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<User>> call, Throwable t) {
                if (isViewAttached()) {
                    getUserView().showLoading(false);
                }

                // A transport failure leaves the user's relationship unchanged.
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        });
    }

}
