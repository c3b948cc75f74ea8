/*
 * Loads one page of a user's uploaded videos and feeds it to a paged list view. loadUploadVideos
 * starts one request on a new thread with results delivered on the main thread, then reports
 * through the ListPresenter helpers refreshComplete, success, empty and failure. When videos
 * arrive, the view also gets the playing video and the response's id and carname through
 * showVideoError. getView and getListView both return the view cast to VideoListView, so the
 * attached view must implement it.
 */
package com.cyveto.fengmi.lib.user.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.base.rx.ErrorSubscriber;
import com.cyveto.fengmi.lib.user.view2.VideoListView;
import com.cyveto.fengmi.presenter.ListPresenter;
import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.UserRxApiImpl;
import com.mineza.fengmi.api.model.UploadVideo;
import com.hannesdorfmann.mosby.mvp.MvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadVideoPresenter extends ListPresenter {

    private UserRxApiImpl userApi = new UserRxApiImpl();
    private Subscription uploadSubscription;

    @Nullable
    @Override
    public PagedListView getView() {
        return getUploadView();
    }

    @Nullable
    @Override
    public PagedListView getListView() {
        return getUploadView();
    }

    @Nullable
    public VideoListView getUploadView() {
        // The cast throws ClassCastException if a view of another type is attached.
        return (VideoListView) super.getListView();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a running request so its callbacks stop after the view is detached.
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
    }

    public void loadUploadVideos(String uid, int page) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // A request still running makes new calls return at once, so a page asked for meanwhile is
        // dropped rather than queued.
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            return;
        }
        // Page size is fixed at 40 per request.
        uploadSubscription = userApi.getUserUploadVideos(uid, page, 40)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber<StatusModel<UploadVideo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailure(ErrorMessage errorMessage) {
                        // The stack trace is printed only when a throwable is present, but failure
                        // is called in every case.
                        if (errorMessage != null && errorMessage.throwable != null) {
                            errorMessage.throwable.printStackTrace();
                        }
                        failure();
                    }

                    @Override
                    public void onNext(StatusModel<UploadVideo> statusModel) {
                        handleUploadVideos(statusModel);
                    }

                    public void handleUploadVideos(StatusModel<UploadVideo> statusModel) {
                        // Called before any branch, so the refresh state ends for both the data
                        // and the empty outcomes.
                        refreshComplete();

                        if (statusModel != null && statusModel.isOK()) {
                            UploadVideo uploadVideo = statusModel.getData();
                            // A response with no videos shows the empty message; a not-OK status
                            // or a null model below shows the same message.
                            if (uploadVideo.isEmpty()) {
                                empty("暂无上传视频");

                            } else {
                                success(uploadVideo.list, uploadVideo.page, uploadVideo.pages);
                                // success runs even when detached; only the two extra view calls
                                // need an attached view.
                                if (isViewAttached()) {
                                    getUploadView().showVideo(uploadVideo.playing);
                                    getUploadView().showVideoError(uploadVideo.id, uploadVideo.carname);
                                }
                            }

                        } else {
                            empty("暂无上传视频");
                        }
                    }
                });
    }

}
