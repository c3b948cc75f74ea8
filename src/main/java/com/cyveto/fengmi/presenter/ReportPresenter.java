/*
 * Sends report requests for a user, a carousel item, a chat message or a video, and reports each
 * outcome only with a toast. Every method enqueues one Report API call. A successful response
 * shows the server's data string, an HTTP error shows the message parsed from the error body or
 * the fixed fallback, and a transport failure shows a fixed network message. The view is taken in
 * the constructor and none of these methods calls it.
 */
package com.cyveto.fengmi.presenter;

import android.support.annotation.Nullable;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.view2.EmptyView;
import com.mineza.fengmi.api.Report;
import com.mineza.fengmi.api.model.Package;
import com.hannesdorfmann.mosby.mvp.MvpView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the raw ErrorHandlingPresenter, so getView is typed as MvpView.
 */
public class ReportPresenter extends ErrorHandlingPresenter {

    /**
     * Set only in the constructor and returned by getView and getReportView, whether or not
     * attachView was called.
     */
    private EmptyView view;

    @Nullable
    @Override
    public MvpView getView() {
        return getReportView();
    }

    public ReportPresenter(EmptyView view) {
        this.view = view;
    }


    @Nullable
    public EmptyView getReportView() {
        return view;
    }

    /**
     * The toast is shown even if the screen has closed, because no step checks for an attached
     * view.
     */
    public void reportUser(String userId, int type) {
        Report.report_user(userId, type).enqueue(new Callback<Package<String>>() {
            @Override
            public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                if (response.isSuccessful()) {
                    // Assumes a successful response always has a body.
                    Toast.show(response.body().data);
                } else {
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<String>> call, Throwable t) {
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        });
    }


    /**
     * Same flow as reportUser, for a carousel item.
     */
    public void reportCarousel(String carouselId, int type) {
        Report.report_carousel(carouselId, type).enqueue(new Callback<Package<String>>() {
            @Override
            public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                if (response.isSuccessful()) {
                    Toast.show(response.body().data);
                } else {
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<String>> call, Throwable t) {
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        });
    }


    /**
     * Same flow as reportUser, for a chat message. The token, rid and chatid are passed to the API
     * unchanged.
     */
    public void reportChat(String token, int type, String rid, String chatid) {
        Report.report_chat(token, type, rid, chatid).enqueue(new Callback<Package<String>>() {
            @Override
            public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                if (response.isSuccessful()) {
                    Toast.show(response.body().data);
                } else {
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<String>> call, Throwable t) {
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        });
    }

    /**
     * Same flow as reportUser, for a video, with a free-text reason passed along.
     */
    public void reportVideo(String rid, int type, String reason) {
        Report.report_video(rid, type, reason).enqueue(new Callback<Package<String>>() {
            @Override
            public void onResponse(Call<Package<String>> call, Response<Package<String>> response) {
                if (response.isSuccessful()) {
                    Toast.show(response.body().data);
                } else {
                    Toast.show(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<String>> call, Throwable t) {
                Toast.show("网络连接异常，请检查您的网络状态");
            }
        });
    }
}
