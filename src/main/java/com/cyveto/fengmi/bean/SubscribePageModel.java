/*
 * Adds a subscription flag string to paged data.
 */
package com.cyveto.fengmi.bean;

import android.text.TextUtils;

/**
 * 带订阅标致的分页数据
 * 
 * @param <T>
 */
public class SubscribePageModel<T> extends PageModel<T> {

    public String hassubscribe;    // 是否订阅，0否，1是
    
    public SubscribePageModel() {
    }

    public String getHassubscribe() {
        return hassubscribe;
    }

    /**
     * True for any non-empty value other than "0", such as "1"; null or "" gives false.
     */
    public boolean hasSubscribe(){
        return !TextUtils.isEmpty(hassubscribe) && !"0".equals(hassubscribe) ;
    }
}
