/*
 * Downloads an APK in the background and keeps it only if its MD5 matches the hash in the start
 * intent. The hash also names the file (md5 + ".apk" in the download directory), so a matching
 * file already there skips the download. HttpRequest reports progress and then hands over the
 * finished file, which is copied onto apkPath and checked. A verified file makes the handler build
 * an install intent and stop the service, and any failure deletes the file and stops.
 */
package com.lanmerio.ypbasemodule.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypbasemodule.helper.FileUtils;
import com.lanmerio.ypnetmodule.util.Md5Utils;
import com.lanmerio.ypbasemodule.push.HttpRequest;

import java.io.File;
import java.io.IOException;

/**
 * 后台下载apk服务
 */
public class BackgroundDownloadApkService extends Service implements HttpRequest.DownloadCallback, HttpRequest.ProgressListener {
    private static final int MSG_DOWNLOAD_COMPLETE = 0;
    private static final int MSG_CLEANUP = 1;

    /**
     * Expected hash, compared without regard to case, which also serves as the file name stem.
     */
    private String md5;
    /**
     * Last stored download progress, in percent.
     */
    private float progress;
    /**
     * Points at the directory itself until a valid start intent sets the real file path.
     */
    private String apkPath = StoragePaths.DOWNLOAD_DIR + "/";
    private PendingIntent contentIntent = null;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message other than completion deletes the file at apkPath and stops the service.
            switch (msg.what) {
                case MSG_DOWNLOAD_COMPLETE:
                    Uri uri = Uri.fromFile(new File(apkPath));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
                    stopSelf();
                    break;
                default:
                    cleanupApk();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
        } else {
            handleStartIntent(intent);
        }
        // Not sticky, so the system does not restart the download after the process dies.
        return START_NOT_STICKY;
    }

    /**
     * 处理开始命令
     *
     * @param intent 启动命令携带的参数
     * @return true-参数错误，已停止服务; false-参数正确，已开始处理
     */
    private boolean handleStartIntent(Intent intent) {
        boolean ret = false;

        md5 = intent.getStringExtra("field_md5");
        String url = intent.getStringExtra("field_url");
        // md5 must name a file directly inside the download directory. "abc" gives
        // DOWNLOAD_DIR/abc.apk, whose parent is that directory, so it passes. "sub/abc" has the
        // parent DOWNLOAD_DIR/sub and is rejected, as is a value that climbs out with "..".
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(url)
                || !isInsideDownloadDir(StoragePaths.DOWNLOAD_DIR + "/" + md5 + ".apk")) {
            stopSelf();
            ret = true;
        } else {
            apkPath = StoragePaths.DOWNLOAD_DIR + "/" + md5 + ".apk";
            File apkFile = new File(apkPath);
            if (apkFile.exists() && md5.equalsIgnoreCase(Md5Utils.getFileMd5(apkPath))) {
                Message.obtain(handler, MSG_DOWNLOAD_COMPLETE).sendToTarget();
            } else {
                contentIntent = PendingIntent.getActivity(this, 0, new Intent().setClassName(this, "com.lanmerio.veltezo.main.activity.MainActivityEx"), 0);

                try {
                    // A failure to create the empty file is only printed, and the download still
                    // starts.
                    apkFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startDownload(url);
            }
        }
        return ret;
    }

    /**
     * Compares canonical paths, so ".." and links are resolved before the parent is checked. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDownloadDir(String path) {
        try {
            File base = new File(StoragePaths.DOWNLOAD_DIR + "/").getCanonicalFile();
            File parent = new File(path).getCanonicalFile().getParentFile();
            return base.equals(parent);
        } catch (IOException e) {
            return false;
        }
    }

    private void showNotification(String contentTitle, String contentText) {
        Notification.Builder builder = new Notification.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(R.mipmap.ic_qdp)
                .setWhen(System.currentTimeMillis());
        if (this.contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
    }

    private void cleanupApk() {
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        stopSelf();
    }

    @Override
    public void onProgress(float progress, long totalSize) {
        float currentProgress = progress * 100;

        // 每隔1%更新一次进度
        if (!(currentProgress <= this.progress + 1)) {
            this.progress = currentProgress;
        }
    }

    public void startDownload(String url) {
        HttpRequest.download(this, url, this, this);
    }

    @Override
    public void onDownloadComplete(boolean success, int httpCode, String message, File apkFile) {
        // A missing file, a failed copy or a hash mismatch each delete the target and stop the
        // service. Only a matching hash posts completion.
        if (apkFile == null) {
            cleanupApk();
        } else {
            if (!FileUtils.copyFile(apkFile, apkPath)) {
                cleanupApk();
            } else {
                String fileMd5 = Md5Utils.getFileMd5(apkPath);
                if (!md5.equalsIgnoreCase(fileMd5)) {
                    cleanupApk();
                } else {
                    Message.obtain(handler, MSG_DOWNLOAD_COMPLETE).sendToTarget();
                }
            }
        }
    }
}
