/*
 * Loads every share picture of a ShareWebModel on a pool thread, stacks them top to bottom on one
 * white canvas as wide as the widest picture, and saves the result as a JPEG named after the
 * model's hash in the share directory. Callers build the task with an activity, a model and a
 * callback, then call start. doInBackground does all the loading and drawing and hands the saved
 * path, or null on any failure, to onPostExecute. onPostExecute runs on the main thread and picks
 * onSuccess or onFailed.
 */
package com.lanmerio.ypbasemodule.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;

import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypcommondefinemodule.model.ShareWebModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 把 H5 分享的图片从上到下拼成一张, 存到分享目录
 */
public class BitmapSynthesizeTask extends AsyncTask<Void, Void, String> {

    public interface SynthesizeCallback {
        void onSuccess(String path);

        void onFailed();
    }

    /**
     * Held weakly so a running task does not keep a finished activity in memory; once the activity
     * is collected the task gives null and reports failure.
     */
    private final WeakReference<Activity> activityRef;
    private final ShareWebModel model;
    private final SynthesizeCallback callback;

    public BitmapSynthesizeTask(Activity activity, ShareWebModel model, SynthesizeCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.model = model;
        this.callback = callback;
    }

    public void start(Void... params) {
        // The pool executor lets several tasks run at once instead of queueing on AsyncTask's
        // serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected String doInBackground(Void... voids) {
        Activity activity = activityRef.get();
        if (activity == null || model == null || model.getSharePics() == null) {
            return null;
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        int width = 0;
        int height = 0;
        for (String url : model.getSharePics()) {
            Bitmap bitmap = ImageLoader2.loadBitmap(activity, url, 0, 0);
            // One picture that fails to load aborts the whole image rather than leaving a gap in
            // it.
            if (bitmap == null) {
                return null;
            }
            bitmaps.add(bitmap);
            // The canvas is as wide as the widest picture and as tall as all of them together,
            // e.g. 1080x600 and 720x400 give 1080x1000.
            width = Math.max(width, bitmap.getWidth());
            height += bitmap.getHeight();
        }
        if (bitmaps.isEmpty()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            // Narrower pictures are centred: a 720 px picture on a 1080 px canvas starts at x 180,
            // and the white fill shows on both sides.
            canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2f, top, null);
            top += bitmap.getHeight();
        }
        // The same model hash always gives the same file name, so sharing the same model again
        // overwrites the earlier image.
        return ImageFileUtils.saveBitmap(StoragePaths.shareDir, "share_" + model.getHash() + ".jpg", result);
    }

    @Override
    protected void onPostExecute(String path) {
        // A null callback still lets the image be saved; only the report is skipped.
        if (callback == null) {
            return;
        }
        if (path != null) {
            callback.onSuccess(path);
        } else {
            callback.onFailed();
        }
    }
}
