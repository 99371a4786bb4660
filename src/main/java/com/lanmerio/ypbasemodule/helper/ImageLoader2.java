/*
 * Loads an image from an http(s) url or a local path into an ImageView off the main thread, and
 * keeps decoded bitmaps in a process-wide LRU cache. All the public load, loadImage and display
 * overloads end in the private load. That method checks the cache, runs loadBitmap on a
 * three-thread pool and posts the result to the main looper for deliver. A weak map from each view
 * to its latest url makes a reused view show only the image it last asked for. Cache keys include
 * the target size, so one url at different sizes is stored separately.
 */
package com.lanmerio.ypbasemodule.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载: 网络图片或本地文件解码后显示在 ImageView 上, 内存缓存最近用过的图片
 */
public class ImageLoader2 {

    /**
     * Implementors override the callbacks they need; each event calls every name used for it.
     */
    public interface ImageLoadListener {
        default void onStart() {
        }

        default void onLoadStart(String url, ImageView view) {
        }

        default void onLoadSuccess(String url, ImageView view) {
        }

        default void onImageLoadSuccess(String url, ImageView view) {
        }

        default void onSuccess(String url, ImageView view) {
        }

        default void onLoadFailed(String url, ImageView view) {
        }

        default void onImageLoadFailed(String url, ImageView view) {
        }

        default void onFailed(String url, ImageView view) {
        }
    }

    /**
     * The capacity is one eighth of the heap limit in bytes, and sizeOf counts each bitmap's byte
     * size, e.g. a 256 MB heap limit allows 32 MB of bitmaps before the least recently used are
     * evicted.
     */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * At most three downloads or decodes run at once; the others wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keys are weak, so an entry goes away once its ImageView is no longer referenced.
     */
    private static final Map<ImageView, String> requests = new WeakHashMap<>();
    /**
     * Created on the first network load in loadBitmap and reused after that.
     */
    private static OkHttpClient client;

    public static void load(Context context, String url, ImageView view) {
        load(context, url, view, 0, 0, null);
    }

    public static void load(Context context, String url, ImageView view, int width, int height) {
        load(context, url, view, width, height, null);
    }

