/*
 * Offers an app update when the config manager holds update info, each time the registry activates
 * this presenter. It checks whether an APK with the expected MD5 is already in the download
 * directory and, if so, labels the dialog button for installing instead. Accepting installs that
 * file or starts a foreground download. Ignoring starts a background download service when that is
 * allowed and the file is not already present.
 */
package com.lanmerio.veltezo.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.manager.ApkDownloader;
import com.lanmerio.veltezo.view.dialog.UpdateDialog;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.service.BackgroundDownloadApkService;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.model.UpdateModel;
import com.lanmerio.ypnetmodule.util.Md5Utils;

import java.io.File;

public class AppUpdatePresenter implements UpdateDialog.IgnoreListener, UpdateDialog.UpdateListener, ManagedPresenter {

    private UpdateDialog dialog;
    /**
     * Set by showUpdateDialog and read by onUpdate, so accepting follows the state found when the
     * dialog was shown.
     */
    private boolean hasLocalApk;

    @Override
    public boolean isActive() {
        // Runs on every activation, so each activation with update info shows a new dialog.
        checkUpdate();
        return true;
    }

    @Override
    public void release() {

    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTAppUpdate;
    }

    private void checkUpdate() {
        AppConfigManager manager = AppUtils.getConfigManager();
        if (manager != null) {
            UpdateModel updateInfo = manager.getUpdateInfo();
            if (updateInfo != null) {
                showUpdateDialog(updateInfo);
            }
        }
    }

    private void showUpdateDialog(UpdateModel model) {
        // Checked before the Activity test, so the flag is current even if no dialog is shown.
        hasLocalApk = isApkDownloaded(model);

        Activity activity = ManagerHolder.getActivity();
        // A dead or finishing Activity gets no dialog; show is also wrapped because showing a
        // dialog on a window that is going away can throw.
        if (ActivityUtils.isAlive(activity)) {
            dialog = new UpdateDialog(activity, model);
            dialog.setUpdateListener(this);
            dialog.setIgnoreListener(this);

            if (hasLocalApk) {
                dialog.setUpdateButtonText("立即安装");
            }

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isApkDownloaded(UpdateModel model) {
        // The cached file is named by its MD5, e.g. hash ab12 gives DOWNLOAD_DIR/ab12.apk, and
        // counts only if it exists and its computed hash matches case-insensitively.
        File file = new File(StoragePaths.DOWNLOAD_DIR + "/" + model.getMd5() + ".apk");
        return file.exists() && model != null &&
                !TextUtils.isEmpty(model.getMd5()) &&
                model.getMd5().equalsIgnoreCase(Md5Utils.getFileMd5(file.getPath()));
    }

    @Override
    public void onUpdate(UpdateModel model) {
        Activity activity = ManagerHolder.getActivity();
        if (ActivityUtils.isAlive(activity)) {
            if (hasLocalApk) {
                //直接安装
                AppUtils.installApk(activity, new File(StoragePaths.DOWNLOAD_DIR + "/" + model.getMd5() + ".apk"));
            } else {
                final ApkDownloader downloader = new ApkDownloader();
                downloader.startDownloadWithMd5(activity, model.getUrl(), model.getMd5(), model.getMd5());
                // The callback is set after the download starts; only errors produce a toast,
                // while cancel and success do nothing here.
                downloader.setCallback(new ApkDownloader.DownloadCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int error, String des) {
                        // Uses the application context so the toast does not depend on the
                        // Activity still being alive.
                        Toast.makeText(YPApp.getAppContext2(), "下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onIgnore(UpdateModel model) {
        Activity activity = ManagerHolder.getActivity();
        // A background download needs a live Activity, no valid cached APK and AppUtils'
        // permission check; the service receives the MD5 and URL as extras.
        if (ActivityUtils.isAlive(activity) && !isApkDownloaded(model) && AppUtils.canDownloadInBackground(activity)) {
            Intent downloadIntent = new Intent(activity, BackgroundDownloadApkService.class);
            downloadIntent.putExtra("field_md5", model.getMd5());
            downloadIntent.putExtra("field_url", model.getUrl());
            ActivityUtils.startService(activity, downloadIntent);
        }
    }
}
