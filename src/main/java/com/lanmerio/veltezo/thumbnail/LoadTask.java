/*
 * Does one thumbnail or frame job on a pool thread and reports the outcome to a Handler as a
 * Message whose obj is a ResultHolder. The first constructor sets up a saved-file thumbnail job,
 * the second a frame job through a VideoFrameExtractor, and run picks the work from the flags they
 * set. Message codes 12, 13 and 14 mean saved file, failure and bitmap, matching the switch in
 * ImageLoader2's handler.
 */
package com.lanmerio.veltezo.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.qdp.recordlib.video.VideoFrameExtractor;
import com.lanmerio.ypbasemodule.helper.ImageFileUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import java.util.List;

public class LoadTask implements Runnable {
    private static final String tag = LoadTask.class.getSimpleName();
    private Handler handler;
    private ImageView view;
    private String path;
    private ImageCallback callback;
    private String fileName;
    private int width;
    private int height;
    private boolean saveToFile;
    private String dir;
    private List<String> paths;
    private long frameTime;
    private boolean useFrameSource;
    private VideoFrameExtractor frameSource;
    private int position;

    public LoadTask(ImageView view, String path, String dir, String fileName, int width,
                    int height, ImageCallback callback, Handler handler, boolean saveToFile) {
        this.view = view;
        this.path = path;
        this.dir = dir;
        this.fileName = fileName;
        this.width = width;
        this.height = height;
        this.callback = callback;
        this.handler = handler;
        this.saveToFile = saveToFile;
    }

    public LoadTask(ImageView view, List<String> paths, long frameTime, ImageCallback callback,
                    Handler handler, int width, int height, boolean isTimeSource, VideoFrameExtractor frameSource, int position) {
        this.view = view;
        this.paths = paths;
        this.frameTime = frameTime;
        this.callback = callback;
        this.handler = handler;
        this.width = width;
        this.height = height;
        this.useFrameSource = isTimeSource;
        this.frameSource = frameSource;
        this.position = position;
    }

    /**
     * useFrameSource is checked first, so a frame job ignores saveToFile; sendThumbnail runs only
     * when both flags are false and uses path and frameTime.
     */
    public void run() {
        AppLogger.debug(tag, "开始执行线程");
        if (useFrameSource) {
            sendFrame();
        } else if (saveToFile) {
            saveThumbnail();
        } else {
            sendThumbnail();
        }
    }

    /**
     * On success the bitmap is written at quality 100 and the reported path is the plain
     * concatenation of dir and fileName, so dir is expected to end with a path separator.
     */
    private void saveThumbnail() {
        Bitmap bitmap = createScaledVideoThumbnail(path, width, height, MediaStore.Images.Thumbnails.MINI_KIND);
        Message msg = new Message();
        msg.obj = new ResultHolder(callback, view);
        if (bitmap == null) {
            msg.what = 13;
            handler.sendMessage(msg);
        } else {
            ImageFileUtils.saveBitmap(bitmap, dir, fileName, 100);
            msg.what = 12;
            Bundle bundle = new Bundle();
            bundle.putString("path", dir + fileName);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    private void sendThumbnail() {
        Bitmap bitmap = extractFrame(path, frameTime, width, height);
        Message msg = new Message();
        msg.obj = new ResultHolder(callback, view);
        if (bitmap == null) {
            msg.what = 13;
            handler.sendMessage(msg);
        } else {
            msg.what = 14;
            Bundle bundle = new Bundle();
            bundle.putParcelable("bitmap", bitmap);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Falls back to a new extractor when none was passed. Only this job puts position into the
     * bundle, which the handler passes to onImageReady.
     */
    private void sendFrame() {
        if (frameSource == null)
            frameSource = new VideoFrameExtractor(paths);

        Bitmap bitmap = frameSource.getFrame(frameTime, width, height, false);
        Message msg = new Message();
        msg.obj = new ResultHolder(callback, view);
        if (bitmap == null) {
            msg.what = 13;
            handler.sendMessage(msg);
        } else {
            msg.what = 14;
            Bundle bundle = new Bundle();
            bundle.putParcelable("bitmap", bitmap);
            bundle.putInt("position", position);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * 创建一张指定高度、宽度的缩略图
     *
     * @param videoPath 视频文件路径
     * @param width     缩略图宽度
     * @param height    缩略图高度
     * @param kind      预定义维度可以是
     *                  {@link android.provider.MediaStore.Images.Thumbnails#MINI_KIND}
     *                  或 {@link android.provider.MediaStore.Images.Thumbnails#MICRO_KIND}.
     * @return 创建一张指定高度、宽度的缩略图，如果因为某些原因执行失败，就直接返回null
     */
    private Bitmap createScaledVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // When createVideoThumbnail returns null, extractThumbnail also returns null, which
        // saveThumbnail reports as a failure; OPTIONS_RECYCLE_INPUT recycles the full-size frame
        // once the scaled copy exists.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return bitmap;
    }

    /**
     * targetTime goes to getFrameAtTime, which takes microseconds. An invalid path gives null
     * silently, other runtime errors are logged and also give null, and the retriever is always
     * released with any release error ignored; a found frame is center-cropped and scaled to width
     * by height.
     */
    public Bitmap extractFrame(String videoPath, long targetTime, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retrieve = new MediaMetadataRetriever();
        try {
            retrieve.setDataSource(videoPath);
            bitmap = retrieve.getFrameAtTime(targetTime);
        } catch (IllegalArgumentException e) {
            // 路径无效时返回null
        } catch (RuntimeException e) {
            AppLogger.debug(tag, "Exception:" + e.toString());
        } finally {
            try {
                retrieve.release();
            } catch (Exception ex) {
            }
        }

        if (bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * Non-static inner class pairing the callback with its view so the handler routes each result
     * to the right view.
     */
    public class ResultHolder {
        ImageCallback callback;
        ImageView view;

        public ResultHolder(ImageCallback callback, ImageView view) {
            this.callback = callback;
            this.view = view;
        }
    }
}
