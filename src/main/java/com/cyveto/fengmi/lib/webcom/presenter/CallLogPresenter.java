/*
 * Loads the call log in pages of 40 and deletes single entries, reporting to a CallLogView.
 * loadCallLogs cancels any earlier load still running, so only the newest request reaches the
 * list. It fetches on a new thread and handles the reply on the main thread through
 * ListPresenter's success, empty, error, failure and refreshComplete hooks. The deleteCallLog
 * request is not stored or cancelled, and its outcome reaches the view only while one is attached.
 */
package com.cyveto.fengmi.lib.webcom.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.PageModel;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.base.rx.ErrorSubscriber;
import com.cyveto.fengmi.lib.webcom.view2.CallLogView;
import com.cyveto.fengmi.presenter.ListPresenter;
import com.mineza.fengmi.api.WebcomRxApiImpl;
import com.mineza.fengmi.api.model.WebcomCallLog;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CallLogPresenter extends ListPresenter {

    /**
     * Nullable because no view may be attached; every use below checks isViewAttached() first.
     */
    @Nullable
    public CallLogView getCallLogView() {
        return (CallLogView) super.getView();
    }

    private WebcomRxApiImpl api = new WebcomRxApiImpl();

    /**
     * Holds the current load so that a new page request can cancel it.
     */
    private Subscription callLogSubscription;

    public void loadCallLogs(int page) {
        loading(page);
        if (callLogSubscription != null && !callLogSubscription.isUnsubscribed()) {
            callLogSubscription.unsubscribe();
        }
        loading(page);
        // refreshComplete runs when the stream completes; after onError it does not run, and
        // failure() runs instead.
        callLogSubscription = api.getWebcomCallLogs(page, 40)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StatusModel<PageModel<WebcomCallLog>>>() {
                    @Override
                    public void onNext(StatusModel<PageModel<WebcomCallLog>> result) {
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

                    // Checks run in order. Data with a non-empty list goes to success with the
                    // server's page and page count, and data with a null or empty list goes to
                    // empty(). With no data, an error message goes to error, and anything else, a
                    // null result included, gets a fixed retry message. Example: data holding a
                    // list of size 0 gives empty().
                    public void handleResult(StatusModel<PageModel<WebcomCallLog>> result) {
                        if (result != null && result.getData() != null) {
                            List<WebcomCallLog> list = result.getData().list;
                            if (list != null && list.size() > 0) {
                                success(list, result.getData().page, result.getData().pages);
                            } else {
                                empty();
                            }
                        } else if (result != null && !TextUtils.isEmpty(result.error_msg)) {
                            error(result.error_msg);
                        } else {
                            error("数据错误，请重试");
                        }
                    }
                });
    }

    public void deleteCallLog(final String callLogId) {
        // A null or empty id sends no request and gives no callback.
        if (!TextUtils.isEmpty(callLogId)) {
            api.deleteCallLog(callLogId)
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
                                    getCallLogView().onDeleted(callLogId);
                                }
                            } else if(result != null){
                                ErrorMessage error = new ErrorMessage();
                                error.message = result.error_msg;
                                error.code = result.error_no;
                                if(isViewAttached()) {
                                    getCallLogView().onDeleteError(callLogId, error);
                                }
                            } else {
                                ErrorMessage error = new ErrorMessage();
                                error.message = "删除通讯录失败!";
                                if(isViewAttached()) {
                                    getCallLogView().onDeleteError(callLogId, error);
                                }
                            }
                        }

                        @Override
                        public void onFailure(ErrorMessage error) {
                            // The stack trace is printed only when a throwable exists; the error
                            // goes to the view either way, exactly as received.
                            if (null == error || null == error.throwable) {
                            } else {
                                error.throwable.printStackTrace();
                            }
                            if (isViewAttached()) {
                                getCallLogView().onDeleteError(callLogId, error);
                            }
                        }
                    });
        }
    }
}
