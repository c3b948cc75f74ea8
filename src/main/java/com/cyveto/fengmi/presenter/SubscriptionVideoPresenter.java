/*
 * Chooses the subscription video feed by login state, calling the logged-in or logged-out method
 * of SubscriptionRxApiImpl with the same vid and offset. Login state is checked when this method
 * is called. Nothing is requested until the caller subscribes to the returned Observable.
 */
package com.cyveto.fengmi.presenter;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.view2.GenericListView;
import com.mineza.fengmi.api.SubscriptionRxApiImpl;
import com.mineza.fengmi.api.model.SubscribeDynamic;
import com.mineza.fengmi.api.model.SubscriptionPageModel;

import rx.Observable;

public class SubscriptionVideoPresenter extends ListPresenter<GenericListView> {

    private SubscriptionRxApiImpl api = new SubscriptionRxApiImpl();

    public Observable<StatusModel<SubscriptionPageModel<SubscribeDynamic>>> getSubscriptionVideos(String vid, int offset) {
        if(AccountManager.getInstance().isLoggedIn()){
            return api.getLoginUserSubVideoList(vid, offset);
        }
        return api.getUnLoginUserSubVideoList(vid, offset);
    }

}
