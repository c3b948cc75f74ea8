/*
 * Loads the carousel-recommendation screen: a paged list of channels and a separate short row of
 * recommended users, both from the search API. Each request is queued asynchronously. The channel
 * result goes through the inherited ListPresenter state methods, while recommended users go
 * straight to the attached SearchCarouselView. The view getters all return the base list view cast
 * to SearchCarouselView.
 */
package com.cyveto.fengmi.search.presenter;

import android.support.annotation.Nullable;

import com.cyveto.fengmi.presenter.ListPresenter;
import com.cyveto.fengmi.search.view.SearchCarouselView;
import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.Search;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.User;
import com.hannesdorfmann.mosby.mvp.MvpView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarouselRecommendPresenter extends ListPresenter {

    @Nullable
    public SearchCarouselView getSearchView() {
        // This may return null, so callers must check before use.
        return (SearchCarouselView) super.getListView();
    }

    @Nullable
    @Override
    public PagedListView getListView() {
        return getSearchView();
    }

    @Nullable
    @Override
    public PagedListView getView() {
        return getSearchView();
    }

    public void loadCarouselRecommend(final int page) {
        // The page is marked as loading before the request is sent.
        loading(page);
        // Each page holds 40 channels.
        Search.search_carousel_recommend(page, 40).enqueue(new Callback<Package<PackageList<Channel>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<Channel>>> call, Response<Package<PackageList<Channel>>> response) {
                // Runs for every HTTP response, success or not, before the outcome is reported.
                refreshComplete();
                if (response.isSuccessful()) {
                    // Only the HTTP status is checked here, not the body's own status.
                    PackageList<Channel> list = response.body().data;
                    if (list.isEmpty()) {
                        empty();
                    } else {
                        // The current page and the page count go along with the items, for example
                        // page 2 of 5.
                        success(list.list, list.page, list.pages);
                    }
                } else {
                    // Non-2xx HTTP statuses end up here.
                    error(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<PackageList<Channel>>> call, Throwable t) {
                failure();
            }
        });
    }

    public void loadTopUserRecommend() {
        // Always asks for page 1 with at most 5 users, and leaves the channel list's loading state
        // alone.
        Search.search_user_recommend(1, 5).enqueue(new Callback<Package<PackageList<User>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<User>>> call, Response<Package<PackageList<User>>> response) {
                Package<PackageList<User>> body = response.body();
                // Retrofit gives a null body for error statuses, and that case is reported as an
                // error built from the response.
                if (body == null) {
                    error(errorMessage(response));
                    return;
                }
                // Checks the body's isOK instead of the HTTP status.
                if (body.isOK()) {
                    PackageList<User> list = body.data;
                    // An empty user list shows nothing and reports no empty state.
                    if (!list.isEmpty()) {
                        // A response arriving after detach finds no view and is dropped.
                        SearchCarouselView view = getSearchView();
                        if (view != null) {
                            view.showRecommendUsers(list.list);
                        }
                    }
                } else {
                    // Reports the failure message that the server puts in the body.
                    error(body.error_msg);
                }
            }

            @Override
            public void onFailure(Call<Package<PackageList<User>>> call, Throwable t) {
                // Network failures go to the same failure() as the channel list.
                failure();
            }
        });
    }
}
