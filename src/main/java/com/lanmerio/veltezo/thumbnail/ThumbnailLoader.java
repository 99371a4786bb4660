/*
 * Loads MediaStore micro thumbnails for images or videos on three worker threads and delivers each
 * bitmap on the thread that created the loader. load records the callback in pendingCallbacks
 * under a key from makeKey and queues a ThumbnailTask; the task removes that entry when it
 * finishes and posts the bitmap through mainHandler.
 */
package com.lanmerio.veltezo.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;

import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThumbnailLoader {
    private static final String tag = ThumbnailLoader.class.getSimpleName();
    private Map<Integer, ThumbnailCallback> pendingCallbacks = new HashMap();
    private Handler mainHandler = new Handler();
    private Executor executor = Executors.newFixedThreadPool(3);
    private ContentResolver resolver;

    public ThumbnailLoader(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * A second load for the same mediaType and key replaces the pending callback, but both tasks
     * still run and each calls back its own callback.
     */
    public void load(int mediaType, int key, int id, ThumbnailCallback callback) {
        int mediaKey = makeKey(mediaType, key);
        ThumbnailTask task = new ThumbnailTask(mediaType, key, id);
        task.callback = callback;
        this.pendingCallbacks.put(mediaKey, callback);
        this.executor.execute(task);
    }

    /**
     * Packs the type above bit 16 and the id below it; type 1 with id 5 gives 65541. Ids are
     * expected to fit in 16 bits, since larger ones overlap the type bits.
     */
    public static int makeKey(int mediaType, int id) {
        return mediaType << 16 | id;
    }

    public interface ThumbnailCallback {
        void onThumbnailLoaded(int key, Bitmap bitmap);
    }

    private class ThumbnailTask implements Runnable {
        private int mediaType;
        private int mediaId;
        private int filePath;
        private ThumbnailCallback callback;

        public ThumbnailTask(int mediaType, int mediaId, int filePath) {
            this.mediaType = mediaType;
            this.mediaId = mediaId;
            this.filePath = filePath;
        }

        public void run() {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = null;

            try {
                // Type 1 reads image thumbnails and any other value video thumbnails; a mediaId of
                // -1 uses the filePath field as the MediaStore id instead. Any exception leaves
                // bitmap null.
                if (this.mediaType == 1) {

                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(ThumbnailLoader.this.resolver,
                            this.mediaId == -1 ? filePath : mediaId, MediaStore.Images.Thumbnails.MICRO_KIND, options);
                } else {

                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(ThumbnailLoader.this.resolver,
                            this.mediaId == -1 ? filePath : mediaId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
                }
            } catch (Exception e) {
            }

            final int key = ThumbnailLoader.makeKey(this.mediaType, this.mediaId);
            // No bitmap means the entry is dropped and the callback is never called, so callers
            // get no failure notice.
            if (bitmap == null) {

                if (ThumbnailLoader.this.pendingCallbacks.containsKey(key)) {
                    ThumbnailLoader.this.pendingCallbacks.remove(key);
                }
                AppLogger.debug(tag, "ThumbnailTask bitmap == null");
            } else {

                final Bitmap finalBitmap = bitmap;
                final ThumbnailLoader.ThumbnailCallback taskCallback = this.callback;
                ThumbnailLoader.this.mainHandler.post(new Runnable() {
                    public void run() {
                        // Removes the entry only if a later load for the same key has not replaced
                        // it, so the newer request stays pending.
                        if (ThumbnailLoader.this.pendingCallbacks.get(key) == taskCallback) {
                            ThumbnailLoader.this.pendingCallbacks.remove(key);
                        }
                        if (taskCallback != null) {
                            taskCallback.onThumbnailLoaded(key, finalBitmap);
                        }
                    }
                });

            }
        }
    }
}
