/*
 * Loads a user's profile and follows or unfollows that user, reporting each result to an attached
 * UserInfoView. Each call builds an Rx chain that runs on a new thread and delivers on the main
 * thread. On a successful follow or unfollow the returned relationship is tagged with the target
 * uid, handed to the view, posted on the default EventBus as a UserRelationshipEvent, and
 * AccountManager's focus count is changed. Failures become ErrorMessage objects built from the
 * thrown error, the server's error fields, or fixed text. loadUserInfo cancels an older request,
 * addFocus ignores calls while one runs, and cancelFocus starts a new request each time.
 */
package com.cyveto.fengmi.lib.user.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyveto.fengmi.event.UserRelationshipEvent;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.user.view2.UserInfoView;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.mineza.fengmi.api.UserRxApiImpl;
import com.mineza.fengmi.api.WebcomRxApiImpl;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.UserRelationship;
import com.hannesdorfmann.mosby.mvp.MvpView;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserRelationPresenter extends ErrorHandlingPresenter {

    /**
     * Profile loading and unfollow go through userApi; follow goes through webcomApi.
     */
    private UserRxApiImpl userApi = new UserRxApiImpl();
    private WebcomRxApiImpl webcomApi = new WebcomRxApiImpl();

    /**
     * Handle of the newest profile request, unsubscribed before the next one starts.
     */
    private Subscription userInfoSubscription;
    /**
     * Handle of the follow request, used to block overlapping follow calls.
     */
    private Subscription focusSubscription;

    @Nullable
    @Override
    public MvpView getView() {
        return getUserView();
    }

    @Nullable
    public UserInfoView getUserView() {
        // A view of another type throws ClassCastException here; with no view attached the result
        // is null.
        return (UserInfoView) super.getView();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }

    public void loadUserInfo(String uid, final boolean refresh) {
        // Unsubscribing the older request stops its callbacks, so the newer request's result is
        // the one shown.
        if (userInfoSubscription != null && !userInfoSubscription.isUnsubscribed()) {
            userInfoSubscription.unsubscribe();
        }

        // observeOn is placed before subscribeOn; the request still runs on a new thread and
        // results still arrive on the main thread, since subscribeOn acts on the source wherever
        // it sits in the chain.
        userInfoSubscription = userApi.getUserInfo(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<StatusModel<User>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace prints every time, but the error is shown only when a
                        // view is present.
                        e.printStackTrace();
                        if (getUserView() != null) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.message = "加载用户信息失败!";
                            errorMessage.throwable = e;
                            getUserView().showUserInfoError(errorMessage);
                        }
                    }

                    @Override
                    public void onNext(StatusModel<User> statusModel) {
                        handleUserInfo(statusModel);
                    }

                    public void handleUserInfo(StatusModel<User> statusModel) {
                        // Logs the whole model through its string form, including a null model.
                        Logger.errorMessage("--------加载用户信息-------->>>>>" + statusModel);
                        // Any model with non-null data counts as success, without checking isOK; a
                        // null model or null data shows fixed failure text with no throwable.
                        if (statusModel != null && statusModel.getData() != null) {
                            if (getUserView() != null) {
                                // The refresh flag is passed through unchanged from the caller.
                                getUserView().showUserInfo(statusModel.getData(), refresh);
                            }
                        } else {
                            if (getUserView() != null) {
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.message = "加载用户信息失败!";
                                getUserView().showUserInfoError(errorMessage);
                            }
                        }
                    }
                });
    }

    public void cancelFocus(final String uid) {
        // A null or empty uid returns at once, with no request and no callback to the view.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // Each call starts its own request, with no check for one already running.
        userApi.cancelFocus(uid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StatusModel<UserRelationship>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each view call here is guarded by isViewAttached, so results arriving
                        // after detach skip the view.
                        if (isViewAttached()) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.message = "取消关注失败!";
                            errorMessage.throwable = e;
                            getUserView().onUnfollowError(errorMessage);
                        }
                    }

                    @Override
                    public void onNext(StatusModel<UserRelationship> statusModel) {
                        handleCancelFocus(statusModel);
                    }

                    public void handleCancelFocus(StatusModel<UserRelationship> statusModel) {
                        if (statusModel != null && statusModel.isOK()) {
                            // The relationship may be null; fid is set only when it is present,
                            // and a null still goes to the view and the event.
                            UserRelationship relationship = statusModel.getData();
                            if (relationship != null) {
                                // The response's fid is overwritten with the uid that was
                                // requested.
                                relationship.fid = uid;
                            }

                            if (isViewAttached()) {
                                // Unfollow reports through onRelationshipLoaded, while follow uses
                                // onRelationshipChanged.
                                getUserView().onRelationshipLoaded(statusModel.getData());
                            }
                            // Posted whether or not a view is attached, so other
                            // UserRelationshipEvent subscribers still receive the change after
                            // this screen is gone.
                            EventBus.getDefault().post(new UserRelationshipEvent(uid, relationship));
                            // Called with false here and with true after a successful follow.
                            AccountManager.getInstance().changeFocusCount(false);

                        } else if (statusModel != null) {
                            if (isViewAttached()) {
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.message = statusModel.error_msg;
                                errorMessage.code = statusModel.error_no;
                                getUserView().onUnfollowError(errorMessage);
                            }

                        } else {
                            // A null model gets fixed failure text with no code or throwable.
                            if (isViewAttached()) {
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.message = "取消关注失败!";
                                getUserView().onUnfollowError(errorMessage);
                            }
                        }
                    }
                });
    }

    public void addFocus(final String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // While a follow request runs, further calls return at once, so a repeated tap sends only
        // one request.
        if (focusSubscription != null && !focusSubscription.isUnsubscribed()) {
            return;
        }
        // Stored so the check above can see it until the request ends or is unsubscribed.
        focusSubscription = webcomApi.callFocus(uid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StatusModel<UserRelationship>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The thrown error is attached to fixed failure text, and nothing is shown
                        // when no view is attached.
                        if (isViewAttached()) {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.message = "添加关注失败!";
                            errorMessage.throwable = e;
                            getUserView().onFollowError(errorMessage);
                        }
                    }

                    @Override
                    public void onNext(StatusModel<UserRelationship> statusModel) {
                        handleAddFocus(statusModel);
                    }

                    public void handleAddFocus(StatusModel<UserRelationship> statusModel) {
                        // Same flow as unfollow: tag fid, notify the view, post the event, then
                        // change the focus count.
                        if (statusModel != null && statusModel.isOK()) {
                            UserRelationship relationship = statusModel.getData();
                            if (relationship != null) {
                                relationship.fid = uid;
                            }

                            if (isViewAttached()) {
                                getUserView().onRelationshipChanged(statusModel.getData());
                            }
                            EventBus.getDefault().post(new UserRelationshipEvent(uid, relationship));
                            AccountManager.getInstance().changeFocusCount(true);

                        } else if (statusModel != null) {
                            // A model that is not OK passes the server's error_msg and error_no to
                            // onFollowError.
                            if (isViewAttached()) {
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.message = statusModel.error_msg;
                                errorMessage.code = statusModel.error_no;
                                getUserView().onFollowError(errorMessage);
                            }

                        } else {
                            // A null model gets fixed failure text with no code or throwable.
                            if (isViewAttached()) {
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.message = "添加关注失败!";
                                getUserView().onFollowError(errorMessage);
                            }
                        }
                    }
                });
    }

}
