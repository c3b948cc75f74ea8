/*
 * Loads one page of a user's dynamics, 20 per page, and reports the outcome to the ListPresenter
 * base. loading(page) is called before the request, then success, empty or error is called from
 * the reply, refreshComplete on completion and failure on error. Each new load cancels the
 * previous request, so an older page cannot arrive after a newer one.
 */
package com.cyveto.fengmi.lib.user.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyveto.fengmi.lib.base.model.entity.PageModel;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.user.view2.UserListView;
import com.cyveto.fengmi.presenter.ListPresenter;
import com.cyveto.fengmi.view2.PagedListView;
import com.mineza.fengmi.api.UserRxApiImpl;
import com.mineza.fengmi.api.model.UserDynamic;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserDynamicPresenter extends ListPresenter {

    private UserRxApiImpl userRxApi = new UserRxApiImpl();
    /**
     * Only the latest dynamics request is kept, and both detachView and each new load cancel it.
     */
    private rx.Subscription dynamicSubscription;
    @Nullable
    @Override
    public PagedListView getListView() {
        return getUserView();
    }

    @Override
    @Nullable
    public PagedListView getView() {
        return getUserView();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(dynamicSubscription!=null && !dynamicSubscription.isUnsubscribed()){
            dynamicSubscription.unsubscribe();
        }
    }

    @Nullable
    public UserListView getUserView() {
        // This reads the base class's getListView, so getListView and getView, which both return
        // this, do not call each other in a loop.
        return (UserListView) super.getListView();
    }

    public void loadDynamics(String uid, int page){
        if(!TextUtils.isEmpty(uid)){
            // Cancelling first means only the reply for the most recently requested page is
            // delivered.
            if(dynamicSubscription!=null && !dynamicSubscription.isUnsubscribed()){
                dynamicSubscription.unsubscribe();
            }
            // The base class is told which page is being requested before the call starts.
            this.loading(page);
            dynamicSubscription = this.userRxApi.getUserDynamic(uid, page, 20)
                                  .subscribeOn(Schedulers.newThread())
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .subscribe(new rx.Subscriber<StatusModel<PageModel<UserDynamic>>>() {

                                    @Override
                                    public void onCompleted() {
                                        // This runs after the reply has been handled; on an error,
                                        // failure runs instead and refreshComplete does not.
                                        refreshComplete();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        failure();
                                    }

                                    @Override
                                    public void onNext(StatusModel<PageModel<UserDynamic>> model) {
                                        handleDynamics(model);
                                    }

                                      public void handleDynamics(StatusModel<PageModel<UserDynamic>> model){
                                          // A reply with data but a null or empty list shows the
                                          // empty text, while a null reply or null data calls
                                          // error with an empty message.
                                          if(model !=null && model.getData() !=null){
                                              List<UserDynamic> dynamics = model.getData().list;
                                              if(dynamics!=null && dynamics.size() >0){
                                                  // The page number and page count come from the
                                                  // reply, not from the requested page.
                                                  success(dynamics, model.getData().page, model.getData().pages);
                                              }else{
                                                  empty("暂无动态");
                                              }
                                          }else{
                                              error("");
                                          }
                                      }
                                  });
        }
    }
}
