/*
 * Singleton that, after a login event marked for synchronization, offers to push subscriptions
 * stored in the local cache to the account. The dialog appears only when the cache holds at least
 * one subscription, and a yes sends the cached ids in one batch through a presenter created once
 * with the helper.
 */
package com.cyveto.fengmi.view;

import android.content.Context;
import android.content.DialogInterface;

import com.veltetia.util.Debug;
import com.cyveto.fengmi.config.LocalCache;
import com.cyveto.fengmi.lib.account.event.LoginEvent;
import com.cyveto.fengmi.presenter.BatchSubscribePresenter;
import com.cyveto.fengmi.widget.MessageDialog;

public class SubscriptionSyncHelper {

    private BatchSubscribePresenter subscriptionSync;
    private static volatile SubscriptionSyncHelper instance;

    private SubscriptionSyncHelper() {
        subscriptionSync = new BatchSubscribePresenter();
    }

    /**
     * Double-checked locking with the volatile field gives one shared instance and one shared
     * presenter.
     */
    public static SubscriptionSyncHelper getInstance() {
        if (instance == null) {
            synchronized (SubscriptionSyncHelper.class) {
                if (instance == null) {
                    instance = new SubscriptionSyncHelper();
                }
            }
        }
        return instance;
    }

    public void handleLoginEvent(Context context, LoginEvent loginEvent) {
        // Null context or event, or a login not flagged for sync, is ignored silently.
        if (context != null && loginEvent != null && loginEvent.isSynchronization) {
            askSyncSubscription(context);
        }
    }

    private void askSyncSubscription(Context context) {
        // A count of zero skips the prompt completely, so nothing is asked when there is nothing
        // to sync.
        if (LocalCache.getInstance().getSubscribeCount() > 0) {
            new MessageDialog.Builder(context)
                    .setMessage("是否同步订阅信息")
                    .setNegativeText("否")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The ids are read when the user taps yes, not when the dialog is
                            // built, so changes made while it is open are included.
                            String subscribeIds = LocalCache.getInstance().getSubscribeIds();
                            Debug.out("同步订阅信息：" + subscribeIds);
                            subscriptionSync.batchSubscribe(subscribeIds);
                        }
                    })
                    .show();
        }
    }
}
