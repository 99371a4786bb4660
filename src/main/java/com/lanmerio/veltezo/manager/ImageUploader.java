/*
 * Uploads a local image through FileTransferApi and passes the resulting URL to an UploadCallback.
 * A Uri is first turned into a file path. The boolean return only says whether the request was
 * sent. The outcome arrives later through onResult: the full URL on success, or null on failure.
 */
package com.lanmerio.veltezo.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.service.api.FileTransferApi;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.model.UploadImageModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import java.lang.ref.SoftReference;

public class ImageUploader {
    /**
     * Held softly. Once the Context is reclaimed, both upload methods return false without sending
     * anything.
     */
    private SoftReference<Context> contextRef;
    private UploadCallback callback;

    public interface UploadCallback {
        void onResult(String url);
    }

    public ImageUploader(Context context) {
        contextRef = new SoftReference<>(context);
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public boolean upload(Uri imgUri) {
        Context context = contextRef.get();
        if (null != context) {
            // If no path can be resolved (null or empty), the String overload shows an error toast
            // and returns false.
            return upload(DensityUtils.getFilePath(imgUri, context));
        } else {
            return false;
        }
    }

    /**
     * 上传图片
     */
    public boolean upload(String path) {
        if (null == contextRef.get()) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast("文件读取失败", ToastUtils.ToastType.ERROR);
            return false;
        }
        FileTransferApi.uploadImage(path, new ResponseCallback<UploadImageModel>() {
            @Override
            public void onSuccess(UploadImageModel uploadImageModel) {
                // If no callback is set, the result is dropped on both success and failure.
                if (null != callback) {
                    AppLogger.debug("devtag", "上传成功");
                    callback.onResult(uploadImageModel.getFull_url());
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (null != callback) {
                    AppLogger.debug("devtag", "上传失败");
                    callback.onResult(null);
                }
            }
        });
        return true;
    }

}
