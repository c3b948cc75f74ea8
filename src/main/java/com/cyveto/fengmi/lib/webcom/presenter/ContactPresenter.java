/*
 * Drives a paged contact list of 40 per page and two per-contact actions, unfollow and remark,
 * reporting to a ContactView. loadContacts cancels any earlier load before marking the page as
 * loading, so only the newest request delivers. detachView also cancels it, so no reply arrives
 * after the view leaves. Replies are fetched on a new thread and handled on the main thread.
 * Unfollow and remark requests are not stored or cancelled, and their results reach the view only
 * while one is attached.
 */
package com.cyveto.fengmi.lib.webcom.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.PageModel;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.base.rx.ErrorSubscriber;
import com.cyveto.fengmi.lib.webcom.view2.ContactView;
import com.cyveto.fengmi.presenter.ListPresenter;
import com.mineza.fengmi.api.WebcomRxApiImpl;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.WebcomContacts;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactPresenter extends ListPresenter {

    /**
     * Nullable since no view may be attached; callers below check isViewAttached() first.
     */
    @Nullable
    public ContactView getContactView() {
        return (ContactView) super.getView();
    }

    private WebcomRxApiImpl api = new WebcomRxApiImpl();
    /**
     * Shared by loadContacts and detachView, which both cancel it while it is still running.
     */
    private Subscription contactsSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (contactsSubscription != null && !contactsSubscription.isUnsubscribed()) {
            contactsSubscription.unsubscribe();
        }
    }

    @Override
    protected void empty(String message) {
        if (isViewAttached()) {
            // 4: 空数据状态
            getContactView().setStatus(4);
            getContactView().noMore(true);
        }
    }

    public void loadContacts(int page) {
        if (contactsSubscription != null && !contactsSubscription.isUnsubscribed()) {
            contactsSubscription.unsubscribe();
        }
        loading(page);
        // refreshComplete runs when the stream completes; after onError it does not run, and
        // failure() runs instead.
        contactsSubscription = api.getWebcomContacts(page, 40)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StatusModel<PageModel<WebcomContacts>>>() {
                    @Override
                    public void onNext(StatusModel<PageModel<WebcomContacts>> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onCompleted() {
                        refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        failure();
                    }

                    // Same order as the call-log list. A non-empty list goes to success with page
                    // and page count, and data with no items goes to the empty override above with
                    // a hint text. With no data, an error message goes to error, and anything
                    // else, a null result included, gets a fixed retry message.
                    public void handleResult(StatusModel<PageModel<WebcomContacts>> result) {
                        if (result != null && result.getData() != null) {
                            List<WebcomContacts> list = result.getData().list;
                            if (list != null && list.size() > 0) {
                                success(list, result.getData().page, result.getData().pages);
                            } else {
                                empty("快去找朋友吧！\n（双方需互相关注）");
                            }
                        } else if (result != null && !TextUtils.isEmpty(result.error_msg)) {
                            error(result.error_msg);
                        } else {
                            error("数据错误，请重试");
                        }
                    }
                });
    }

    public void cancelFollow(final String followId) {
        // A null or empty id sends nothing and reports nothing.
        if (!TextUtils.isEmpty(followId)) {
            api.callCancelFocus(followId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<StatusModel<UserRelationship>>() {
                        @Override
                        public void onNext(StatusModel<UserRelationship> result) {
                            handleResult(result);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport error gets a fixed local message and keeps the throwable
                            // for the view.
                            ErrorMessage error = new ErrorMessage();
                            error.message = "取消关注失败!";
                            error.throwable = e;
                            if (isViewAttached()) {
                                getContactView().onCancelFollowError(followId, error);
                            }
                        }

                        public void handleResult(StatusModel<UserRelationship> result) {
                            // On success the returned relation carries the requested id in fid;
                            // showRelation is called even when the data is null.
                            if (result != null && result.isOK()) {
                                UserRelationship relation = result.getData();
                                if (null != relation) {
                                    relation.fid = followId;
                                }
                                if (isViewAttached()) {
                                    getContactView().showRelation(result.getData());
                                }
                                // This call sits outside the attach check, so the account's focus
                                // count is updated even with no view attached.
                                AccountManager.getInstance().changeFocusCount(false);
                            } else if (result != null) {
                                ErrorMessage error = new ErrorMessage();
                                error.message = result.error_msg;
                                error.code = result.error_no;
                                if (isViewAttached()) {
                                    getContactView().onCancelFollowError(followId, error);
                                }
                            } else {
                                ErrorMessage error = new ErrorMessage();
                                error.message = "取消关注失败!";
                                if (isViewAttached()) {
                                    getContactView().onCancelFollowError(followId, error);
                                }
                            }
                        }
                    });
        }
    }

    public void updateRemark(final String followId, final String remark) {
        // Only the id is checked; the remark itself is sent without any check.
        if (!TextUtils.isEmpty(followId)) {
            api.userRemark(followId, remark)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorSubscriber<StatusModel<String>>() {
                        @Override
                        public void onNext(StatusModel<String> result) {
                            handleResult(result);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        public void handleResult(StatusModel<String> result) {
                            if (result != null && result.isOK()) {
                                if (isViewAttached()) {
                                    // Argument order is remark first, then id, unlike
                                    // onRemarkError, which takes the id first.
                                    getContactView().onRemarkSuccess(remark, followId);
                                }
                            } else if (result != null) {
                                ErrorMessage error = new ErrorMessage();
                                error.message = result.error_msg;
                                error.code = result.error_no;
                                if (isViewAttached()) {
                                    getContactView().onRemarkError(followId, error);
                                }
                            } else {
                                ErrorMessage error = new ErrorMessage();
                                error.message = "添加备注失败!";
                                if (isViewAttached()) {
                                    getContactView().onRemarkError(followId, error);
                                }
                            }
                        }

                        @Override
                        public void onFailure(ErrorMessage error) {
                            // The stack trace is printed only when a throwable exists; the error
                            // is passed on as received, and it may be null.
                            if (null == error || null == error.throwable) {
                            } else {
                                error.throwable.printStackTrace();
                            }
                            if (isViewAttached()) {
                                getContactView().onRemarkError(followId, error);
                            }
                        }
                    });
        }
    }
}
