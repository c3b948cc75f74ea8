/*
 * Loads the subscription category list and drives the attached CategoryView through numbered
 * status codes. It sets 0 when the request starts, 1 for an empty list, 4 with the list on
 * success, 2 plus the server message on an error response, and 3 on a transport failure. Every
 * view call is guarded by isViewAttached because the callbacks can arrive after the view has been
 * detached.
 */
package com.cyveto.fengmi.presenter;

import android.support.annotation.Nullable;

import com.cyveto.fengmi.view2.CategoryView;
import com.mineza.fengmi.api.Live;
import com.mineza.fengmi.api.model.Category;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.hannesdorfmann.mosby.mvp.MvpView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryPresenter extends ErrorHandlingPresenter<CategoryView> {

    @Nullable
    @Override
    public CategoryView getView() {
        return getCategoryView();
    }

    @Nullable
    public CategoryView getCategoryView() {
        return (CategoryView) super.getView();
    }

    public void loadCategories() {
        if (isViewAttached()) {
            getCategoryView().setCategoryStatus(0);
        }
        Live.fm_sub_category().enqueue(new Callback<Package<PackageList<Category>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<Category>>> call, Response<Package<PackageList<Category>>> response) {
                if (response.isSuccessful()) {
                    PackageList pl = response.body().data;
                    // An empty page is reported only as status 1, and no list is passed to the
                    // view.
                    if (pl.isEmpty()) {
                        if (isViewAttached()) {
                            getCategoryView().setCategoryStatus(1);
                        }
                    } else {
                        if (isViewAttached()) {
                            getCategoryView().setCategoryStatus(4);
                            // Status 4 is set before the list is handed over, so the view changes
                            // state first and then receives pl.list.
                            getCategoryView().showCategoryList(pl.list);
                        }
                    }
                } else {
                    if (isViewAttached()) {
                        // A non-2xx response uses setCategoryStatusMessage so the message from
                        // errorMessage can be shown with status 2.
                        getCategoryView().setCategoryStatusMessage(2, errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<Package<PackageList<Category>>> call, Throwable t) {
                if (isViewAttached()) {
                    getCategoryView().setCategoryStatus(3);
                }
            }
        });
    }
}
