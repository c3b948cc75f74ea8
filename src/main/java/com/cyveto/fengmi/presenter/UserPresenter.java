/*
 * Loads one user's profile and toggles following that user, reporting to a UserProfileView that is
 * attached in the constructor. loadUserInfo sets status 0 at start, 1 for a null user, 4 plus
 * showUser on success, and 3 on a transport failure. toggleFocus shows a loading indicator and
 * asks the server for the opposite of the current follow state. On success it copies the returned
 * relationship onto the given User, adjusts the follow count and updates AccountManager.
 */
package com.cyveto.fengmi.presenter;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.view2.UserProfileView;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPresenter extends ErrorHandlingPresenter<UserProfileView> {

    public UserPresenter(UserProfileView view) {
        // Because the view is attached here, calls made right after construction already reach it.
        attachView(view);
    }

    public void loadUserInfo(String uid) {
        if (isViewAttached()) {
            getView().setUserStatus(0);
        }

        UserClient.user_info(uid).enqueue(new Callback<Package<User>>() {
            @Override
            public void onResponse(Call<Package<User>> call, Response<Package<User>> response) {
                if (response.isSuccessful()) {
                    User user = response.body().data;
                    // Status 1 covers a successful response with null data. When the view is
                    // detached, neither branch shows anything.
                    if (user == null && isViewAttached()) {
                        getView().setUserStatus(1);
                    } else if(isViewAttached()) {
                        getView().setUserStatus(4);
                        getView().showUser(user);
                    }
                } else {
                    if (isViewAttached()) {
                        getView().showFollowResult(2, errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<Package<User>> call, Throwable t) {
                if (isViewAttached()) {
                    getView().setUserStatus(3);
                }
            }
        });
    }


    public void toggleFocus(final User user) {
        if (isViewAttached()) {
            getView().showLoading(true);
        }

        // This is computed before the request so the callback knows which way the toggle went. For
        // example, a user not yet followed gives follow true, a +1 count and the follow-success
        // toast.
        final boolean follow = !user.isFocus();

        UserClient.user_focus(user.uid, follow).enqueue(new Callback<Package<User>>() {
            @Override
            public void onResponse(Call<Package<User>> call, Response<Package<User>> response) {
                if (isViewAttached()) {
                    getView().showLoading(false);
                }

                if (response.isSuccessful()) {
                    Toast.show(follow ? "关注成功" : "取消关注成功");
                    User u = response.body().data;
                    // Only relationship is copied from the response. The rest of the caller's User
                    // object is left as it was.
                    user.relationship = u.relationship;

                    if (isViewAttached()) {
                        getView().showFollowCount(follow ? 1 : -1);
                        getView().onRetry();
                    }
                    AccountManager.getInstance().changeFocusCount(follow);
                } else {
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<User>> call, Throwable t) {
                if (isViewAttached()) {
                    getView().showLoading(false);
                }
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        });
    }
}
