/*
 * Stores crash reports as files and uploads them later. onCrash writes one text file, named with
 * the current time, into StoragePaths.crashDir on each call. upload, called on an instance, lists
 * that directory and sends each regular file through FileTransferApi.uploadImage. A file is
 * deleted only after its upload succeeds, so failed files are tried again on the next upload call.
 */
package com.lanmerio.veltezo.record.upload;

import com.lanmerio.ypbasemodule.service.api.FileTransferApi;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypcommondefinemodule.model.UploadImageModel;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 崩溃日志：崩溃时写进崩溃目录，下次启动时逐个上传，上传成功的删除。
 */
public class LogUploadCallback {

    public static void onCrash(int crashType, String errorType, String errorMessage, String errorStack) {
        File dir = new File(StoragePaths.crashDir);
        dir.mkdirs();
        File file = new File(dir, "crash_" + System.currentTimeMillis() + ".log");
        try (FileWriter writer = new FileWriter(file)) {
            // File layout: the crash type on the first line, then "errorType: errorMessage", then
            // the stack.
            writer.write("type: " + crashType + "\n" + errorType + ": " + errorMessage + "\n" + errorStack);
        } catch (IOException e) {
            AppLogger.error("LogUploadCallback", "write crash log error:" + e);
        }
    }

    public void upload() {
        File[] files = new File(StoragePaths.crashDir).listFiles();
        // listFiles returns null when the directory is missing or unreadable, for example before
        // any crash has been written.
        if (files == null) {
            return;
        }
        for (final File file : files) {
            if (!file.isFile()) {
                continue;
            }
            // Uploads for all files start at once without waiting for each other, and each
            // callback deletes only its own file.
            FileTransferApi.uploadImage(file.getAbsolutePath(), new ResponseCallback<UploadImageModel>() {
                @Override
                public void onSuccess(UploadImageModel data) {
                    file.delete();
                }

                @Override
                public void onFailure(int code, String msg) {
                    AppLogger.debug("LogUploadCallback", "upload " + file.getName() + " failed: " + msg);
                }
            });
        }
    }
}
