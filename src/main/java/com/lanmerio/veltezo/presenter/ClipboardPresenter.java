/*
 * Reads install or referrer data left in the clipboard as JSON and acts on it. On activation it
 * parses the clipboard once and stores a valid result as the install info. Each
 * AppEnterForegroundEvent with valid clipboard JSON parses again and stores the result as referrer
 * info. Both paths go through handleClipboardModel, which may clear the clipboard, send a report
 * and open a video detail page by file id; both stored models can also be set through the
 * InstallInfoPresenter setters.
 */
package com.lanmerio.veltezo.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanmerio.ypbasemodule.helper.ClipboardHelper;
import com.lanmerio.ypbasemodule.helper.DetailLauncher;
import com.lanmerio.ypbasemodule.report.ReportCmd158;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.InstallInfoPresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.AppEnterForegroundEvent;
import com.lanmerio.ypcommondefinemodule.event.PtEvent;
import com.lanmerio.ypcommondefinemodule.model.InstallExtraInfoModel;

import de.greenrobot.event.EventBus;

public class ClipboardPresenter implements InstallInfoPresenter {

    private static String TAG = ClipboardPresenter.class.getSimpleName();

    /**
     * Install info from the first activation, or whatever setInstallInfo stores later.
     */
    private InstallExtraInfoModel appliedModel;
    /**
     * Referrer info from the latest foreground event with valid data, or whatever setReferrerInfo
     * stores.
     */
    private InstallExtraInfoModel clipboardModel;

    @Override
    public boolean isActive() {
        EventBus.getDefault().register(this);

        // A missing or invalid clipboard leaves appliedModel unchanged.
        InstallExtraInfoModel model = parseClipboard();
        if (model != null) {
            handleClipboardModel(model);
            appliedModel = model;
        }
        return true;
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTClipboard;
    }

    @Override
    public InstallExtraInfoModel getInstallInfo() {
        return appliedModel;
    }

    @Override
    public InstallExtraInfoModel getReferrerInfo() {
        return clipboardModel;
    }

    @Override
    public void setInstallInfo(InstallExtraInfoModel model) {
        appliedModel = model;
    }

    @Override
    public void setReferrerInfo(InstallExtraInfoModel model) {
        clipboardModel = model;
    }

    public void onEventMainThread(AppEnterForegroundEvent event) {
        // The clipboard is read and parsed twice, once to test validity and once to build the
        // model; invalid content leaves referrer info untouched.
        if (event != null && hasValidClipboard()) {
            AppLogger.debug(TAG, "app resumed, and has new clipboard data");
            InstallExtraInfoModel model = parseClipboard();
            handleClipboardModel(model);
            clipboardModel = model;

            // A model of type "pt" additionally posts PtEvent(false) after the normal handling.
            if (model != null && "pt".equals(model.getType())) {
                EventBus.getDefault().post(new PtEvent(false));
            }
        }
    }


    private InstallExtraInfoModel parseClipboard() {
        InstallExtraInfoModel model = null;
        String str = ClipboardHelper.getInstance().getText(ManagerHolder.getRegistry().getAppContext());
        if (!TextUtils.isEmpty(str)) {
            try {
                // Malformed JSON is caught and logged and yields null; a parsed model that fails
                // isValid is also dropped to null.
                model = new Gson().fromJson(str, InstallExtraInfoModel.class);
                if (!model.isValid()) {
                    model = null;
                    AppLogger.error(TAG, "clip board data not valid, str=" + str);
                }
            } catch (Exception e) {
                AppLogger.error(TAG, "convert clipboard data to model failed" + str);
            }
        }

        return model;
    }

    private boolean hasValidClipboard() {
        String str = ClipboardHelper.getInstance().getText(ManagerHolder.getRegistry().getAppContext());
        boolean isValid = false;
        if (!TextUtils.isEmpty(str)) {
            try {
                // Any exception, including a call on a null parse result, counts as not valid.
                isValid = new Gson().fromJson(str, InstallExtraInfoModel.class).isValid();
            } catch (Exception e) {
                // do nothing
            }
        }
        return isValid;
    }

    private void handleClipboardModel(InstallExtraInfoModel model) {
        if (model != null) {
            if (model.isValid()) {
                // Proceeds only when the start manager is registered; otherwise a valid model is
                // ignored entirely, including the clipboard clear.
                AppConfigManager manager = (AppConfigManager) ManagerHolder.getRegistry()
                        .getManager(ManagerType.kMTStartManager);
                if (manager != null) {
                    if (TextUtils.isEmpty(model.getType())) {
                        // A model with no type is consumed: the clipboard is cleared so later
                        // foreground checks do not act on it again.
                        ClipboardHelper.getInstance().clear();
                    }
                    if (!TextUtils.isEmpty(model.getFileId())) {
                        // With an invite code, the jump happens only on first launch with a
                        // version limit of at most 1; without one it jumps whenever a file id
                        // exists. For example, an invite code with isFirstLaunch false gives no
                        // jump.
                        if (!TextUtils.isEmpty(model.getInviteCode()) &&
                                (!manager.isFirstLaunch() || manager.getVersionLimit() > 1)) {
                            AppLogger.debug(TAG, "does not match jump condition, enterCount=" + manager.getVersionLimit() +
                                    " firstStart=" + manager.isFirstLaunch() + " inviteCode=" + (model.getInviteCode() != null ? model.getInviteCode() : ""));
                        } else {
                            AppLogger.debug(TAG, "app resumed, clipboard data is valid, has file id=" + model.getFileId() + ", try to jump to video.");
                            // Report 158 with "0" marks an attempted jump; the invalid-model
                            // branch below sends "1".
                            new ReportCmd158("2", "0").reportImmediatelly();
                            // Opens the video detail with a null first argument, the model's file
                            // id, false and the model's source.
                            DetailLauncher.launch(null, model.getFileId(), false, model.getFrom());
                        }
                    } else {
                        AppLogger.debug(TAG, "no file id");
                    }
                }
            } else {
                AppLogger.debug(TAG, "model not valid");
                new ReportCmd158("2", "1").reportImmediatelly();
            }
        }
    }

}
