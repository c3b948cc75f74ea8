/*
 * Runs a keyword search for channels, one page of 40 at a time, and reports it to an attached
 * SearchResultView through the ListPresenter state methods. When page 1 is requested,
 * searchCarousel clears the view's old results. It clears them again if that page comes back
 * empty, so results from an earlier keyword are not left showing under the empty message.
 */
package com.cyveto.fengmi.search.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyveto.fengmi.presenter.ListPresenter;
import com.cyveto.fengmi.search.view.SearchResultView;
import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.Search;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.hannesdorfmann.mosby.mvp.MvpView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchCarouselPresenter extends ListPresenter {

    @Nullable
    public SearchResultView getSearchView() {
        return (SearchResultView) super.getListView();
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

    public void searchCarousel(String keyword, final int page) {
        // An empty or null keyword sends no request and changes nothing on screen.
        if (!TextUtils.isEmpty(keyword)) {
            // Clearing before the request keeps page 1 of a new keyword from being added to the
            // old list.
            clearIfFirstPage(page);

            reloading(page);
            Search.search_carousel(keyword, page, 40).enqueue(new Callback<Package<PackageList<Channel>>>() {
                @Override
                public void onResponse(Call<Package<PackageList<Channel>>> call, Response<Package<PackageList<Channel>>> response) {
                    refreshComplete();
                    if (response.isSuccessful()) {
                        PackageList<Channel> list = response.body().data;
                        if (list.isEmpty()) {
                            // Shows a Chinese "nothing found" message.
                            empty("咦 木有搜到结果");
                            // Clears a second time after the empty message, on page 1 only.
                            clearIfFirstPage(page);
                        } else {
                            success(list.list, list.page, list.pages);
                        }
                    } else {
                        error(errorMessage(response));
                    }
                }

                @Override
                public void onFailure(Call<Package<PackageList<Channel>>> call, Throwable t) {
                    failure();
                }
            });
        }
    }

    /**
     * Needs both page 1 and an attached view. Later pages keep the existing results, and with no
     * view nothing happens.
     */
    private void clearIfFirstPage(int page) {
        //第一页结果清空缓存
        if (page == 1 && isViewAttached()) {
            getSearchView().clearResults();
        }
    }
}
