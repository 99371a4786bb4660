package com.lanmerio.ypbasemodule.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanmerio.ypbasemodule.helper.ImageFileUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypcommondefinemodule.model.QrCode;
import com.lanmerio.ypcommondefinemodule.model.ShareQrCodeModel;

import java.lang.ref.WeakReference;

/**
 * 二维码分享图: 背景图上按 QrCode 的位置和大小画上二维码图, 存到分享目录
 */
public class QrCodeShareTask extends BaseAsyncTask<Void, Void, String> {

    /**
     * Implementors override the names they use; ready and failure call each of them.
     */
    public interface QrCodeShareCallback {
        default void onImageReady(String path) {
        }

        default void onSuccess(String path) {
        }

        default void onShareImageReady(String path) {
        }

        default void onError() {
        }

        default void onFailed() {
        }

        default void onShareImageFailed() {
        }
    }

    private final WeakReference<Activity> activityRef;
    private final ShareQrCodeModel model;
    private final QrCodeShareCallback callback;

    public QrCodeShareTask(Activity activity, ShareQrCodeModel model, QrCodeShareCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.model = model;
        this.callback = callback;
    }

    @Override
    public String runInBackground(Void... voids) {
        Activity activity = activityRef.get();
        if (activity == null || model == null || model.getQrcode() == null) {
            return null;
        }
        Bitmap background = ImageLoader2.loadBitmap(activity, model.getBgImg(), 0, 0);
        QrCode qrCode = model.getQrcode();
        Bitmap code = ImageLoader2.loadBitmap(activity, qrCode.getUrl(), qrCode.getWidth(), qrCode.getHeight());
        if (background == null || code == null) {
            return null;
        }
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(code, null,
                new Rect(qrCode.getX(), qrCode.getY(), qrCode.getX() + qrCode.getWidth(), qrCode.getY() + qrCode.getHeight()), null);
        return ImageFileUtils.saveBitmap(StoragePaths.shareDir, "qrcode_share_" + model.getChannel() + ".jpg", result);
    }

    @Override
    public void onResult(String path) {
        if (callback == null) {
            return;
        }
        if (path != null) {
            callback.onImageReady(path);
            callback.onSuccess(path);
            callback.onShareImageReady(path);
        } else {
            callback.onError();
            callback.onFailed();
            callback.onShareImageFailed();
        }
    }
}
