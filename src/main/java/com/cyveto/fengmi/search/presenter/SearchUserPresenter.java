/*
 * Searches users by keyword, 40 per page, and reports the results to a SearchUserView through the
 * state methods inherited from UserFocusPresenter. On page 1 it wipes the view's previous results
 * before sending the request, and again if the page comes back empty. An empty or null keyword
 * returns at once without a request.
 */
package com.cyveto.fengmi.search.presenter;

import android.text.TextUtils;

import com.cyveto.fengmi.presenter.UserFocusPresenter;
import com.cyveto.fengmi.search.view.SearchUserView;
import com.mineza.fengmi.api.Search;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchUserPresenter extends UserFocusPresenter<SearchUserView> {

    public void searchUsers(String keyword, final int page) {
        if (TextUtils.isEmpty(keyword))
            return;

        // Cleared before the request goes out, so a new keyword's first page does not join the old
        // list.
        clearIfFirstPage(page);
        reloading(page);
        Search.search_user(keyword, page, 40).enqueue(new Callback<Package<PackageList<User>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<User>>> call, Response<Package<PackageList<User>>> response) {
                refreshComplete();
                if (response.isSuccessful()) {
                    PackageList<User> list = response.body().data;
                    if (list.isEmpty()) {
                        // The same Chinese "nothing found" message as the channel search.
                        empty("咦 木有搜到结果");
                        clearIfFirstPage(page);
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

    private void clearIfFirstPage(int page) {
        //第一页结果清空缓存
        if (page == 1 && isViewAttached()) {
            getUserView().clearResults();
        }
    }
}
