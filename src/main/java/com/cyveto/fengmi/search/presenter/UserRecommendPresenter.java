/*
 * Loads pages of recommended users, 40 per page, and reports each outcome to a UserView through
 * the state methods inherited from UserFocusPresenter. The flow matches the channel
 * recommendation: mark the page as loading, queue the request, end the refresh, then report
 * success with paging data, empty, an HTTP error or a network failure.
 */
package com.cyveto.fengmi.search.presenter;

import com.cyveto.fengmi.presenter.UserFocusPresenter;
import com.cyveto.fengmi.view2.UserView;
import com.mineza.fengmi.api.Search;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRecommendPresenter extends UserFocusPresenter<UserView> {

    public void loadUserRecommend(final int page) {
        loading(page);
        // Same endpoint as the top-user strip, but paged at 40 per page instead of a fixed page 1
        // of 5.
        Search.search_user_recommend(page, 40).enqueue(new Callback<Package<PackageList<User>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<User>>> call, Response<Package<PackageList<User>>> response) {
                refreshComplete();
                if (response.isSuccessful()) {
                    PackageList<User> list = response.body().data;
                    if (list.isEmpty()) {
                        // Uses no custom message, unlike the search presenters.
                        empty();
                    } else {
                        success(list.list, list.page, list.pages);
                    }
                } else {
                    error(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<PackageList<User>>> call, Throwable t) {
                failure();
            }
        });

    }
}
