/*
 * Searches users by name page by page and sends follow and unfollow requests, reporting every
 * result to the attached FollowView. It extends ListPresenter typed with FollowView, so both view
 * getters are declared to return FollowView. Requests run on a new thread and are observed on the
 * main thread. A new name search cancels the unfinished one, and a follow is ignored while the
 * previous follow subscription is active. Server replies are unwrapped from StatusModel by private
 * handlers, which pick a list state or a view callback.
 */
package com.cyveto.fengmi.lib.webcom.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.PageModel;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.webcom.view2.FollowView;
import com.cyveto.fengmi.presenter.ListPresenter;
import com.mineza.fengmi.api.WebcomRxApiImpl;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.WebcomContacts;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchNamePresenter extends ListPresenter<FollowView> {

    /**
     * Single API client owned by this presenter and shared by the search, follow and unfollow
     * requests.
     */
    private WebcomRxApiImpl api = new WebcomRxApiImpl();

    /** 观察者*/
    private Subscription searchSubscription;

    /**
     * Non-null and still subscribed only while a follow request is in flight; follow reads it to
     * drop repeat calls.
     */
    private Subscription followSubscription;

    @Nullable
    @Override
    public FollowView getListView() {
        return getWebcomView();
    }

    @Nullable
    @Override
    public FollowView getView() {
        return getWebcomView();
    }

    @Nullable
    public FollowView getWebcomView() {
        // The cast throws ClassCastException if the attached view is not a FollowView;
        // getListView and getView both route through here.
        return (FollowView)super.getListView();
    }

    /**
     * Ignores a null or empty name. Otherwise it unsubscribes any running search so its late pages
     * cannot overwrite the new query's list, signals loading for the page, and subscribes. A
     * normal end calls refreshComplete, and an error calls failure instead.
     */
    public void searchByName(String name, int page){
        if(!TextUtils.isEmpty(name)){
            if(searchSubscription!=null&&!searchSubscription.isUnsubscribed())
                searchSubscription.unsubscribe();
            loading(page);
            // Kept so that the next searchByName call can cancel this request.
            searchSubscription=api.callSearchName(name,page,40)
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
     * Chooses the list state from the reply. A missing model or payload gives error(""). At least
     * one contact passes the list on with page and pages; for example, 10 contacts on page 1 of 4
     * give success(list, 1, 4). A null or zero-length list shows the empty-result text.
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
     * Only one follow request runs at a time: a call made while followSubscription is still active
     * returns silently, as does a call with an empty uid.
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
                                // Stream errors report the fixed follow-failure text together with
                                // the throwable, but only if a view is still attached when the
                                // reply arrives.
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
     * An OK status reaches showFollow, a failed status carries the server's message and number to
     * onFollowFailed, and a null model sends the fixed failure text without a code.
     */
    private void handleFollowResult(String uid, StatusModel<UserRelationship> model){
        if (model != null && model.isOK()) {
            UserRelationship userRelationship = model.getData();
            if (userRelationship != null) {
                // Copies the requested uid into the reply so the view knows which user was
                // followed; a null payload is passed to showFollow as null.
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
     * Each call starts an independent request, since no subscription is stored or checked here;
     * results reach handleUnfollowResult or, on stream errors, onUnfollowFailed.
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
     * Same three-way split as the follow handler, ending in showUnfollow or onUnfollowFailed; the
     * data handed to showUnfollow already carries the uid.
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
