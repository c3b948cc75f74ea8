/*
 * Lazily builds a single Volley ImageLoader on a request queue that uses UrlNetwork and no disk
 * cache. Decoded bitmaps are kept in a 20-entry memory LRU.
 */
package com.cyveto.fengmi.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;

/**
 * Holds the one Volley ImageLoader of the app, with a small memory cache.
 */
public class ImageLoaderHolder {
    private static ImageLoaderHolder instance;
    private final ImageLoader imageLoader;

    private ImageLoaderHolder() {
        RequestQueue queue = new RequestQueue(new NoCache(), new UrlNetwork());
        // The queue must be started, or its dispatchers never run requests.
        queue.start();
        // sizeOf is not overridden, so 20 counts bitmaps, not bytes.
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * synchronized so that two threads calling at first use cannot build two loaders.
     */
    public static synchronized ImageLoaderHolder getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHolder();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
