/*
 * Wraps an RxCache proxy of CacheProviders so that observables are cached on disk under string
 * keys. init must run first. It stores the Context and, through the private constructor, builds
 * the proxy into a static field. Every Repository then shares that field, including ones made with
 * the public no-arg constructor. Builder locates a source observable by reflection, derives a key
 * from the method name and its arguments, and forces a refresh whenever the device is online.
 */
package com.cyveto.fengmi.lib.base.model.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import io.victoralbertos.jolyglot.GsonSpeaker;
import io.rx_cache.DynamicKey;
import io.rx_cache.EvictDynamicKey;
import io.rx_cache.internal.RxCache;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;

import rx.Observable;

public class Repository {

    /**
     * Static, so the instance created in build() reuses the proxy that init made; it is null until
     * init has run.
     */
    private static CacheProviders cacheProviders;

    /**
     * Read by Builder.build for the connectivity check, so it must be set by init beforehand.
     */
    static Context context;

    public static Repository init(Context context, File cacheDirectory) {
        Repository.context = context;
        return new Repository(cacheDirectory);
    }

    private Repository(File cacheDirectory) {
        // GsonSpeaker stores cached records under cacheDirectory, and using() returns a generated
        // implementation of the provider interface.
        cacheProviders = new RxCache.Builder()
                .persistence(cacheDirectory, new GsonSpeaker())
                .using(CacheProviders.class);
    }

    public Repository() {
    }

    public <T> Observable<T> execute(Observable<T> observable, String cacheKey, boolean needUpdate, Type response) {
        // DynamicKey keeps a separate entry per cacheKey; EvictDynamicKey(true) drops that key's
        // entry so the source observable runs again and refills it.
        Observable<T> future = cacheProviders.getRepos(observable, new DynamicKey(cacheKey), new EvictDynamicKey(needUpdate), response);
        return future;
    }

    public static class Builder<T> {
        Class className;
        String methodName;
        Class[] paramTypes;
        Object[] value;

        public Builder className(Class claName) {
            className = claName;
            return this;
        }

        public Builder methodName(String method) {
            methodName = method;
            return this;
        }

        /**
         * getDeclaredMethod matches on these types, so they must equal the declared parameter
         * types exactly and in order; paramValue supplies the arguments in the same order.
         */
        public Builder paramName(Class<?>... paramType) {
            paramTypes = paramType;
            return this;
        }

        public Builder paramValue(Object... values) {
            value = values;
            return this;
        }

        boolean isConnect(Context context) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    // Counts only an active network that reports itself connected and in the
                    // CONNECTED state; a missing manager or network, or any exception, yields
                    // false.
                    if (info != null && info.isConnected()) {
                        if (info.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("TAG", e.toString());
            }
            return false;
        }

        // Invokes the named method on a new instance of the class to obtain the source observable
        Observable<T> getObservale(Class cls, String methodName) {
            // getDeclaredMethod sees only methods declared on cls itself, not inherited ones, and
            // newInstance needs an accessible no-arg constructor. Any of the caught reflection
            // exceptions is printed and makes this return null.
            try {
                Method method = null;
                if (paramTypes != null) {
                    method = cls.getDeclaredMethod(methodName, paramTypes);
                    return (Observable<T>)method.invoke(cls.newInstance(), value);
                } else {
                    method = cls.getDeclaredMethod(methodName);
                    return (Observable<T>)method.invoke(cls.newInstance());
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return null;
        }

        public Observable<T> build(Type type) {
            // The method name plus the parameter values acts as the cache key, so different
            // arguments to the same method get separate entries. Being online forces eviction and a refetch; offline serves the
            // cached copy.
            String cacheKey = value == null ? methodName : methodName + Arrays.deepToString(value);
            // For methodName "list" and values {1, "a"}, the key is "list[1, a]"; with no values
            // it is just "list".
            return new Repository().execute(getObservale(className, methodName), cacheKey, isConnect(context), type);
        }
    }
}