    /**
     * placeholder is not used; the view keeps its own drawable until the image is there.
     */
    public static void load(Context context, String url, ImageView view, ImageLoadListener listener, Object placeholder, boolean circle) {
        // Width and height are 0, so there is no downsampling and the plain url is the cache key;
        // circle is not read.
        load(context, url, view, 0, 0, listener);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadImage(Context context, String url, ImageView view, int width, int height) {
        load(context, url, view, width, height);
    }

    public static void loadImage(Context context, String url, ImageView view, ImageLoadListener listener, Object placeholder, boolean circle) {
        load(context, url, view, listener, placeholder, circle);
    }

    public static void loadImageWithListener(Context context, String url, ImageView view, ImageLoadListener listener, Object placeholder, boolean circle) {
        load(context, url, view, listener, placeholder, circle);
    }

    public static void loadImageWithOptions(Context context, String url, ImageView view, ImageLoadListener listener, Object placeholder, boolean circle) {
        load(context, url, view, listener, placeholder, circle);
    }

    public static void loadImageWithSize(Context context, String url, ImageView view, int width, int height) {
        load(context, url, view, width, height);
    }

    public static void display(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void display(Context context, String url, ImageView view, int width, int height) {
        load(context, url, view, width, height);
    }

    public static void display(Context context, String url, ImageView view, ImageLoadListener listener, Object placeholder, boolean circle) {
        load(context, url, view, listener, placeholder, circle);
    }

    /**
     * The url resized to the view's size by the image server ("x-oss-process"), or url itself
     * while the view has no size.
     */
    public static String buildRequest(Context context, String url, View view) {
        // No resize while the view is unmeasured or the url has a query; e.g. a 300x200 view gives
        // url + "?x-oss-process=image/resize,w_300,h_200/format,webp".
        if (TextUtils.isEmpty(url) || view == null || view.getWidth() <= 0 || view.getHeight() <= 0 || url.contains("?")) {
            return url;
        }
        return url + "?x-oss-process=image/resize,w_" + view.getWidth() + ",h_" + view.getHeight() + "/format,webp";
    }

    public static void clearMemoryCache() {
        // Requests still on the pool finish and fill the cache again.
        memoryCache.evictAll();
    }

    private static void load(Context context, final String url, final ImageView view, final int width, final int height, final ImageLoadListener listener) {
        if (view == null) {
            return;
        }
        // The start callbacks run synchronously before any result, even when the bitmap comes from
        // the cache.
        if (listener != null) {
            listener.onStart();
            listener.onLoadStart(url, view);
        }
        // The last url is remembered per view so a late result for an older url is dropped.
        requests.put(view, url);
        // An empty url skips the cache lookup.
        Bitmap cached = TextUtils.isEmpty(url) ? null : memoryCache.get(cacheKey(url, width, height));
        if (cached != null) {
            deliver(url, view, cached, listener);
            return;
        }
        // An empty url is reported as a failure on the caller's thread; the view keeps its current
        // drawable.
        if (TextUtils.isEmpty(url)) {
            deliver(url, view, null, listener);
            return;
        }
        // The worker only decodes; the view is touched only in the task posted to the main looper.
        executor.execute(() -> {
            final Bitmap bitmap = loadBitmap(context, url, width, height);
            mainHandler.post(() -> {
                // If the view was given another url meanwhile, this result is dropped with no
                // listener callback, though the bitmap stays cached.
                if (url.equals(requests.get(view))) {
                    deliver(url, view, bitmap, listener);
                }
            });
        });
    }

    private static String cacheKey(String url, int width, int height) {
        // The size joins the key only when both sides are positive, e.g. ("u", 100, 80) gives
        // "u#100x80", while ("u", 100, 0) gives "u".
        return width > 0 && height > 0 ? url + "#" + width + "x" + height : url;
    }

    private static void deliver(String url, ImageView view, Bitmap bitmap, ImageLoadListener listener) {
        // A null bitmap leaves the view unchanged; each event calls all three of its names in
        // turn, so a listener that overrides several of them is told several times.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            if (listener != null) {
                listener.onLoadSuccess(url, view);
                listener.onImageLoadSuccess(url, view);
                listener.onSuccess(url, view);
            }
        } else if (listener != null) {
            listener.onLoadFailed(url, view);
            listener.onImageLoadFailed(url, view);
            listener.onFailed(url, view);
        }
    }

    /**
     * Loads the image at once on the calling thread (not the main thread), scaled down to about
     * width x height when both are set. null when it can't be loaded.
     */
    public static Bitmap loadBitmap(Context context, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Checked again because another request may have filled this entry while this one waited
        // in the queue.
        Bitmap cached = memoryCache.get(cacheKey(url, width, height));
        if (cached != null) {
            return cached;
        }
        try {
            byte[] data;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (client == null) {
                    client = new OkHttpClient();
                }
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        return null;
                    }
                    data = response.body().bytes();
                }
            } else {
                File file = new File(url.startsWith("file://") ? url.substring(7) : url);
                if (!file.exists()) {
                    return null;
                }
                data = java.nio.file.Files.readAllBytes(file.toPath());
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass only reads the dimensions into options and allocates no pixels.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            // The sample size doubles while one more halving still leaves both sides at least the
            // target. E.g. 4000x3000 for 500x400: from 1 it goes to 2 and then 4, and stops
            // because 3000/8 is 375, below 400, so the decode is 1000x750. A width or height of 0
            // keeps the full size.
            while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap != null) {
                // The bitmap is cached under the size-specific key, so a later call with the same
                // size skips the decode.
                memoryCache.put(cacheKey(url, width, height), bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            // Any network, file or decode exception gives null.
            return null;
        }
    }
}
