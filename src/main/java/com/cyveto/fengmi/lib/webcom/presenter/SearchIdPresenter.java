/*
 * Runs a paged user search by id and sends follow and unfollow requests to the web API, reporting
 * each outcome to the attached FollowView. Every request is subscribed on a new thread and
 * observed on the Android main thread, so the handlers touch the view only from the main thread.
 * searchById keeps one search subscription and cancels the previous one before starting another.
 * follow keeps one follow subscription and will not start while it is still active. The private
 * handlers turn the server's StatusModel into list-state calls on the base ListPresenter, or into
 * the view's success and failure callbacks.
 */
package com.cyveto.fengmi.lib.webcom.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.PageModel;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.webcom.view2.FollowView;
import com.cyveto.fengmi.presenter.ListPresenter;
import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.WebcomRxApiImpl;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.WebcomContacts;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchIdPresenter extends ListPresenter{

    /**
     * One API client per presenter, created with it and used by the search, follow and unfollow
     * requests alike.
     */
    private WebcomRxApiImpl api = new WebcomRxApiImpl();

    /** 观察者*/
    private Subscription searchSubscription;

    /**
     * Set while a follow request runs; follow checks it so repeated taps do not send a second
     * request until this one ends.
     */
    private Subscription followSubscription;

    @Nullable
    @Override
    public PagedListView getListView() {
        return getWebcomView();
    }

    @Nullable
    @Override
    public PagedListView getView() {
        return getWebcomView();
    }

    @Nullable
    public FollowView getWebcomView() {
        // The cast throws ClassCastException if the attached view is not a FollowView;
        // getListView and getView both route through here, so every view lookup relies on it.
        return (FollowView)super.getListView();
    }

    /**
     * Does nothing for a null or empty uid. Otherwise it cancels an unfinished earlier search,
     * calls loading with the requested page, and starts the request. Results go through
     * handleSearchResult. refreshComplete runs only when the stream completes and failure only
     * when it errors, because RxJava delivers just one of those two terminal events.
     */
    public void searchById(String uid,int page){
        if(!TextUtils.isEmpty(uid)){
            if(searchSubscription!=null&&!searchSubscription.isUnsubscribed())
                searchSubscription.unsubscribe();
            loading(page);
            // Stored so that the next searchById can cancel it before stale results from an older
            // query reach the list.
            searchSubscription=api.callSearchId(uid,page,40)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<StatusModel<PageModel<WebcomContacts>>>() {
                        @Override
                        public void onCompleted() {
                            refreshComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            failure();
                        }

                        @Override
                        public void onNext(StatusModel<PageModel<WebcomContacts>> model) {
                            handleSearchResult(model);
                        }
                    });
        }
    }

    /**
     * A null model or null payload calls error with an empty message. A non-empty list goes to
     * success with the server's page and page count; for example, 3 items with page 2 and pages 5
     * give success(list, 2, 5). A null or empty list calls empty with the no-result text.
     */
    private void handleSearchResult(StatusModel<PageModel<WebcomContacts>> model){
        if(model!=null&&model.getData()!=null){
            List<WebcomContacts> list = model.getData().list;
            if(list!=null&&list.size()>0){
                success(list,model.getData().page , model.getData().pages);
            }else{
                empty("咦 木有搜到结果");
            }
        }else {
            error("");
        }
    }


    /**
     * Skips a null or empty uid, and skips the call entirely while an earlier follow subscription
     * is still active. The uid is captured by the subscriber, so every callback can report which
     * user it concerns.
     */
    public void follow(String uid){
        if(!TextUtils.isEmpty(uid)){
            if (followSubscription==null||followSubscription.isUnsubscribed()){
                followSubscription = api.callFocus(uid)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<StatusModel<UserRelationship>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Transport or parsing failures land here with the fixed
                                // follow-failure text and the throwable attached. The view is
                                // checked first because it may have detached while the request was
                                // running.
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.message = "添加关注失败!";
                                errorMessage.throwable = throwable;
                                if (isViewAttached()) {
                                    getWebcomView().onFollowFailed(uid, errorMessage);
                                }
                            }

                            @Override
                            public void onNext(StatusModel<UserRelationship> userRelationshipStatusModel) {
                                handleFollowResult(uid, userRelationshipStatusModel);
                            }
                        });
            }
        }
    }

    /**
     * Handles three outcomes. An OK status shows the follow. A non-OK status reports the server's
     * error_msg and error_no. A null model reports the fixed failure text with no code.
     */
    private void handleFollowResult(String uid, StatusModel<UserRelationship> model){
        if (model != null && model.isOK()) {
            UserRelationship userRelationship = model.getData();
            if (userRelationship != null) {
                // Stamps the requested uid on the returned relationship so the view can match it
                // to the row that asked; when data is null, showFollow receives null.
                userRelationship.fid = uid;
            }
            if (isViewAttached()) {
                getWebcomView().showFollow(userRelationship);
            }
        } else if (model != null) {
            ErrorMessage errorMessage = new ErrorMessage();
            errorMessage.message = model.error_msg;
            errorMessage.code = model.error_no;
            if (isViewAttached()) {
                getWebcomView().onFollowFailed(uid, errorMessage);
            }
        } else {
            ErrorMessage err = new ErrorMessage();
            err.message = "添加关注失败!";
            if (isViewAttached()) {
                getWebcomView().onFollowFailed(uid, err);
            }
        }
    }

    /**
     * Unlike follow, this keeps no Subscription, so each call sends its own request even if one
     * for the same uid is still running. Outcomes flow to handleUnfollowResult or to
     * onUnfollowFailed.
     */
    public void unfollow(String uid){
        if(!TextUtils.isEmpty(uid)){
            api.callCancelFocus(uid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<StatusModel<UserRelationship>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.message = "取消关注失败!";
                            errorMessage.throwable = throwable;
                            if (isViewAttached()) {
                                getWebcomView().onUnfollowFailed(uid, errorMessage);
                            }
                        }

                        @Override
                        public void onNext(StatusModel<UserRelationship> userRelationshipStatusModel) {
                            handleUnfollowResult(uid, userRelationshipStatusModel);
                        }
                    });
        }
    }

    /**
     * Mirrors handleFollowResult with the unfollow callbacks; showUnfollow receives
     * model.getData(), the same object that was just stamped with the uid.
     */
    private void handleUnfollowResult(String uid, StatusModel<UserRelationship> model){
        if (model != null && model.isOK()) {
            UserRelationship userRelationship = model.getData();
            if (userRelationship != null) {
                userRelationship.fid = uid;
            }
            if (isViewAttached()) {
                getWebcomView().showUnfollow(model.getData());
            }
        } else if (model != null) {
            ErrorMessage errorMessage = new ErrorMessage();
            errorMessage.message = model.error_msg;
            errorMessage.code = model.error_no;
            if (isViewAttached()) {
                getWebcomView().onUnfollowFailed(uid, errorMessage);
            }
        } else {
            ErrorMessage err = new ErrorMessage();
            err.message = "取消关注失败!";
            if (isViewAttached()) {
                getWebcomView().onUnfollowFailed(uid, err);
            }
        }
    }
}
