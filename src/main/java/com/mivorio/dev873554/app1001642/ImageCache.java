/*
 * Keeps decoded asset photos in one process-wide LRU map bounded by memory, and loads misses on a
 * background thread. getInstance builds the single instance from the application context.
 * getDrawable returns a hit at once. On a miss it queues a decode, stores the result in the cache
 * and posts it to the main thread for the caller's callback. Loads run one at a time, in the order
 * they were requested.
 */
package com.mivorio.dev873554.app1001642;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's cache of decoded asset photos. A miss is loaded off the main thread and handed to the
 * caller's callback on the main thread.
 */
public final class ImageCache {

    /**
     * Created lazily by getInstance, under the class lock.
     */
    private static ImageCache instance;

    private final Resources resources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker, so decodes never overlap. Two misses for the same path before its load
     * finishes both decode it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        resources = context.getResources();
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Sizes are in kilobytes, to match the capacity's unit. A 256 MB heap gives 32768
                // KB of room, and a 1000x1000 ARGB bitmap of 4,000,000 bytes counts as 3906.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context keeps this long-lived cache from holding on to the first
            // caller's activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or null after starting its load.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream stream = resources.getAssets().open(assetPath)) {
                    final BitmapDrawable loaded = new BitmapDrawable(resources, BitmapFactory.decodeStream(stream));
                    cache.put(assetPath, loaded);
                    // The callback touches views, so it is posted to the main looper instead of
                    // running on the worker.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(loaded);
                        }
                    });
                } catch (IOException e) {
                    // A failed open only logs and never calls back, so the view keeps whatever it
                    // already showed.
                    Log.e("ImageCache", "Unable to load " + assetPath, e);
                }
            }
        });
        return null;
    }
}
