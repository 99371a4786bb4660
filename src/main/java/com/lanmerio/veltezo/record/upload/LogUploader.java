/*
 * Packs every regular file directly inside StoragePaths.logDir into one zip under
 * StoragePaths.tempDir, then uploads it with FileTransferApi.uploadImage. It reports the zip's
 * path and the outcome to an optional callback, and can delete the zip afterwards. Zipping runs on
 * the caller's thread before the upload starts, and a zip failure reports false at once without
 * uploading.
 */
package com.lanmerio.veltezo.record.upload;

import com.lanmerio.ypbasemodule.service.api.FileTransferApi;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypcommondefinemodule.model.UploadImageModel;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志上传：把日志目录里的文件打成zip（临时目录下的 fileName），上传后回调结果。
 */
public class LogUploader {

    public interface UploadCallback {
        void onUploadResult(String localPath, boolean succeed);
    }

    /**
     * @param key         本次上传的标识
     * @param fileName    zip 文件名
     * @param deleteAfter 上传完是否删除本地zip
     */
    public void upload(final String key, String fileName, final UploadCallback callback, final boolean deleteAfter) {
        // If a file with this name already exists, the new zip overwrites it.
        final File zip = new File(StoragePaths.tempDir, fileName);
        try {
            zipLogs(new File(StoragePaths.logDir), zip);
        } catch (IOException e) {
            AppLogger.error("LogUploader", "zip logs error:" + e);
            // callback may be null, and every report checks for that.
            if (callback != null) {
                callback.onUploadResult(zip.getAbsolutePath(), false);
            }
            return;
        }
        // key is used only in this debug log.
        AppLogger.debug("LogUploader", "upload " + key + " -> " + zip.getAbsolutePath());
        FileTransferApi.uploadImage(zip.getAbsolutePath(), new ResponseCallback<UploadImageModel>() {
            @Override
            public void onSuccess(UploadImageModel value) {
                finish(true);
            }

            @Override
            public void onFailure(int errorCode, String errorDesc) {
                finish(false);
            }

            // The callback runs before deletion, so the path it receives still exists while the
            // callback runs, even when deleteAfter is true.
            private void finish(boolean succeed) {
                if (callback != null) {
                    callback.onUploadResult(zip.getAbsolutePath(), succeed);
                }
                if (deleteAfter) {
                    zip.delete();
                }
            }
        });
    }

    private void zipLogs(File logDir, File zip) throws IOException {
        // Creates tempDir if it is missing, so that FileOutputStream can open the zip.
        zip.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            // Subdirectories are skipped rather than recursed into.
            File[] files = logDir.listFiles();
            if (files != null) {
                byte[] buffer = new byte[8192];
                for (File file : files) {
                    if (!file.isFile()) {
                        continue;
                    }
                    // Entries use bare file names, so the zip has a flat layout.
                    out.putNextEntry(new ZipEntry(file.getName()));
                    FileInputStream in = new FileInputStream(file);
                    try {
                        int len;
                        // Copies in 8 KB chunks through one shared buffer; read returns -1 at end
                        // of file and never 0 for a non-empty buffer, so "> 0" ends the loop.
                        while ((len = in.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        // Each input stream is closed even if copying fails; the outer finally
                        // closes the zip stream, and any IOException then propagates to upload,
                        // which reports false.
                        in.close();
                    }
                    out.closeEntry();
                }
            }
        } finally {
            out.close();
        }
    }
}
