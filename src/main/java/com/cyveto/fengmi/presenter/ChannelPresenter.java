/*
 * Drives a channel screen. It loads one page of channels for a category through a Retrofit call,
 * and it loads the category list through a cached Repository observable. Channel results go
 * through ListPresenter's loading, refreshComplete, success, empty, error and failure helpers,
 * which act only while a view is attached. Only one channel request is kept, so starting another
 * load cancels the previous one, and that cancellation is logged rather than shown.
 */
package com.cyveto.fengmi.presenter;

import android.support.annotation.Nullable;

import com.veltetia.util.Debug;
import com.cyveto.fengmi.lib.base.model.cache.Repository;
import com.cyveto.fengmi.view2.CategoryChannelView;
import com.cyveto.fengmi.widget.MessageView;
import com.mineza.fengmi.api.Live;
import com.mineza.fengmi.api.model.Category;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChannelPresenter extends ListPresenter<CategoryChannelView> {

    @Nullable
    @Override
    public CategoryChannelView getListView() {
        return getChannelView();
    }

    @Nullable
    @Override
    public CategoryChannelView getView() {
        return getChannelView();
    }

    /**
     * getListView and getView both route here. This reaches ListPresenter.getListView, which calls
     * the Mosby base getView, so the overrides never call each other in a loop.
     */
    @Nullable
    public CategoryChannelView getChannelView() {
        return super.getListView();
    }

    /**
     * Holds the latest channel request so the next load can cancel it.
     */
    private Call<Package<PackageList<Channel>>> channelCall;

    public void loadChannels(Category category, int page) {
        // A request is cancelled only once it has been enqueued. Its onFailure then sees
        // isCanceled and skips the failure display.
        if (channelCall != null && channelCall.isExecuted()) {
            Debug.out("isExecuted cancel request");
            channelCall.cancel();
        }

        loading(page);

        // The page size of 40 is written here directly. Pages count from 1, because loading and
        // success treat page 1 as a fresh list.
        channelCall = Live.fm_home(category, page, 40);
        channelCall.enqueue(new Callback<Package<PackageList<Channel>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<Channel>>> call, Response<Package<PackageList<Channel>>> response) {
                // The refresh indicator is stopped for every HTTP response, successful or not,
                // before the outcome is inspected.
                refreshComplete();

                if (response.isSuccessful()) {
                    // A successful response is assumed to carry a non-null body and data.
                    PackageList<Channel> packageList = response.body().data;
                    if (packageList.isEmpty()) {
                        empty();
                    } else {
                        // The server's page and total page count decide whether the list is
                        // replaced or extended, and whether loading more stops.
                        success(packageList.list, packageList.page, packageList.pages);
                    }
                } else {
                    // For a non-2xx reply, the message parsed from the error body is shown, or the
                    // fixed fallback text if parsing fails.
                    error(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<PackageList<Channel>>> call, Throwable t) {
                // A cancelled request ends here as well, so it is filtered out to keep a
                // superseded load from showing a network failure.
                if (call.isCanceled()) {
                    Debug.out("onFailure request is cancel");
                } else {
                    failure();
                }
            }
        });
    }

    /**
     * Shows the loading status before subscribing, so the status stays at loading until the stream
     * emits or fails.
     */
    public void loadCategories() {
        if (isViewAttached()) {
            getChannelView().setStatus(MessageView.STATUS_LOADING);
        }

        // The Repository is given the Live class, a method name and the Gson type of the result.
        // The work runs on a new thread, and results come back on the main thread, so the view
        // calls below run on the UI thread.
        new Repository.Builder<Package<PackageList<Category>>>()
                .className(Live.class)
                .methodName("fm_category_cache")
                .build(new TypeToken<Package<PackageList<Category>>>() {
                }.getType())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Package<PackageList<Category>>>() {
                    @Override
                    public void call(Package<PackageList<Category>> pack) {
                        handleCategories(pack);
                    }

                    public void handleCategories(Package<PackageList<Category>> pack) {
                        // A null package is ignored, which leaves the loading status on screen.
                        if (pack != null) {
                            PackageList<Category> packageList = pack.data;
                            // An empty list shows the empty status, and a non-empty list is handed
                            // to the view. Both branches do nothing once the view is detached.
                            if (packageList.isEmpty() && isViewAttached()) {
                                getChannelView().setStatus(MessageView.STATUS_EMPTY);
                            } else if (isViewAttached()) {
                                getChannelView().showCategories(packageList.list);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Prints the stack trace whether or not a view is attached.
                    public void handleError(Throwable throwable) {
                        throwable.printStackTrace();

                        if (isViewAttached()) {
                            // Any error in the category stream, including one thrown while
                            // handling it, is shown as a network failure.
                            getChannelView().setStatus(MessageView.STATUS_FAILURE);
                        }
                    }
                });
    }
}
