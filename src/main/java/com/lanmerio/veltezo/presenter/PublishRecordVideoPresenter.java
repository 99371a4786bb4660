/*
 * Gates video recording behind camera, microphone and storage permissions and a registry publish
 * check. When a permission is missing, it shows a reusable tips dialog that leads to the app
 * settings. onTrackEvent starts the flow: if every permission is held and the registry allows
 * publishing, the recorder opens, with the topic if one was given; otherwise a runtime permission
 * request is fired and a tips dialog may appear. The request's answer arrives later through
 * onTrackIds. That method opens the recorder when every result is granted, or shows the tips
 * dialog for whichever of camera or microphone is still denied. All UI uses the registry's current
 * context, read again on each call.
 */
package com.lanmerio.veltezo.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.lanmerio.veltezo.view.dialog.NeedRealNameDialog;
import com.lanmerio.veltezo.view.dialog.NeedRealNameIngDialog;
import com.lanmerio.veltezo.view.dialog.PermissionTipsDialog;
import com.lanmerio.veltezo.view.dialog.PublishFrequentlyDialog;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.contract.TrackingCallback;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class PublishRecordVideoPresenter implements ManagedPresenter, TrackingCallback {
    /**
     * A single dialog instance serves both the camera and microphone prompts; each use resets its
     * icon, title and listener before showing it.
     */
    private PermissionTipsDialog permissionDialog;
    private PublishFrequentlyDialog publishFrequentlyDialog;
    private NeedRealNameDialog needRealNameDialog;
    private NeedRealNameIngDialog needRealNameIngDialog;

    @Override
    public boolean isActive() {
        AppLogger.debug("PublishRecordVideoPresenter", "init");
        // Only logs; the presenter holds no state that needs setting up.
        return true;
    }

    @Override
    public void release() {
        AppLogger.debug("PublishRecordVideoPresenter", "unInit");
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTPublishRecordVideo;
    }

    @Override
    public void onTrackEvent(String mTopicId, String mTopicName) {
        handlePublish(mTopicId, mTopicName);
    }

    private void handlePublish(final String mTopicId, final String mTopicName) {
        // checkAllPermissions has a side effect: on API 23 and above it fires a permission request
        // when anything is missing, so this branch runs only when everything is already granted.
        if (checkAllPermissions()) {
            // When publishing is not allowed, nothing opens, but a showing tips dialog is still
            // dismissed below.
            if (ManagerHolder.getRegistry().canPublish()) {
                // A null or empty topic id opens the plain recorder; otherwise both the topic id
                // and the topic name are passed on.
                if (TextUtils.isEmpty(mTopicId)) {
                    ActivityUtils.startRecordVideo(getTopContext());
                } else {
                    ActivityUtils.startRecordVideoWithTopic(getTopContext(), mTopicId, mTopicName);
                }
            }
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.cancel();
            }
        } else {
            // The camera is checked before the microphone. If both probes pass, for example when
            // only a storage permission was missing, no dialog appears and only the system request
            // is left on screen.
            if (!DensityUtils.isCameraUsable()) {
                if (permissionDialog == null) {
                    permissionDialog = new PermissionTipsDialog(getTopContext());
                }
                permissionDialog.updateIcon(true);
                permissionDialog.setTitle("您需要打开相机权限");
                permissionDialog.setListener(new PermissionTipsDialog.PermissionTipsListener() {
                    @Override
                    public void onConfirm() {
                        AppUtils.openAppSettings(getTopContext());
                    }
                });
                permissionDialog.show();
            } else if (!DensityUtils.isRecordAudioUsable(getTopContext())) {
                if (permissionDialog == null) {
                    permissionDialog = new PermissionTipsDialog(getTopContext());
                }
                permissionDialog.updateIcon(false);
                permissionDialog.setTitle("您需要打开麦克风权限");
                permissionDialog.setListener(new PermissionTipsDialog.PermissionTipsListener() {
                    @Override
                    public void onConfirm() {
                        AppUtils.openAppSettings(getTopContext());
                    }
                });
                permissionDialog.show();
            }
        }
    }

    @Override
    public void onTrackStart() {
        // Cancels each of the four dialogs that is currently showing; a null dialog or a hidden
        // dialog is skipped.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.cancel();
        }
        if (publishFrequentlyDialog != null && publishFrequentlyDialog.isShowing()) {
            publishFrequentlyDialog.cancel();
        }
        if (needRealNameDialog != null && needRealNameDialog.isShowing()) {
            needRealNameDialog.cancel();
        }
        if (needRealNameIngDialog != null && needRealNameIngDialog.isShowing()) {
            needRealNameIngDialog.cancel();
        }
    }

    @Override
    public void onTrackIds(int[] grantResults) {
        if (getTopContext() != null) {
            if (grantResults.length > 0 && allGranted(grantResults)) {
                ActivityUtils.startRecordVideo(getTopContext());
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.cancel();
                }
            } else {
                // Checks the actual permission state rather than the results array: the camera
                // first, then the microphone. A denial of storage alone shows nothing.
                if (ContextCompat.checkSelfPermission(getTopContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (permissionDialog == null) {
                        permissionDialog = new PermissionTipsDialog(getTopContext());
                    }
                    permissionDialog.updateIcon(true);
                    permissionDialog.setTitle("您需要打开相机权限");
                    permissionDialog.setListener(new PermissionTipsDialog.PermissionTipsListener() {
                        @Override
                        public void onConfirm() {
                            AppUtils.openAppSettings(getTopContext());
                        }
                    });
                    permissionDialog.show();
                } else if (ContextCompat.checkSelfPermission(getTopContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    if (permissionDialog == null) {
                        permissionDialog = new PermissionTipsDialog(getTopContext());
                    }
                    permissionDialog.updateIcon(false);
                    permissionDialog.setTitle("您需要打开麦克风权限");
                    permissionDialog.setListener(new PermissionTipsDialog.PermissionTipsListener() {
                        @Override
                        public void onConfirm() {
                            AppUtils.openAppSettings(getTopContext());
                        }
                    });
                    permissionDialog.show();
                }
            }
        }
    }

    private boolean checkAllPermissions() {
        // Below API 23 there are no runtime permissions, so the check relies on the DensityUtils
        // probes and never requests anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return DensityUtils.isCameraUsable() && DensityUtils.isRecordAudioUsable(getTopContext());
        }
        String[] mPermissionList = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Collects only the missing permissions so the request asks for just those. For example,
        // with only the camera granted, the request lists RECORD_AUDIO plus whichever storage
        // permissions are missing.
        List<String> reqPermission = new ArrayList<>();
        for (String perm : mPermissionList) {
            if (ContextCompat.checkSelfPermission(getTopContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                reqPermission.add(perm);
            }
        }
        if (!reqPermission.isEmpty()) {
            // Precondition: the current context must be an Activity, or the cast throws. The
            // result comes back asynchronously under request code 100, and false is returned in
            // the meantime.
            ActivityCompat.requestPermissions((Activity) getTopContext(), reqPermission.toArray(new String[reqPermission.size()]), 100);
            return false;
        }
        return true;
    }

    /**
     * Returns false at the first entry that is not granted. An empty array returns true, which is
     * why onTrackIds checks the length first.
     */
    private boolean allGranted(int[] grantResults) {
        boolean isAllGranted = false;
        for (int nGrantIndex = 0; nGrantIndex < grantResults.length; ++nGrantIndex) {
            if (grantResults[nGrantIndex] != PackageManager.PERMISSION_GRANTED) {
                return isAllGranted;
            }
        }
        isAllGranted = true;
        return isAllGranted;
    }

    private Context getTopContext() {
        return ManagerHolder.getRegistry().getCurrentContext();
    }
}
