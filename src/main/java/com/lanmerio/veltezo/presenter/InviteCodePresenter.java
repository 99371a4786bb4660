/*
 * Uses install-time extra info on each login: when the info has no type it tries to bind an invite
 * code to the account, on the first login only. When the type is "pt" it posts a PtEvent carrying
 * whether the login was automatic. The PtEvent handler joins the group named in that info, then
 * either shows a confirmation dialog tied to the current activity or shows a toast and opens a web
 * page. Info comes from the clipboard presenter, referrer info first; for binding, channel data or
 * the APK extra JSON is tried first. isActive registers for events and release unregisters.
 */
package com.lanmerio.veltezo.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.main.api.MemberApi;
import com.lanmerio.veltezo.net.api.PtApi;
import com.lanmerio.veltezo.record.upload.LogUploadCallback;
import com.lanmerio.veltezo.view.dialog.PtDialog;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ClipboardHelper;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd158;
import com.lanmerio.ypcommondefinemodule.contract.InstallInfoHolder;
import com.lanmerio.ypcommondefinemodule.contract.InstallInfoPresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.PtEvent;
import com.lanmerio.ypcommondefinemodule.model.InstallExtraInfoModel;
import com.lanmerio.ypcommondefinemodule.model.InvateCodeModel;
import com.lanmerio.ypcommondefinemodule.model.PtModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the invite code automatically on first login and handles pt install info.
 */

public class InviteCodePresenter implements InstallInfoHolder {

    /**
     * Reused across PtEvents while the activity stored in ptDialogOwner is still the current one;
     * replaced when the current activity changes.
     */
    private PtDialog ptDialog;

    /**
     * The activity the current dialog was created with.
     */
    private Object ptDialogOwner;

    @Override
    public boolean isActive() {
        // Besides registering for events, sets up the clipboard helper that the pt callbacks clear
        // and starts a log upload.
        AppLogger.debug("InviteCodeAutoCompletePresenter", "init");
        EventBus.getDefault().register(this);
        ClipboardHelper.init(ManagerHolder.getRegistry().getAppContext());
        LogUploadCallback logUploadCallback = new LogUploadCallback();
        logUploadCallback.upload();
        return true;
    }

    @Override
    public void release() {
        AppLogger.debug("InviteCodeAutoCompletePresenter", "unInit");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTInviteCodeAutoComplete;
    }

    public void onEventMainThread(LoginEvent event) {
        // Referrer info takes priority over install info; with no clipboard presenter or no info,
        // the login is ignored here.
        InstallInfoPresenter installInfoPresenter = (InstallInfoPresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTClipboard);
        if (installInfoPresenter != null) {
            InstallExtraInfoModel extraInfoModel = installInfoPresenter.getReferrerInfo() == null ? installInfoPresenter.getInstallInfo() : installInfoPresenter.getReferrerInfo();
            // isFirstLogin flips its flag on the first call, so only the first login that reaches
            // this branch attempts a bind, and a failed bind is not retried.
            if (extraInfoModel != null && TextUtils.isEmpty(extraInfoModel.getType())) {
                if (isFirstLogin()) {
                    tryBindInviteCodeAuto();
                }
            } else if (extraInfoModel != null && "pt".equals(extraInfoModel.getType())) {
                // This class handles the PtEvent on the main thread, together with any other
                // registered subscribers.
                if (event.isAutoLogin()) {
                    EventBus.getDefault().post(new PtEvent(true));
                } else {
                    EventBus.getDefault().post(new PtEvent(false));
                }
            }
        }
    }

