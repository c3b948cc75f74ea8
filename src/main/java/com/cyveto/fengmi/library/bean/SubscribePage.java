/*
 * Page that also reports whether the user has subscribed.
 */
package com.cyveto.fengmi.library.bean;

import android.text.TextUtils;

public class SubscribePage<T> extends Page<T> {

    public String hassubscribe;

    public String getHassubscribe() {
        return hassubscribe;
    }

    /**
     * Any non-empty value other than "0" counts, so "2" gives true, while null or "" gives false.
     */
    public boolean hasSubscribe(){
        return !TextUtils.isEmpty(hassubscribe) && !"0".equals(hassubscribe);
    }
}
