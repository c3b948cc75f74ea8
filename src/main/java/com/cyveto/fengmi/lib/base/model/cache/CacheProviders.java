/*
 * Provider interface that RxCache implements as a proxy, caching each observable's result per
 * dynamic key.
 */
package com.cyveto.fengmi.lib.base.model.cache;

import io.rx_cache.DynamicKey;
import io.rx_cache.EvictDynamicKey;

import java.lang.reflect.Type;

import rx.Observable;

public interface CacheProviders<T> {
    Observable<T> getRepos(Observable<T> repos, DynamicKey page, EvictDynamicKey update, Type type);
}
