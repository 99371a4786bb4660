/*
 * Downloads an APK with a progress dialog and hands it to the system installer. startDownload
 * builds the final path under StoragePaths.storageRoot and opens a DownloadDialog. FileTransferApi
 * then fetches the file into a temporary download path and reports percent progress to the dialog.
 * On success the file is copied to the final path on a single background thread, then checked
 * against the expected MD5 on the UI thread before installApk runs. setCallback must be called
 * before any start method, because every outcome, including early errors, goes straight to the
 * callback.
 */
package com.lanmerio.veltezo.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanmerio.veltezo.view.dialog.DownloadDialog;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.FileUtils;
import com.lanmerio.ypbasemodule.service.api.FileTransferApi;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypnetmodule.download.FileDownloadCallback;
import com.lanmerio.ypnetmodule.util.Md5Utils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApkDownloader implements DownloadDialog.DownloadListener2{
    /**
     * Held softly so the caller's Context can be reclaimed. Each step reads it again and reports
     * error code 5 when it is gone.
     */
    SoftReference<Context> contextRef;
    private String url;
    private DownloadDialog dialog;
    private DownloadCallback callback;
    private boolean fileExists = false;
    private String expectedMd5 = null;
    private String filePath = null;
    private File targetFile;
    /**
     * A single worker thread, so copies of finished downloads run off the UI thread and one after
     * another.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Error codes used here are 1 for an empty url, 2 for a missing or mismatched MD5, 4 for a
     * failed transfer and 5 when the Context has been reclaimed.
     */
    public interface DownloadCallback {
        void onSuccess();
        void onError(int code, String msg);
        void onCancel();
    }

    /**
     * Always targets the storage root and rejects an empty md5 with code 2 before anything starts,
     * so downloads begun here are always verified.
     */
    public void startDownloadWithMd5(Context context, String url, String fileName, String md5) {
        if (TextUtils.isEmpty(md5)) {
            callback.onError(2, "md5 error");
        } else {
            startDownload(context, url, fileName, true, md5);
        }
    }

    public void startDownload(Context context, String url, String fileName, boolean download2root, final String md5) {
        contextRef = new SoftReference<>(context);
        if (TextUtils.isEmpty(url)) {
            callback.onError(1, "url is empty");
            return;
        }
        this.url = url.trim();
        // With fileName "app", the target is storageRoot/app.apk at the root, or
        // storageRoot/downloadAPK/app.apk otherwise.
        if (download2root) {
            filePath = StoragePaths.storageRoot + "/" + fileName + ".apk";
        } else {
            filePath = StoragePaths.storageRoot + "/downloadAPK/" + fileName + ".apk";
        }
        this.expectedMd5 = md5;

        targetFile = new File(filePath);
        fileExists = fileExists();
        // The parent directory is created up front so the later copy into targetFile has a
        // directory to write into.
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }
        if (contextRef.get() == null) {
            callback.onError(5, "url is empty");
        } else {
            showDialog();
        }
    }

    private boolean fileExists() {
        return targetFile.exists();
    }

    private void showDialog() {
        if (contextRef.get() == null) {
            callback.onError(5, "url is empty");
        } else {
            dialog = new DownloadDialog(contextRef.get());
            dialog.setListener(this);
            dialog.setMaxProgress(100);
            dialog.setProgress(0);
            dialog.show();
            downloadFile(dialog);
        }
    }

    private void downloadFile(final DownloadDialog dialog) {
        if (contextRef.get() == null) {
            callback.onError(5, "url is empty");
        } else {
            // The transfer writes to a separate temporary path. This local variable shadows the
            // field filePath, which still holds the final target used for the MD5 check.
            String filePath = FileTransferApi.createDownloadPath();
            FileTransferApi.downloadFile(url, new com.lanmerio.ypnetmodule.download.DownloadCallback<File>(filePath) {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress, long totalSize) {
                    // progress is a percentage that matches the dialog maximum of 100 set in
                    // showDialog.
                    updateProgress(dialog, progress, totalSize);
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onError(Throwable throwable) {
                    dialog.dismiss();
                    callback.onError(4, "download error");
                }

                @Override
                public void onSuccess(File file) {
                    onDownloaded(dialog, file);
                }
            });
        }
    }

    private void onDownloaded(final DownloadDialog dialog, final File file) {
        // The download button is hidden before the copy starts.
        dialog.setDownloadButtonVisible(false);

        executor.execute(() -> {
            FileUtils.copyFile(file, targetFile, true);

            if (contextRef != null) {
                // This cast requires the Context given to startDownload to be an Activity. If the
                // Context has been reclaimed, no callback fires at all.
                Activity activity = (Activity) contextRef.get();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Verification is skipped when expectedMd5 is empty, which can only happen
                        // when startDownload is called directly. Otherwise the MD5 of the copied
                        // file must match, ignoring case.
                        if (!TextUtils.isEmpty(expectedMd5) && !expectedMd5.equalsIgnoreCase(Md5Utils.getFileMd5(filePath))) {
                            callback.onError(2, "md5 error");
                        } else {
                            callback.onSuccess();
                            // onSuccess is reported before the installer is opened.
                            installApk();
                        }
                    });
                }
            }
        });
    }

    private void updateProgress(final DownloadDialog dialog, final int progress, long totalSize) {
        dialog.setProgress(progress);
        dialog.setPercentText(progress);
    }

    private void installApk() {
        // If the copied file is missing, nothing is installed, but the dialog is still dismissed
        // below.
        if (targetFile.exists()) {
            if (contextRef.get() == null) {
                callback.onError(5, "url is empty");
                return;
            } else {
                AppUtils.installApk(contextRef.get(), targetFile);
            }

        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBackgroundDownload() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            callback.onCancel();
        }
    }
}
