/*
 * Edits the logged-in user's profile one field at a time, or uploads a new avatar, through
 * UserClient.update_userinfo. Each public update method first gets the current user and sends a
 * request only when a user is logged in and the new value is non-empty and differs from the stored
 * one. Both request paths show loading on a UserInfoView while the call runs. A successful reply
 * with data is merged field by field into AccountManager's user, announced with a LoginEvent and
 * shown on the view.
 */
package com.cyveto.fengmi.usercenter.presenter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.event.LoginEvent;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.cyveto.fengmi.usercenter.contract.UserInfoView;
import com.cyveto.fengmi.view.UserUtils;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.User;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoPresenter extends ErrorHandlingPresenter {

    /**
     * Request parameter names for the single-field updates; each update sends a map holding
     * exactly one of them.
     */
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_SEX = "sex";

    @Nullable
    @Override
    public MvpView getView() {
        return getUserInfoView();
    }

    @Nullable
    public UserInfoView getUserInfoView() {
        return (UserInfoView) super.getView();
    }

    /**
     * Returns null unless AccountManager reports a login and holds a user object; every public
     * update method begins with this check.
     */
    private UserBean getCurrentUser() {
        UserBean user = AccountManager.getInstance().getUser();
        if (!AccountManager.getInstance().isLoggedIn() || user == null) {
            return null;
        }
        return user;
    }

    public void updateNickname(String nickname) {
        UserBean user = getCurrentUser();
        // Sending nothing for an empty or unchanged nickname avoids a request that would change no
        // data.
        if (user != null && !TextUtils.isEmpty(nickname) && !TextUtils.equals(nickname, user.nickname)) {
            updateUserInfo(buildParam(KEY_NICKNAME, nickname));
        }
    }

    public void updateSign(String sign) {
        UserBean user = getCurrentUser();
        if (user != null && !TextUtils.isEmpty(sign) && !TextUtils.equals(sign, user.sign)) {
            updateUserInfo(buildParam(KEY_SIGN, sign));
        }
    }

    public void updateBirthday(String birthday) {
        UserBean user = getCurrentUser();
        if (user != null && !TextUtils.isEmpty(birthday) && !TextUtils.equals(birthday, user.birthday)) {
            updateUserInfo(buildParam(KEY_BIRTHDAY, birthday));
        }
    }

    public void updateSex(String sex) {
        UserBean user = getCurrentUser();
        // The stored sex holds the converted gender value, so the input text is converted with
        // UserUtils.textToGender before comparing and again for the request.
        if (user != null && !TextUtils.isEmpty(sex) && !TextUtils.equals(UserUtils.textToGender(sex), user.sex)) {
            updateUserInfo(buildParam(KEY_SEX, UserUtils.textToGender(sex)));
        }
    }


    public void updateAvatar(Uri uri) {
        UserBean user = getCurrentUser();
        // Only the Uri's path is used, so it must point at a local file path that uploadAvatar can
        // send.
        if (user != null && uri != null && !TextUtils.isEmpty(uri.getPath())) {
            uploadAvatar(uri.getPath());
        }
    }

    /**
     * Builds a new single-entry map for each call, so requests share no parameter state.
     */
    private Map<String, String> buildParam(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);

        return params;
    }


    public void uploadAvatar(String cropPath) {
        if (isViewAttached()) {
            getUserInfoView().showLoading(true);
        }
        // Passes null for the field map and the crop file path as the second argument, so this
        // request carries only the avatar.
        UserClient.update_userinfo(null, cropPath).enqueue(new Callback<Package<User>>() {
            @Override
            public void onResponse(Call<Package<User>> call, Response<Package<User>> response) {
                if (isViewAttached()) {
                    getUserInfoView().showLoading(false);
                }
                if (response.isSuccessful()) {
                    User data = response.body().data;
                    // A successful reply with null data hides loading but neither saves anything
                    // nor shows the success toast.
                    if (data != null) {
                        saveUser(data);
                        Toast.show("修改成功");
                    }
                } else {
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<User>> call, Throwable throwable) {
                if (isViewAttached()) {
                    getUserInfoView().showLoading(false);
                }
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        });
    }

    /**
     * Sends whatever map it receives without checking for login or empty values; those checks
     * exist only in the update methods above.
     */
    public void updateUserInfo(Map<String, String> params) {
        if (isViewAttached()) {
            getUserInfoView().showLoading(true);
        }
        UserClient.update_userinfo(params).enqueue(new Callback<Package<User>>() {
            @Override
            public void onResponse(Call<Package<User>> call, Response<Package<User>> response) {
                if (isViewAttached()) {
                    getUserInfoView().showLoading(false);
                }
                if (response.isSuccessful()) {
                    User data = response.body().data;
                    if (data != null) {
                        saveUser(data);
                        Toast.show("修改成功");
                    }
                } else {
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<User>> call, Throwable throwable) {
                if (isViewAttached()) {
                    getUserInfoView().showLoading(false);
                }
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        });
    }

    /**
     * Copies only the non-empty fields of the reply onto the object AccountManager.getUser()
     * returns, so an empty field in the reply leaves the old value; that object must be non-null
     * here.
     */
    private void saveUser(User user) {
        UserBean userBean = AccountManager.getInstance().getUser();
        if (!TextUtils.isEmpty(user.nickname)) {
            userBean.nickname = user.nickname;
        }
        if (!TextUtils.isEmpty(user.avatar)) {
            userBean.avatar = user.avatar;
        }
        if (!TextUtils.isEmpty(user.sex)) {
            userBean.sex = user.sex;
        }
        if (!TextUtils.isEmpty(user.birthday)) {
            userBean.birthday = user.birthday;
        }
        if (!TextUtils.isEmpty(user.sign)) {
            userBean.sign = user.sign;
        }
        // LoginEvent(false) is posted after the fields are copied, so any subscriber that reads
        // the account sees the new values.
        EventBus.getDefault().post(new LoginEvent(false));
        if (isViewAttached()) {
            getUserInfoView().showUser(user);
        }
    }
}
