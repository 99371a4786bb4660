/*
 * Wraps ImageUploader so callers hear only of uploads that return a URL. A result with a null or
 * empty URL is dropped, and nothing reports a failure.
 */
package com.lanmerio.veltezo.upload;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerio.veltezo.manager.ImageUploader;

/**
 * Image upload that reports only a successful upload, with the image's URL.
 */
public class Uploader {

    public interface OnUploadListener {
        void onSuccess(String url);
    }

    private final ImageUploader imageUploader;

    public Uploader(Context context) {
        imageUploader = new ImageUploader(context);
    }

    /**
     * Call this before upload so the result reaches the listener. With a null listener, every
     * result is ignored.
     */
    public void setOnUploadListener(final OnUploadListener listener) {
        imageUploader.setCallback(new ImageUploader.UploadCallback() {
            @Override
            public void onResult(String url) {
                if (listener != null && !TextUtils.isEmpty(url)) {
                    listener.onSuccess(url);
                }
            }
        });
    }

    public boolean upload(String path) {
        return imageUploader.upload(path);
    }
}
