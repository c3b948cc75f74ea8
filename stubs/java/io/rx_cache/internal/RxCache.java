// Stand-in for RxCache (io.rx_cache.internal.RxCache): builds the providers interface as a proxy.
// A call answers from the cache (memory, then the persistence directory) unless its
// EvictDynamicKey says evict or nothing is stored; otherwise the loader observable runs and each
// result is stored. A Type argument, when given, says how to read a stored entry back.
package io.rx_cache.internal;

import io.rx_cache.DynamicKey;
import io.rx_cache.EvictDynamicKey;
import io.victoralbertos.jolyglot.JolyglotGenerics;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;

public final class RxCache implements InvocationHandler {

    private final File directory;
    private final JolyglotGenerics jolyglot;
    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    private RxCache(File directory, JolyglotGenerics jolyglot) {
        this.directory = directory;
        this.jolyglot = jolyglot;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        Observable loader = null;
        String key = method.getName();
        boolean evict = false;
        Type type = method.getGenericReturnType();
        for (Object arg : args) {
            if (arg instanceof Observable) loader = (Observable) arg;
            else if (arg instanceof DynamicKey) key += "$" + ((DynamicKey) arg).getDynamicKey();
            else if (arg instanceof EvictDynamicKey) evict = ((EvictDynamicKey) arg).evict();
            else if (arg instanceof Type) type = (Type) arg;
        }
        final String entry = key;
        final File file = new File(directory, entry.replaceAll("[^A-Za-z0-9_$.-]", "_"));
        // Cached entries never expire in this stub, because annotations on the provider method are
        // not read, unlike RxCache, which honours @LifeCache.
        if (!evict) {
            Object cached = memory.get(entry);
            if (cached == null && file.exists()) {
                try {
                    cached = jolyglot.fromJson(file, type);
                } catch (RuntimeException e) {
                    cached = null;
                }
            }
            if (cached != null) {
                return Observable.just(cached);
            }
        }
        return loader.doOnNext(new Action1<Object>() {
            @Override
            public void call(Object data) {
                if (data == null) return;
                memory.put(entry, data);
                try (Writer writer = new FileWriter(file)) {
                    writer.write(jolyglot.toJson(data));
                } catch (IOException e) {
                    file.delete();
                }
            }
        });
    }

    public static class Builder {
        private File directory;
        private JolyglotGenerics jolyglot;

        public Builder persistence(File cacheDirectory, JolyglotGenerics jolyglot) {
            this.directory = cacheDirectory;
            this.jolyglot = jolyglot;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T using(Class<T> providers) {
            return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers},
                    new RxCache(directory, jolyglot));
        }
    }
}
