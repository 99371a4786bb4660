/*
 * Saves a shared video into the device camera folder. It builds a target path from the share's
 * file id and the URL's extension, and skips the download when that file already exists. Otherwise
 * it requires both storage permissions, downloads the file behind a progress dialog and hands the
 * saved path to the media scanner. Outcomes go to SaveCallback.onResult when a callback is given:
 * true for an existing or downloaded file, and false for missing input, a missing permission or a
 * download error.
 */
package com.lanmerio.veltezo.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.view.dialog.LoadingProgressDialog;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.service.api.FileTransferApi;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypnetmodule.download.DownloadCallback;

import java.io.File;

public class VideoUtils {

    private static String TAG = VideoUtils.class.getSimpleName();

    public static void saveVideo(ShareModel mShare, Activity activity, SaveCallback saveCallback) {
        // A null activity or share ends with a false result and no toast. A null saveCallback is
        // accepted, because every report below is guarded.
        if (activity ==null || mShare ==null) {
            notifyFailure(saveCallback);
            return;
        }

        String videoDownloadUrl = mShare.getVideoDownloadUrl();
        if (TextUtils.isEmpty(videoDownloadUrl)) {

            notifyFailure(saveCallback);
            return ;
        }
        AppLogger.debug(TAG, "videoDownloadUrl = " + videoDownloadUrl);

        // getFileExtensionFromUrl takes the extension from the URL path, so a URL ending in
        // /clip.mp4 yields mp4.
        final String ext = MimeTypeMap.getFileExtensionFromUrl(videoDownloadUrl);

        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/相机";
        String dir1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +"/Camera";

        // The folder under the storage root is chosen only when it already exists; otherwise the
        // public DCIM/Camera folder is used.
        if (!new File(dir).exists()) {
            dir = dir1;
        }

        // Example: file id 42 and extension mp4 give .../DCIM/Camera/42.mp4. The same share
        // therefore always maps to the same file, which is what lets the existence check below
        // skip a repeated download.
        final String filePath = dir + "/" + mShare.getFile_id() + "." + ext;

        File file = new File(filePath);

        AppLogger.debug(TAG, " filePath = " + filePath);

        // An existing file counts as already saved: it shows the success toast and reports true
        // without downloading again.
        if (file.exists()) {
            ToastUtils.show(ManagerHolder.getResources2().getString(R.string.save_video_success));
            if (saveCallback!=null) {
                saveCallback.onResult(true);
            }
        } else {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean hasWritePermission = permissionCheck == PackageManager.PERMISSION_GRANTED;
            int permissionCheck2 = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean hasReadPermission = permissionCheck2 == PackageManager.PERMISSION_GRANTED;

            // The flag is true only when both read and write storage permission are granted.
            // Lacking either one shows the permission toast and reports false, and no permission
            // request is made here.
            final boolean finalHasWritePermission = hasReadPermission && hasWritePermission;

            if (!finalHasWritePermission) {
                AppLogger.debug(TAG, "没有读写权限");
                ToastUtils.show(ManagerHolder.getResources2().getString(R.string.no_sdcard_permission));
                notifyFailure(saveCallback);
                return ;
            }

            // The dialog is created up front but shown only in onStart; every download callback
            // below shares it.
            final LoadingProgressDialog progressDialog = new LoadingProgressDialog(activity);
            FileTransferApi.downloadFile(videoDownloadUrl,
                    new DownloadCallback<File>(filePath) {
                        @Override
                        public void onStart() {
                            AppLogger.debug(TAG,"开始下载");
                            // The isShowing guard keeps a repeated onStart from re-showing the
                            // dialog and resetting progress to 0.
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                                progressDialog.setProgress(0);
                                progressDialog.setDescription("正在保存至本地");
                            }

                        }

                        @Override
                        public void onProgress(int progress, long total) {
                            AppLogger.debug(TAG,"下载进度 total = " + total + " progress = " + progress);
                            if (progressDialog.isShowing()) {
                                progressDialog.setProgress(progress);
                            }
                        }

                        @Override
                        public void onFinish() {

                            AppLogger.debug(TAG,"下载完成");
                            // onFinish only pushes progress to 100; the dialog is closed in
                            // onSuccess or onError.
                            if (progressDialog.isShowing()) {
                                progressDialog.setProgress(100);
                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLogger.debug(TAG,"下载出错 e = " + e.getMessage());
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            notifyFailure(saveCallback);

                        }

                        @Override
                        public void onSuccess(File f) {

                            AppLogger.debug(TAG,"下载成功");
                            if (progressDialog.isShowing()) {
                                progressDialog.cancel();
                            }
                            // The scan and toast use the activity ManagerHolder returns at
                            // completion, not the one passed in. If none is available, both are
                            // skipped, but the callback still reports true.
                            final Activity topActivity = ManagerHolder.getActivity();
                            if (topActivity != null) {
                                String width = mShare.getWidth();
                                String height = mShare.getHeight();
                                String duration = mShare.getDuration();
                                MediaScanUtils.scanFile(topActivity, f.getPath());

                                // Width, height and duration are only logged here, and the two
                                // sizes go through parseIntSafely.
                                AppLogger.debug(TAG, " duration = " + duration
                                        + " width = " + parseIntSafely(width)
                                        + " height = " + parseIntSafely(height));
                                ToastUtils.show(topActivity.getString(R.string.save_video_success));
                            }
                            if (saveCallback!=null) {
                                saveCallback.onResult(true);
                            }


                        }
                    }
            );
        }

    }


    /**
     * Integer.decode accepts decimal, hex with a 0x, 0X or # prefix, and octal with a leading 0.
     * So "720" gives 720, "0x2D0" gives 720 and "010" gives 8. Null, empty or unparsable text such
     * as "1280.0" gives 0.
     */
    private static int parseIntSafely(String value) {
        int res = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                res = Integer.decode(value).intValue();
            } catch (NumberFormatException e) {
                res = 0;
            }
        }
        return res;
    }


    /**
     * Reports false only when a callback was supplied.
     */
    private static void notifyFailure(SaveCallback saveCallback) {
        if (saveCallback!=null) {
            saveCallback.onResult(false);
        }
    }

    /**
     * Receives the outcome of saveVideo: true when the file already existed or the download
     * succeeded, false otherwise.
     */
    public interface SaveCallback{
        public void onResult(boolean ret);
    }

}
