/*
 * Keeps at most one loading dialog for the whole app through a lazily created singleton. show
 * replaces any earlier dialog; dismiss and setCancelable act only on a dialog that is currently
 * showing.
 */
package com.lanmerio.veltezo.util;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.dialog.LoadingDialog;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

/**
 * @Description:  自定义全局对话框
 */

public class LoadingManager {
    private LoadingDialog loadingDialog;

    private LoadingManager() {
    }

    public static LoadingManager getInstance() {
        return LoadingManager.InstanceHolder.instance;
    }

    public void show(Context context) {
        if (context != null) {
            try {
                // An application context is swapped for the top activity, because a dialog needs
                // an activity window. If there is no top activity, the original context is kept.
                if (context instanceof YPApp && ManagerHolder.getRegistry().getTopActivity() != null) {
                    context = ManagerHolder.getRegistry().getTopActivity();
                }
                // In the background nothing is shown; any earlier dialog is dismissed and the
                // reference is dropped.
                if (AppUtils.isAppInBackground(context)) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                } else {
                    if (loadingDialog != null) {
                        // The old dialog is dismissed and released before a new one is made, so
                        // only one reference is ever held.
                        loadingDialog.dismissLoading(context);
                        loadingDialog = null;
                    }

                    loadingDialog = new LoadingDialog(context);
                    loadingDialog.showLoading(context);
                }
            } catch (Exception e) {
                // Errors while showing are printed and swallowed; loadingDialog may then still
                // point at a dialog that was never shown.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void setCancelable(boolean cancelable) {
        // The setting is applied only to a dialog already showing and is not kept for the next
        // show().
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (loadingDialog.getWindow() != null) {
                loadingDialog.setCancelable(cancelable);
                loadingDialog.setCanceledOnTouchOutside(cancelable);
            }
        }
    }

    public void dismiss() {
        try {
            // The reference is cleared only when the dialog was showing with a window; otherwise
            // it stays set until the next show.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                if (loadingDialog.getWindow() != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The instance is built the first time getInstance touches this holder, and JVM class
     * initialization makes that happen only once.
     */
    static class InstanceHolder {
        // 绝对延迟加载，不主动请求类加载器，就不会加载
        private static LoadingManager instance = new LoadingManager();
    }
}
