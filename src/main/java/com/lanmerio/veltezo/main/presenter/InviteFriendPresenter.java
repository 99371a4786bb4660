/*
 * Turns invite and share events from EventBus into share dialogs and share actions through WxShare
 * and QqShare. Three click events fetch a description and open FriendShareDialog; only the H5
 * click supplies invite params, which are cleared after each dialog. ContactShareEvent reads the
 * share type from the JSON string nested under the params' data key, builds a signed request and
 * calls one of two share APIs, whose response leads to webpage, text or QR-code image sharing. The
 * shareType field is written when a request starts and read in the async callbacks, so a second
 * ContactShareEvent before a response changes the type those callbacks use. Subscription starts in
 * isActive and ends in release.
 */
package com.lanmerio.veltezo.main.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.share.QqShare;
import com.lanmerio.veltezo.business.share.WxShare;
import com.lanmerio.veltezo.main.dialog.FriendShareDialog;
import com.lanmerio.veltezo.share.ShareApi;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.task.QrCodeShareTask;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.contract.ManagedPresenter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.enums.ShareType;
import com.lanmerio.ypcommondefinemodule.event.ContactShareEvent;
import com.lanmerio.ypcommondefinemodule.event.H5InviteFriendBtnClickEvent;
import com.lanmerio.ypcommondefinemodule.event.InviteFriendClickEvent;
import com.lanmerio.ypcommondefinemodule.event.PersonGotoShareClickEvent;
import com.lanmerio.ypcommondefinemodule.model.FriendShareDescModel;
import com.lanmerio.ypcommondefinemodule.model.FriendShareModel;
import com.lanmerio.ypcommondefinemodule.model.InviteFriendShareModel;
import com.lanmerio.ypcommondefinemodule.model.QrCode;
import com.lanmerio.ypcommondefinemodule.model.ShareQrCodeModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendPresenter implements ManagedPresenter {
    private String inviteParams;
    private String contactParams;
    private int shareType;

    @Override
    public boolean isActive() {
        // Each call registers this presenter with EventBus and reports inactive; release must be
        // paired with it to unsubscribe.
        EventBus.getDefault().register(this);
        return false;
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public PresenterType getPresenterType() {
        return PresenterType.kHLTInviteFriend;
    }

    public void onEventMainThread(InviteFriendClickEvent event) {
        requestFriendShareDesc();
    }

    public void onEventMainThread(PersonGotoShareClickEvent event) {
        requestFriendShareDesc();
    }

    public void onEventMainThread(H5InviteFriendBtnClickEvent event) {
        inviteParams = event.getParams();
        requestFriendShareDesc();
    }

    public void onEventMainThread(ContactShareEvent event) {
        contactParams = event.getParams();
        requestShareData(contactParams);
    }

    private void requestFriendShareDesc() {
        ShareApi.requestShareDesc(new ResponseCallback<FriendShareDescModel>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // The same fallback text is used on request failure and on a null model, with an
                // empty title.
                showInviteDialog("", "邀请好友越多，贡献值奖励越多");
            }

            @Override
            public void onSuccess(FriendShareDescModel model) {
                if (model != null) {
                    showInviteDialog(model.getStrong(), model.getDesc());
                } else {
                    showInviteDialog("", "邀请好友越多，贡献值奖励越多");
                }
            }
        });
    }

    private void showInviteDialog(String title, String detail) {
        Activity activity = ManagerHolder.getActivity();
        // The dialog is shown only if the current activity is alive, but inviteParams is cleared
        // either way, so H5 params apply to at most one dialog.
        if (ActivityUtils.isActivityAlive(activity)) {
            View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_share_to_invite_friend, null);
            FriendShareDialog inviteFriendDialog = new FriendShareDialog(activity, title, detail, inviteParams);
            inviteFriendDialog.setContentView(contentView);
            inviteFriendDialog.show();
        }
        inviteParams = null;
    }

    private void requestShareData(String params) {
        // The type is stored in the field before the request, so the response callbacks route by
        // this value.
        shareType = parseShareType(params);
        String requestJson = buildRequestJson(shareType, params);

        if (TextUtils.isEmpty(requestJson)) {
            AppLogger.error("invalid request data!");
        } else {
            // apiModeEnable is true when there is no start manager or when its debug logging flag
            // is on.
            boolean apiModeEnable = (AppUtils.getStartManager() != null && !AppUtils.getStartManager().isDebugLogEnabled()) ? false : true;
            // requestFriendShare is used when apiModeEnable is false or the type is 4; otherwise
            // requestFriendPageShare is used.
            if (!apiModeEnable || shareType == 4) {
                ShareApi.requestFriendShare(requestJson, new ResponseCallback<FriendShareModel>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        AppLogger.error("getFriendShareData failed for:" + msg);
                    }

                    @Override
                    public void onSuccess(FriendShareModel model) {
                        shareFriendData(model);
                    }
                });
            } else {
                ShareApi.requestFriendPageShare(requestJson, new ResponseCallback<InviteFriendShareModel>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        AppLogger.error("getInviteFriendFromH5Data failed for:" + msg);
                    }

                    @Override
                    public void onSuccess(InviteFriendShareModel model) {
                        shareH5Invite(model);
                    }
                });
            }
        }
    }

    private String buildRequestJson(int shareType, String params) {
        String shareInfo = "";
        try {
            // params must be a JSON object with a string data field. Example: a data field of
            // "{\"type\":3}" gives type 3 and the object to sign is that data field plus "type":3.
            // A JSONException leaves the empty string, which requestShareData logs as invalid.
            JSONObject object = new JSONObject(params);
            String data = object.getString("data");
            object.put("type", shareType);
            object.put("data", data);
            shareInfo = ParamSigner.sign(object);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return shareInfo;
    }

    private void shareH5Invite(InviteFriendShareModel inviteFriendData) {
        if (inviteFriendData != null) {
            // Type 1 goes to a WeChat webpage share and type 3 to a QQ webpage share; types 2 and
            // 4 build a QR-code image from the response's background image, size, URL and
            // position.
            if (shareType == 1) {
                WxShare.shareWebpage(inviteFriendData.getIcon(), inviteFriendData.getShareUrl(), inviteFriendData.getTitle(),inviteFriendData.getDesc());
            } else if (shareType == 3) {
                QqShare.shareWebpage(inviteFriendData.getIcon(), inviteFriendData.getShareUrl(), inviteFriendData.getTitle(), inviteFriendData.getDesc());
            } else if (shareType == 2 || shareType == 4) {
                ShareQrCodeModel qrCodeModel = new ShareQrCodeModel();
                qrCodeModel.setBgImg(inviteFriendData.getImage());

                QrCode qrCode = new QrCode();
                qrCode.setHeight(inviteFriendData.getHeight());
                qrCode.setWidth(inviteFriendData.getWidth());
                qrCode.setUrl(inviteFriendData.getUrl());
                qrCode.setX(inviteFriendData.getX());
                qrCode.setY(inviteFriendData.getY());
                qrCodeModel.setQrcode(qrCode);

                showQrCodeShare(qrCodeModel);
            }
        }
    }

    private void shareFriendData(FriendShareModel friendData) {
        if (friendData != null) {
            // A response of type 1 becomes a QR-code image share; any other type shares title and
            // URL as text.
            if (friendData.getType() == 1) {
                ShareQrCodeModel qrCodeModel = new ShareQrCodeModel();
                qrCodeModel.setBgImg(friendData.getImage());

                QrCode qrCode = new QrCode();
                qrCode.setHeight(friendData.getHeight());
                qrCode.setWidth(friendData.getWidth());
                qrCode.setUrl(friendData.getQrCodeUrl());
                qrCode.setX(friendData.getX());
                qrCode.setY(friendData.getY());
                qrCodeModel.setQrcode(qrCode);

                showQrCodeShare(qrCodeModel);
            } else {
                // In SDK mode, text sharing to QQ only shows a not-supported warning; in the other
                // mode both targets share through their text methods.
                if (getShareMode() == ShareType.kSTSdk.ordinal()) {
                    if (shareType == 1) {
                        WxShare.shareText(buildShareText(friendData), false);
                    } else if (shareType == 3) {
                        QqShare.warnTextNotSupported();
                    }
                } else {
                    if (shareType == 1) {
                        WxShare.shareTextViaIntent(buildShareText(friendData), false);
                    } else if (shareType == 3) {
                        QqShare.shareText(buildShareText(friendData));
                    }
                }
            }
        }
    }

    private int parseShareType(String param) {
        // Type 1 is the fallback when params are not JSON, lack data, or the nested data lacks an
        // int type.
        int shareType = 1;
        try {
            JSONObject object = new JSONObject(param);
            String data = object.getString("data");
            JSONObject dataObject = new JSONObject(data);
            shareType = dataObject.getInt("type");

        } catch (Exception e) {
        }
        return shareType;
    }

    private int getShareMode() {
        AppConfigManager startManager = AppUtils.getStartManager();
        // The mode defaults to the system ordinal; with a start manager present, its
        // getMaxVideoLength value is used as the mode and compared with the kSTSdk ordinal.
        int shareMode = ShareType.kSTSystem.ordinal();
        if (startManager != null) {
            shareMode = startManager.getMaxVideoLength();
        }
        return shareMode;
    }

    private String buildShareText(FriendShareModel shareModel) {
        // Title and share URL joined by a tab; a null model gives the empty string.
        return (shareModel != null) ? (shareModel.getTitle() + "\t" + shareModel.getShareUrl()) : "";
    }

    private void showQrCodeShare(final ShareQrCodeModel qrCodeModel) {
        // The top activity is taken from the registry here, not from ManagerHolder.getActivity as
        // in showInviteDialog.
        Activity activity = ManagerHolder.getRegistry().getTopActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            QrCodeShareTask shareTask = new QrCodeShareTask(activity, qrCodeModel, new QrCodeShareTask.QrCodeShareCallback() {
                @Override
                public void onImageReady(String filePath) {
                    // The image path is routed by mode and the current shareType; types 2 and 4 go
                    // the same way in both modes, and other types do nothing.
                    if (getShareMode() == ShareType.kSTSdk.ordinal()) {
                        if (shareType == 1) {
                            WxShare.shareImage(filePath, false);
                        } else if (shareType == 3) {
                            QqShare.shareImage(filePath);
                        } else if (shareType == 2) {
                            WxShare.reportWxShare(filePath, true);
                        } else if (shareType == 4) {
                            QqShare.shareImageWithFlag(filePath);
                        }
                    } else {
                        if (shareType == 1) {
                            WxShare.reportWxShare(filePath, false);
                        } else if (shareType == 3) {
                            QqShare.shareImageViaSystem(filePath,"");
                        } else if (shareType == 2) {
                            WxShare.reportWxShare(filePath, true);
                        } else if (shareType == 4) {
                            QqShare.shareImageWithFlag(filePath);
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });
            // The task starts with an empty argument array; a failure ends in the empty onError,
            // so nothing is shared then.
            shareTask.start(new Void[0]);
        }
    }
}
