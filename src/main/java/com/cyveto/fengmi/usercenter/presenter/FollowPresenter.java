/*
 * Loads the user's following list and fans list page by page, 40 users per request, through the
 * list-handling helpers inherited from UserFocusPresenter. Each non-empty result is handed to
 * success() and also writes a total count into the AccountManager singleton; the fans path then
 * runs two more AccountManager steps in a fixed order.
 */
package com.cyveto.fengmi.usercenter.presenter;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.presenter.UserFocusPresenter;
import com.cyveto.fengmi.view2.UserView;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowPresenter extends UserFocusPresenter<UserView> {

    public void loadFollowing(int page) {
        // loading(page) is called before the request so the base class knows which page is coming
        // in before any callback runs.
        loading(page);
        UserClient.user_focus(page, 40).enqueue(new Callback<Package<PackageList<User>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<User>>> call, Response<Package<PackageList<User>>> response) {
                // refreshComplete() runs before any branch, so the refresh indicator stops on both
                // successful and error replies.
                refreshComplete();
                if (response.isSuccessful()) {
                    PackageList<User> data = response.body().data;
                    // The data field is used without a null check, so a successful reply must
                    // carry a non-null list object.
                    if (data.isEmpty()) {
                        empty("暂无关注");
                    } else {
                        success(data.list, data.page, data.pages);
                        // data.total is stored as the focus count only on a non-empty page; an
                        // empty result leaves the stored count unchanged.
                        AccountManager.getInstance().setFocusCount(data.total);
                    }
                } else {
                    error(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<PackageList<User>>> call, Throwable throwable) {
                failure();
            }
        });
    }

    public void loadFans(int page) {
        loading(page);
        UserClient.user_fans(page, 40).enqueue(new Callback<Package<PackageList<User>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<User>>> call, Response<Package<PackageList<User>>> response) {
                refreshComplete();
                if (response.isSuccessful()) {
                    PackageList<User> data = response.body().data;
                    if (data.isEmpty()) {
                        empty("暂无粉丝");
                    } else {
                        success(data.list, data.page, data.pages);
                        // The follow count is set from data.total first, then the fans baseline is
                        // updated and the fans count checked; the two later calls run after the
                        // new count is stored.
                        AccountManager.getInstance().setFollowCount(data.total);
                        AccountManager.getInstance().updateFansBaseline();
                        AccountManager.getInstance().checkFansCount();
                    }
                } else {
                    error(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<PackageList<User>>> call, Throwable throwable) {
                failure();
            }
        });
    }

}