    public void onEventMainThread(PtEvent ptEvent) {
        // Nothing happens when pt is disabled, and the install info is then kept.
        if (AppUtils.isPtEnabled()) {
            InstallInfoPresenter installInfoPresenter = (InstallInfoPresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTClipboard);
            // Info is read again at event time, so a PtEvent that follows an earlier success or
            // clearing failure finds null and does nothing.
            final InstallExtraInfoModel extraInfoModel = installInfoPresenter != null ? (installInfoPresenter.getReferrerInfo() == null ?
                    installInfoPresenter.getInstallInfo() : installInfoPresenter.getReferrerInfo()) : null;
            if (extraInfoModel != null) {
                PtApi.joinPt(extraInfoModel.getGroupId(), extraInfoModel.getInviteCode(), new ResponseCallback<PtModel>() {
                    @Override
                    public void onFailure(final int errorCode, String errorMsg) {
                        // A failure with code -126 keeps the clipboard and install info, so a
                        // later PtEvent can try again with them; every other failure clears them.
                        if (errorCode != -126) {
                            ClipboardHelper.getInstance().clear();
                            InstallInfoPresenter installInfoPresenter = (InstallInfoPresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTClipboard);
                            if (installInfoPresenter != null) {
                                installInfoPresenter.setInstallInfo(null);
                                installInfoPresenter.setReferrerInfo(null);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(final PtModel ptModel) {
                        // Success always clears the clipboard and both install infos first,
                        // whatever the response holds.
                        ClipboardHelper.getInstance().clear();
                        InstallInfoPresenter installInfoPresenter = (InstallInfoPresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTClipboard);
                        if (installInfoPresenter != null) {
                            installInfoPresenter.setInstallInfo(null);
                            installInfoPresenter.setReferrerInfo(null);
                        }
                        // is_confirm equal to 1 leads to the dialog; any other non-null response
                        // leads to a toast and a web page; a null model does nothing more.
                        if (ptModel != null && ptModel.getIs_confirm() == 1) {
                            // With no live current activity no dialog is shown, and since the info
                            // is already cleared it is not shown later.
                            if (ActivityUtils.isActivityAlive(ManagerHolder.getActivity())) {
                                // Compares by identity, so a dialog built for an earlier activity
                                // is never rebound to a new one.
                                if (ptDialog == null || ptDialogOwner != ManagerHolder.getActivity()) {
                                    ptDialog = new PtDialog(ManagerHolder.getActivity(), ptModel.getConfirm_info(), extraInfoModel, ptModel.getSuccess_toast());
                                    ptDialogOwner = ManagerHolder.getActivity();
                                } else {
                                    ptDialog.bindData(ptModel.getConfirm_info(), ptModel.getSuccess_toast(), extraInfoModel);
                                }
                                // When the event asks for a delayed show, scheduleDismiss is
                                // called instead of show.
                                if (ptEvent.isNeedDelayShow()) {
                                    ptDialog.scheduleDismiss();
                                } else {
                                    ptDialog.show();
                                }
                            }
                        } else if (ptModel != null) {
                            if (!TextUtils.isEmpty(ptModel.getSuccess_toast())) {
                                ToastUtils.show(ptModel.getSuccess_toast());
                            }
                            // Opens the "/activity/webview" route with the confirm_info url,
                            // passed through UrlUtils.buildUrl, as "field_url".
                            ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.buildUrl(YPApp.getAppContext2(), ptModel.getConfirm_info().getUrl())).navigation(YPApp.getAppContext2());
                        }
                    }
                });
            }
        }
    }

    @Override
    public InstallExtraInfoModel getInstallInfo() {
        // Only the APK extra JSON is consulted here, so the result is null whenever that extra is
        // empty or not valid JSON.
        InstallExtraInfoModel returnModel = null;
        returnModel = parseApkExtraInfo();
        return returnModel;
    }

    /**
     * Builds the model carrying the default invite code.
     * @return
     */
    private InstallExtraInfoModel buildDefaultInviteModel(){
        // The default model has autoCompleteCode 1 and the fixed invite code "A100001".
        InstallExtraInfoModel returnModel = new InstallExtraInfoModel();
        if(null != returnModel){
            returnModel.setAutoCompleteCode(1);
            returnModel.setInviteCode("A100001");
        }
        return returnModel;
    }

    private void tryBindInviteCodeAuto() {
        AppLogger.debug("InviteCodeAutoCompletePresenter", "tryToBindInviteCodeAuto");
        // Binding needs a non-empty invite code; otherwise nothing is reported or requested.
        InstallExtraInfoModel extraInfoModel = resolveInstallExtraInfo();
        if (extraInfoModel != null && !TextUtils.isEmpty(extraInfoModel.getInviteCode())) {
            // The report is sent immediately, before the bind request goes out.
            new ReportCmd158("1", "0").reportImmediatelly();
            final InstallExtraInfoModel infoModel = extraInfoModel;
            AppLogger.debug("InviteCodeAutoCompletePresenter", "send request to bind invite_code=" + extraInfoModel.getInviteCode());
            MemberApi.getInviteCode(extraInfoModel.getInviteCode(), extraInfoModel.getAutoCompleteCode(), extraInfoModel.getActivity(), new ResponseCallback<InvateCodeModel>() {
                @Override
                public void onSuccess(InvateCodeModel obj) {
                    // On success the bound code and its autoCompleteCode (saved as the invite
                    // type) are kept for later reads.
                    PrefsHelper.savePref(ManagerHolder.getContext(), "key_auto_complete_success", true);
                    PrefsHelper.savePref(ManagerHolder.getContext(), "key_invite_code", infoModel.getInviteCode());
                    PrefsHelper.savePref(ManagerHolder.getContext(), "key_invite_type", infoModel.getAutoCompleteCode());
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // On failure only the flag and the server message are stored.
                    PrefsHelper.savePref(ManagerHolder.getContext(), "key_auto_complete_success", false);
                    PrefsHelper.savePref(ManagerHolder.getContext(), "key_auto_complete_fail_msg", errorMsg);
                }
            });
        }
    }

    private InstallExtraInfoModel resolveInstallExtraInfo() {
        InstallExtraInfoModel installExtraInfoModel = null;
        // A channel value of exactly "true" under key "A100001" selects the default invite model;
        // any other value, or none, uses the APK extra JSON.
        if ("true".equals(com.meituan.android.walle.WalleChannelReader.get(ManagerHolder.getContext(), "A100001"))) {
            installExtraInfoModel = buildDefaultInviteModel();
        } else {
            installExtraInfoModel = parseApkExtraInfo();
        }

        // Falls back to the clipboard presenter's install info, not its referrer info, only when
        // no invite code was found.
        if (installExtraInfoModel == null || TextUtils.isEmpty(installExtraInfoModel.getInviteCode())) {
            // Fall back to the install info of the clipboard presenter
            InstallInfoPresenter installInfoPresenter = (InstallInfoPresenter) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTClipboard);
            if (installInfoPresenter != null) {
                installExtraInfoModel = installInfoPresenter.getInstallInfo();
            }
        }
        return installExtraInfoModel;
    }

    private InstallExtraInfoModel parseApkExtraInfo() {
        InstallExtraInfoModel apkExtraInfoModel = null;
        // For '{"invite_code":"X1","activity":"a"}' the model gets invite code "X1", activity "a"
        // and autoCompleteCode 1; missing keys become "" through optString, and malformed JSON
        // returns null.
        String apkExtra = AppUtils.getApkExtra(ManagerHolder.getRegistry().getAppContext().getApplicationContext());
        try {
            if (!TextUtils.isEmpty(apkExtra)) {
                AppLogger.debug("InviteCodeAutoCompletePresenter", "apkExtra is:" + apkExtra);
                JSONObject json = new JSONObject(apkExtra);
                if (json != null) {
                    apkExtraInfoModel = new InstallExtraInfoModel();
                    apkExtraInfoModel.setAutoCompleteCode(1);
                    apkExtraInfoModel.setInviteCode(json.optString("invite_code"));
                    apkExtraInfoModel.setActivity(json.optString("activity"));
                }
            }
        } catch (JSONException e) {
            AppLogger.debug("InviteCodeAutoCompletePresenter", "JSONException:" + e);
        }
        return apkExtraInfoModel;
    }


    private boolean isFirstLogin() {
        // Defaults to true when unset and is set to false on the first read, so this returns true
        // once, until preferences are cleared.
        boolean isFirstLogin = (Boolean) PrefsHelper.loadPref(ManagerHolder.getRegistry().getAppContext().getApplicationContext(), "key_is_first_login", true);
        AppLogger.debug("InviteCodeAutoCompletePresenter", "isFirstLogin?" + isFirstLogin);
        if (isFirstLogin) {
            PrefsHelper.savePref(ManagerHolder.getRegistry().getAppContext().getApplicationContext(), "key_is_first_login", false);
        }
        return isFirstLogin;
    }
}
