/*
 * Loads the user's carousel list and sends join, reorder and rename requests for it, turning each
 * server reply into view calls on a CarouselView. Every request is an asynchronous Retrofit call;
 * its callbacks check isViewAttached() before touching the view, so a reply that arrives after the
 * view detaches changes nothing on screen. The three write requests share one pattern: on success
 * they call loadCarousel() again so the view repaints from fresh server data, then show a toast;
 * on an error reply or network failure they only toast. joinVideos builds a comma-joined id string
 * from a list of videos and passes it to joinCarousel.
 */
package com.cyveto.fengmi.usercenter.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.cyveto.fengmi.usercenter.contract.CarouselView;
import com.cyveto.lib.utils.ParseUtils;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.model.CarouselVideo;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.Video;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * The view handed to this presenter must implement CarouselView, because every accessor here casts
 * to that type.
 */
public class CarouselPresenter extends ErrorHandlingPresenter {
    @Nullable
    @Override
    public MvpView getView() {
        // Routes the base class's view lookup through the typed accessor, so both return the same
        // object.
        return getCarouselView();
    }

    @Nullable
    public CarouselView getCarouselView() {
        // The cast throws ClassCastException if the attached view is not a CarouselView; it
        // returns null when no view is attached, which is why callers check isViewAttached()
        // first.
        return (CarouselView) super.getView();
    }

    /**
     * Runs one request and picks a view state from the reply: null data, an empty list, a filled
     * list, a known error code, any other error, or a network failure.
     */
    public void loadCarousel() {
        if (isViewAttached()) {
            // Page 0 is shown before the request goes out; every callback path then replaces it
            // with another page or state.
            getCarouselView().showPage(0);
        }
        UserClient.mycarousel().enqueue(new Callback<Package<CarouselVideo>>() {
            @Override
            public void onResponse(Call<Package<CarouselVideo>> call, Response<Package<CarouselVideo>> response) {
                if (isViewAttached()) {
                    // Loading is hidden on every reply, successful or not, before the branch that
                    // chooses the page to show.
                    getCarouselView().hideLoading();
                }

                if (response.isSuccessful()) {
                    // A successful reply is assumed to have a non-null body; only its data field
                    // is checked for null.
                    CarouselVideo data = response.body().data;
                    if (data == null) {
                        if (isViewAttached()) {
                            getCarouselView().showEmpty();
                        }
                    } else if (data.list == null || data.list.isEmpty()) {
                        if (isViewAttached()) {
                            // An empty list still gets page error 1 with the given message, and
                            // showCarousel still receives the data object, so the view can show
                            // carousel-level fields with no items.
                            getCarouselView().showPageError(1, "暂无节目");
                            getCarouselView().showCarousel(data);
                        }
                    } else {
                        if (isViewAttached()) {
                            getCarouselView().showPage(4);
                            getCarouselView().showCarousel(data);
                        }
                    }
                } else {
                    if (isViewAttached()) {
                        // The error body is parsed only while the view is attached, so a detached
                        // view skips the parsing as well.
                        Package p = errorPackage(response);
                        // error_no arrives as a string and goes through ParseUtils.toInt before
                        // the comparison below.
                        int errorNo = ParseUtils.toInt(p.error_no);
                        // Error code 9105 is shown the same way as a null data field, code 9501
                        // asks the view to refresh, and every other code shows page error 2 with
                        // the server's message.
                        if (errorNo == 9105) {
                            getCarouselView().showEmpty();
                        } else if (errorNo == 9501) {
                            getCarouselView().showRefresh();
                        } else {
                            getCarouselView().showPageError(2, p.error_msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Package<CarouselVideo>> call, Throwable throwable) {
                if (isViewAttached()) {
                    getCarouselView().hideLoading();
                    // A transport failure, such as no network, shows page 3, unlike an error
                    // reply, which shows page error 2.
                    getCarouselView().showPage(3);
                }
            }
        });
    }

    /**
     * 追剧
     */
    public void joinCarousel(int tag, String videoIds) {
        // Sends the tag and id string unchanged; joinVideos calls this with tag 2 and a
        // comma-separated id list.
        UserClient.join_carousel_video(tag,videoIds).enqueue(new Callback<Package<String>>() {
            @Override
            public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                if (response.isSuccessful()) {
                    // The carousel is reloaded before the toast, so a successful change shows up
                    // in the list without any view call here.
                    loadCarousel();
                    Toast.show("操作成功");
                } else {
                    // Toasts are shown whether or not a view is attached, so feedback still
                    // appears after the screen detaches.
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<String>> call, Throwable throwable) {
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        });
    }

    /**
     * 剧集排序
     */
    public void sortCarousel(String videoIds) {
        // videoIds is sent as given, so the caller decides the order that the server stores.
        UserClient.sort_carousel_video(videoIds).enqueue(new Callback<Package<String>>() {
            @Override
            public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                if (response.isSuccessful()) {
                    loadCarousel();
                    Toast.show("操作成功");
                } else {
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<String>> call, Throwable throwable) {
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        });
    }

    /**
     * 剧集重命名
     */
    public void alterVideoName(String params) {
        // params is passed straight to the rename request; it is not built or checked here.
        UserClient.alter_video_name(params).enqueue(new Callback<Package<String>>() {
            @Override
            public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                if (response.isSuccessful()) {
                    loadCarousel();
                    Toast.show("修改成功");
                } else {
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<String>> call, Throwable throwable) {
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        });
    }

    /***************************************** 用户自选剧集追剧---start **************************************/
    public void joinVideos(List<Video> videos) {
        // Runs synchronously on the calling thread: videos with an empty id are dropped, the rest
        // become their id strings, and reduce joins them, so ids "a", "b", "c" become "a,b,c".
        Observable.from(videos)
                .filter(new Func1<Video, Boolean>() {
                    @Override
                    public Boolean call(Video video) {
                        return isValid(video);
                    }

                    private Boolean isValid(Video video) {
                        return !TextUtils.isEmpty(video.id);
                    }
                })
                .map(new Func1<Video, String>() {
                    @Override
                    public String call(Video video) {
                        return getId(video);
                    }

                    private String getId(Video video) {
                        return video.id;
                    }
                })
                .reduce(new Func2<String, String, String>() {
                    @Override
                    public String call(String ids, String id) {
                        // reduce has no seed, so a single id passes through unchanged with no
                        // comma, and the first id is never preceded by a separator.
                        return join(ids, id);
                    }
                    private String join(String savedStr, String appendStr) {
                        return savedStr + "," + appendStr;
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String id) {
                        // Called only when at least one video has a non-empty id; with none,
                        // reduce emits no value and no join request is sent.
                        callSend(id);
                    }

                    private void callSend(String ids) {
                        Debug.out(ids);
                        joinCarousel(2,ids);
                    }
                });
    }
    /***************************************** 用户自选剧集追剧---end **************************************/
}
