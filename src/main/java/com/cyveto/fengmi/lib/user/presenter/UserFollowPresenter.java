/*
 * Serves a relationship list view. It loads pages of followed users or fans through Retrofit
 * callbacks, and follows or unfollows a user through Rx requests. Page loads report to the
 * ListPresenter base and, for page 1, pass the total count to the view. Follow and unfollow
 * replies stamp the target uid onto the returned relationship, notify the view only if it is still
 * attached, and move the account's focus count up or down. Only follow requests are guarded
 * against overlap, through followSubscription.
 */
package com.cyveto.fengmi.lib.user.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.user.view2.RelationshipView;
import com.cyveto.fengmi.presenter.ListPresenter;
import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.WebcomRxApiImpl;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.UserRelationship;
import com.hannesdorfmann.mosby.mvp.MvpView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserFollowPresenter extends ListPresenter {

    private WebcomRxApiImpl webcomApi = new WebcomRxApiImpl();
    /**
     * Holds the follow request in flight; while it is subscribed, addFocus ignores further calls,
     * including calls for other uids.
     */
    private rx.Subscription followSubscription;

    @Nullable
    @Override
    public PagedListView getListView() {
        return getUserView();
    }

    @Nullable
    @Override
    public PagedListView getView() {
        return getUserView();
    }

    @Nullable
    public RelationshipView getUserView() {
        // Both getListView and getView return this, and it reads super.getListView(), so none of
        // them calls itself.
        return (RelationshipView) super.getListView();
    }


    /**
     * Requests 40 users per page through enqueue, so the reply arrives asynchronously.
     * refreshComplete runs on every HTTP response, before the result is sorted into success, empty
     * or error.
     */
    public void loadFocusList(String userId, final int page){
        this.loading(page);
        UserClient.user_focus(userId, page , 40).enqueue(new Callback<Package<PackageList<User>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<User>>> call, Response<Package<PackageList<User>>> response) {
                refreshComplete();
                // A non-2xx status goes to error with the base class's errorMessage for that
                // response.
                if (response.isSuccessful()) {
                    // A successful response without a body or data is shown as empty.
                    PackageList<User> data = response.body() == null ? null : response.body().data;
                    if (data == null || data.isEmpty()) {
                        empty("暂无关注");
                    } else {
                        success(data.list, data.page, data.pages);
                        // The total is reported only for the first page and only while a view is
                        // attached, so later pages leave it unchanged.
                        if(page ==1 && isViewAttached()){
                            getUserView().onPageChanged(data.total);
                        }
                    }
                } else {
                    error(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<PackageList<User>>> call, Throwable t) {
                // Transport failures and failures to convert the body end here, and
                // refreshComplete is not called on this path.
                failure();
            }
        });
    }


    /**
     * Follows the same steps as loadFocusList against the fans endpoint, with its own empty text.
     */
    public void loadFanList(String userId, final int page){
        this.loading(page);
        UserClient.user_fans(userId, page, 40).enqueue(new Callback<Package<PackageList<User>>>() {
            @Override
            public void onResponse(Call<Package<PackageList<User>>> call, Response<Package<PackageList<User>>> response) {
                refreshComplete();
                if (response.isSuccessful()) {
                    PackageList<User> data = response.body() == null ? null : response.body().data;
                    if (data == null || data.isEmpty()) {
                        empty("暂无粉丝");
                    } else {
                        success(data.list, data.page, data.pages);
                        if(page ==1 && isViewAttached()){
                            getUserView().onPageChanged(data.total);
                        }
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

    public void addFocus(final String uid){
        if(!TextUtils.isEmpty(uid)){
            // Once a reply or error has arrived the subscription ends, so the next call goes
            // through.
            if(followSubscription ==null || followSubscription.isUnsubscribed()){
                followSubscription = webcomApi.callFocus(uid)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new rx.Subscriber<StatusModel<UserRelationship>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorMessage msg = new ErrorMessage();
                                msg.message = "添加关注失败!";
                                msg.throwable = e;
                                // The view may have detached before the reply arrives.
                                if(isViewAttached()){
                                    getUserView().onFollowError(uid, msg);
                                }
                            }

                            @Override
                            public void onNext(StatusModel<UserRelationship> status) {
                                handleRelationship(status);
                            }

                            public void handleRelationship(StatusModel<UserRelationship> status) {
                                if (status != null && status.isOK()) {
                                    UserRelationship relationship = status.getData();
                                    if(relationship!=null){
                                        // fid is overwritten with the requested uid before the
                                        // view sees the relationship, and a null relationship is
                                        // still passed to the view.
                                        relationship.fid = uid;
                                    }
                                    if(isViewAttached()){
                                        getUserView().onRelationshipLoaded(relationship);
                                    }
                                    // The account's focus count is incremented even when the view
                                    // has already detached.
                                    AccountManager.getInstance().changeFocusCount(true);
                                } else {
                                    if (status != null) {
                                        ErrorMessage msg = new ErrorMessage();
                                        msg.message = status.error_msg;
                                        msg.code = status.error_no;
                                        if(isViewAttached()){
                                            getUserView().onFollowError(uid, msg);
                                        }
                                    } else {
                                        // A null reply is reported with the same fixed text as a
                                        // transport error, but without a throwable.
                                        ErrorMessage msg = new ErrorMessage();
                                        msg.message = "添加关注失败!";
                                        if(isViewAttached()){
                                            getUserView().onFollowError(uid, msg);
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Unfollowing has no overlap guard and keeps no subscription, so detaching does not cancel it;
     * replies still never reach a detached view, because each callback checks isViewAttached.
     */
    public void cancelFocus(final String uid){
        if(!TextUtils.isEmpty(uid)){
            webcomApi.callCancelFocus(uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<StatusModel<UserRelationship>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorMessage msg = new ErrorMessage();
                        msg.message = "添加关注失败!";
                        msg.throwable = e;
                        if(isViewAttached()){
                            getUserView().onUnfollowError(uid, msg);
                        }
                    }

                    @Override
                    public void onNext(StatusModel<UserRelationship> status) {
                        handleRelationship(status);
                    }

                    public void handleRelationship(StatusModel<UserRelationship> status) {
                        if (status != null && status.isOK()) {
                            UserRelationship relationship = status.getData();
                            if(relationship!=null){
                                relationship.fid = uid;
                            }
                            if(isViewAttached()){
                                // status.getData() is the same object stamped with the uid above;
                                // after the view is notified, the focus count is decremented.
                                getUserView().onRelationshipChanged(status.getData());
                            }
                            AccountManager.getInstance().changeFocusCount(false);
                        } else {
                            // Server errors forward error_msg and error_no to onUnfollowError,
                            // while a null reply uses the fixed text.
                            if (status != null) {
                                ErrorMessage msg = new ErrorMessage();
                                msg.message = status.error_msg;
                                msg.code = status.error_no;
                                if(isViewAttached()){
                                    getUserView().onUnfollowError(uid, msg);
                                }
                            } else {
                                ErrorMessage msg = new ErrorMessage();
                                msg.message = "添加关注失败!";
                                if(isViewAttached()){
                                    getUserView().onUnfollowError(uid, msg);
                                }
                            }
                        }
                    }
                });
        }
    }
}
