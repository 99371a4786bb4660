/*
 * Runs a bottom-sheet invite dialog whose three buttons share to WeChat friends, WeChat Moments or
 * QQ friends. A click stores the target in shareType, sends click reports, and asks the server for
 * share content through one of two requests. The invite request is used when the dialog was built
 * with JS data or the config flag is on; otherwise the plain friend-share request is used. The
 * response leads to a web-page share, a text share, or a QR-code poster drawn by QrCodeShareTask,
 * whose callbacks share the finished image. The sharing flag blocks further clicks until a
 * failure, an empty result or the image callback clears it.
 */
package com.lanmerio.veltezo.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.business.share.QqShare;
import com.lanmerio.veltezo.business.share.WxShare;
import com.lanmerio.veltezo.share.ShareApi;
import com.lanmerio.veltezo.util.Analytics;
import com.lanmerio.ypbasemodule.task.QrCodeShareTask;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd230;
import com.lanmerio.ypbasemodule.report.ReportCmd241;
import com.lanmerio.ypcommondefinemodule.contract.AppConfigManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.enums.ShareType;
import com.lanmerio.ypcommondefinemodule.model.FriendShareModel;
import com.lanmerio.ypcommondefinemodule.model.InviteFriendShareModel;
import com.lanmerio.ypcommondefinemodule.model.QrCode;
import com.lanmerio.ypcommondefinemodule.model.ShareQrCodeModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友分享到微信朋友圈/微信好友/QQ好友对话框
 */
public class FriendShareDialog extends BottomSheetDialog implements View.OnClickListener, QrCodeShareTask.QrCodeShareCallback {
    /**
     * Word to colour inside the title; highlightKeyword uses it only when the title contains it.
     */
    private String keyword;

    private String title;

    /**
     * JS data from the constructor. It is read as JSON whose "data" value is a string that is
     * itself JSON carrying "aId" (see reportShareClick).
     */
    private String extraData;

    private TextView wxFriendButton;

    private TextView wxCircleButton;

    private TextView qqFriendButton;

    private TextView cancelButton;

    private TextView titleView;

    /**
     * Response of the plain friend-share request; it stays null on the invite path.
     */
    private FriendShareModel friendShareModel;

    /**
     * Response of the invite request; shareQrCodeImage reads this model or friendShareModel using
     * the same flag test as onClick, so it reads the one that was requested.
     */
    private InviteFriendShareModel inviteShareModel;

    /**
     * Set by a button click and kept set until a request failure, a null or image-less response,
     * or a QR task callback; while it is set, onClick refuses new clicks.
     */
    private boolean sharing = false;

    private String imagePath;

    // 1 微信好友, 2 微信朋友圈, 3 QQ好友
    private int shareType = 0;

    /**
     * Copied at construction from the app config's isDebugLogEnabled value, and false when there
     * is no config; together with isH5Invite it selects the invite request path.
     */
    private boolean inviteEnabled = false;

    private boolean isH5Invite;

    public FriendShareDialog(Context context, String keyword, String title, String jsData) {
        super(context);
        this.keyword = keyword;
        this.title = title;
        this.extraData = jsData;
        // Any non-empty JS data marks an H5 invite, even if it later fails to parse as JSON.
        this.isH5Invite = !TextUtils.isEmpty(jsData);
        AppConfigManager appConfigManager = AppUtils.getAppConfig();
        if (null != appConfigManager) {
            inviteEnabled = appConfigManager.isDebugLogEnabled();
        }
    }

    @Override
    public void setContentView(View view) {
        // super must run first so findViewById can see the new layout; binding must come before
        // highlightKeyword and setListeners because both use the bound views.
        super.setContentView(view);
        bindViews();
        highlightKeyword(keyword, title);
        setListeners();
    }

    @Override
    public void onShareImageReady(String path) {
        // Called by QrCodeShareTask after it renders the poster. An empty path means there is no
        // image, so the dialog just closes; otherwise the target comes from the shareType set by
        // the click that started the request.
        imagePath = path;
        sharing = false;
        if (TextUtils.isEmpty(imagePath)) {
            cancel();
        } else {
            switch (shareType) {
                case 1:
                    shareImageToWx();
                    break;

                case 2:
                    shareImageToWxCircle();
                    break;

                case 3:
                    shareImageToQQFriend();
                    break;

                default:
                    break;
            }

            cancel();
        }
    }

    @Override
    public void onShareImageFailed() {
        // Clearing the guard lets the user pick a button again; the dialog stays open.
        sharing = false;
        ToastUtils.show(getContext().getResources().getString(R.string.share_image_failed));
    }

    @Override
    public void onClick(View v) {
        if (sharing) {
            ToastUtils.show("已有分享在进行中，请稍后");
            return;
        }

        // An unknown view id leaves shareType at its previous value (0 before any click), and the
        // request below is still sent.
        switch (v.getId()) {
            case R.id.tv_share_wx_friend:
                shareType = 1;
                // Report codes do not follow shareType numbering: WeChat friend sends "1", Moments
                // "3" and QQ "2".
                reportShareClick("1");
                break;

            case R.id.tv_share_wx_circle:
                shareType = 2;
                reportShareClick("3");
                break;

            case R.id.tv_share_qq_friend:
                shareType = 3;
                reportShareClick("2");
                break;

            default:
                break;
        }

        // Records in preferences that a share button has been pressed, before the request starts.
        PrefsHelper.savePref(getContext(), "share_btn_clicked", true);
        sharing = true;
        if (isH5Invite || inviteEnabled) {
            requestInviteFriendData(shareType);
        } else {
            requestFriendShareData(shareType);
        }
    }

    private void bindViews() {
        wxFriendButton = (TextView) findViewById(R.id.tv_share_wx_friend);
        wxCircleButton = (TextView) findViewById(R.id.tv_share_wx_circle);
        qqFriendButton = (TextView) findViewById(R.id.tv_share_qq_friend);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    private void setListeners() {
        wxFriendButton.setOnClickListener(this);
        wxCircleButton.setOnClickListener(this);
        qqFriendButton.setOnClickListener(this);

        cancelButton.setOnClickListener((v) -> {
            cancel();
        });
    }

    private void shareImageToWx() {
        AppLogger.debug("handleShareImageToWx");

        // getShareChannel returns a config int that is compared with enum ordinals; the SDK
        // ordinal selects the SDK call, and any other value selects the fallback.
        if (getShareChannel() == ShareType.kSTSdk.ordinal()) {
            WxShare.shareImage(imagePath, false);
        } else {
            WxShare.reportWxShare(imagePath, false);
        }
    }

    private void shareImageToWxCircle() {
        AppLogger.debug("handleShareImageToWxCircle");

        // For H5 invites, Moments always goes through reportWxShare, whatever the channel.
        if (isH5Invite) {
            WxShare.reportWxShare(imagePath, true);
        } else {
            if (getShareChannel() == ShareType.kSTSdk.ordinal()) {
                WxShare.shareImage(imagePath, true);
            } else {
                WxShare.reportWxShare(imagePath, true);
            }
        }
    }

    private void shareImageToQQFriend() {
        AppLogger.debug("handleShareImageToQQFriend");

        if (getShareChannel() == ShareType.kSTSdk.ordinal()) {
            QqShare.shareImage(imagePath);
        } else {
            // The system path is given an empty second argument.
            QqShare.shareImageViaSystem(imagePath, "");
        }
    }

    private void shareTextToWx() {
        AppLogger.debug("handleShareTextToWx");

        String shareText = buildShareText();
        if (getShareChannel() == ShareType.kSTSdk.ordinal()) {
            WxShare.shareText(shareText, false);
        } else {
            WxShare.shareTextViaIntent(shareText, false);
        }

        cancel();
    }

    private void shareTextToQQFriend() {
        AppLogger.debug("handleShareImageToQQFriend");

        String shareText = buildShareText();
        if (getShareChannel() == ShareType.kSTSdk.ordinal()) {
            // On the SDK channel, QQ gets a not-supported warning instead of the text.
            QqShare.warnTextNotSupported();
        } else {
            QqShare.shareText(shareText);
        }

        cancel();
    }

    private String buildShareText() {
        // Example: title "Join" and url "u" give "Join\tu"; a null model gives "".
        return null != friendShareModel ? friendShareModel.getTitle() + "\t" + friendShareModel.getShareUrl() : "";
    }

    private int getShareChannel() {
        // Starts from the system channel ordinal, so that value is the result when no app config
        // exists.
        int channel = ShareType.kSTSystem.ordinal();
        AppConfigManager appConfigManager = AppUtils.getAppConfig();
        if (null != appConfigManager) {
            channel = appConfigManager.getMaxVideoLength();
        }

        return channel;
    }

    private void requestFriendShareData(int shareType) {
        AppLogger.debug("requestFriendShareData, share type is:" + shareType);

        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("type", shareType);
        // The type is signed into the request string; an empty result is only logged and nothing
        // is sent.
        String requestData = ParamSigner.sign(arrayMap);
        if (TextUtils.isEmpty(requestData)) {
            AppLogger.error("invalid request data!");
        } else {
            ShareApi.requestFriendShare(requestData, new ResponseCallback<FriendShareModel>() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    sharing = false;
                    showShareImageFailed();
                }

                @Override
                public void onSuccess(FriendShareModel friendShareModel) {
                    FriendShareDialog.this.friendShareModel = friendShareModel;
                    if (null != FriendShareDialog.this.friendShareModel) {
                        // Moments always uses a QR poster. Otherwise server type 1 means poster
                        // and type 2 means text, and any other type does nothing.
                        if (FriendShareDialog.this.shareType == 2) {
                            shareQrCodeImage();
                        } else if (FriendShareDialog.this.friendShareModel.getType() == 1) {
                            shareQrCodeImage();
                        } else if (FriendShareDialog.this.friendShareModel.getType() == 2) {
                            shareText();
                        }
                    } else {
                        sharing = false;
                        AppLogger.error("invalid friendShareModel null");
                    }
                }
            });
        }
    }

    private void requestInviteFriendData(int shareType) {
        AppLogger.debug("requestInviteFriendFromH5Data, share type is:" + shareType);

        String requestData = "";
        // When the config flag is on, the JS "data" string is added only if it is present and
        // parsable; a parse error is printed and the request goes out with the type alone.
        if (inviteEnabled) {
            ArrayMap<String, Object> arrayMap = new ArrayMap<>();
            arrayMap.put("type", shareType);
            if (!TextUtils.isEmpty(extraData)) {
                try {
                    JSONObject jsonObject = new JSONObject(extraData);
                    if (jsonObject.has("data")) {
                        arrayMap.put("data", jsonObject.getString("data"));
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            requestData = ParamSigner.sign(arrayMap);
        } else if (isH5Invite) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extraData);
                String data = jsonObject.getString("data");
                jsonObject.put("type", shareType);
                jsonObject.put("data", data);

                requestData = ParamSigner.sign(jsonObject);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        if (TextUtils.isEmpty(requestData)) {
            AppLogger.error("invalid request data!");
        } else {
            ShareApi.requestFriendPageShare(requestData, new ResponseCallback<InviteFriendShareModel>() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    sharing = false;
                    showShareFailed();
                }

                @Override
                public void onSuccess(InviteFriendShareModel inviteFriendShareModel) {
                    inviteShareModel = inviteFriendShareModel;
                    if (null != inviteShareModel) {
                        shareInviteData();
                    } else {
                        sharing = false;
                        AppLogger.error("invalid friendShareModel null");
                    }
                }
            });
        }
    }

    private void shareInviteData() {
        // Cases 1 and 3 share a web page right away. Case 2 starts the asynchronous QR task, and
        // the dialog is cancelled straight after; the image is shared later from
        // onShareImageReady.
        switch (shareType) {

            case 1:
                WxShare.shareWebpage(inviteShareModel.getIcon(), inviteShareModel.getShareUrl(),
                        inviteShareModel.getTitle(), inviteShareModel.getDesc());
                break;

            case 2:
                shareQrCodeImage();
                break;

            case 3:
                QqShare.shareWebpage(inviteShareModel.getIcon(), inviteShareModel.getShareUrl(),
                        inviteShareModel.getTitle(), inviteShareModel.getDesc());
                break;

            default:
                break;
        }

        cancel();
    }

    private void shareQrCodeImage() {
        // The background image is required; the QR code's size, position and url come from the
        // same model and are drawn over that background.
        if (isH5Invite || inviteEnabled) {
            if (!TextUtils.isEmpty(inviteShareModel.getImage())) {
                ShareQrCodeModel model = new ShareQrCodeModel();
                model.setBgImg(inviteShareModel.getImage());
                QrCode code = new QrCode();
                code.setHeight(inviteShareModel.getHeight());
                code.setWidth(inviteShareModel.getWidth());
                code.setUrl(inviteShareModel.getUrl());
                code.setX(inviteShareModel.getX());
                code.setY(inviteShareModel.getY());
                model.setQrcode(code);

                showQrCodeShare(model);
            } else {
                sharing = false;
                AppLogger.error("invalid friendShareModel, default image value is null");
            }
        } else {
            if (!TextUtils.isEmpty(friendShareModel.getImage())) {
                ShareQrCodeModel model = new ShareQrCodeModel();
                model.setBgImg(friendShareModel.getImage());
                QrCode code = new QrCode();
                code.setHeight(friendShareModel.getHeight());
                code.setWidth(friendShareModel.getWidth());
                code.setUrl(friendShareModel.getQrCodeUrl());
                code.setX(friendShareModel.getX());
                code.setY(friendShareModel.getY());
                model.setQrcode(code);

                showQrCodeShare(model);
            } else {
                sharing = false;
                AppLogger.error("invalid friendShareModel, default image value is null");
            }
        }
    }

    private void showQrCodeShare(ShareQrCodeModel shareQrCodeModel) {
        // The task runs on the foreground activity from the registry, and only when that activity
        // is alive; this dialog receives its result callbacks.
        Activity foregroundActivity = ManagerHolder.getRegistry().getActivity();
        if (ActivityUtils.isActivityAlive(foregroundActivity)) {
            new QrCodeShareTask(foregroundActivity, shareQrCodeModel, this).execute(new Void[0]);
        }
    }

    private void showShareImageFailed() {
        ToastUtils.show(getContext().getResources().getString(R.string.share_image_failed));
    }

    private void showShareFailed() {
        ToastUtils.show(getContext().getResources().getString(R.string.share_failed));
    }

    private void shareText() {
        if (null != friendShareModel) {
            // An empty title cancels the dialog, but the dispatch below still runs.
            if (TextUtils.isEmpty(friendShareModel.getTitle())) {
                cancel();
            }

            // Only targets 1 and 3 have text paths; Moments never reaches here, because onSuccess
            // sends shareType 2 to the poster.
            switch (shareType) {
                case 1:
                    shareTextToWx();
                    break;

                case 3:
                    shareTextToQQFriend();
                    break;

                default:
                    break;
            }

            cancel();
        }
    }

    private void highlightKeyword(String keyword, String title) {
        if (titleView != null) {
            // Example: title "Invite friends now" with keyword "friends" shows "Invite " plus a
            // coloured "friends"; text after the first match is not kept. With no match the plain
            // title is shown, and an empty title leaves the view unchanged.
            if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(title) && title.contains(keyword)) {
                String subStr = title.substring(0, title.indexOf(keyword));
                String newTitle = subStr + "<font color='#FFB50D'>" + keyword + "</font>";
                titleView.setText(Html.fromHtml(newTitle));
            } else if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    private void reportShareClick(String type) {
        // Without JS data ReportCmd230 is sent. With it, aId is read from the nested "data" JSON
        // and ReportCmd241 is sent; a JSON error skips that report, but the analytics event still
        // fires.
        if (TextUtils.isEmpty(extraData)) {
            new ReportCmd230(type).reportImmediatelly();
        } else {
            try {
                String data = new JSONObject(extraData).getString("data");
                String aId = new JSONObject(data).getString("aId");
                new ReportCmd241(type, aId).reportImmediatelly();
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        reportInviteEvent();
    }

    private void reportInviteEvent() {
        Map<String, String> params = new HashMap<>(1);
        // H5 invites always report the SDK type; otherwise the system type is reported only when
        // the channel equals the system ordinal.
        if (isH5Invite) {
            params.put("share_type", "share_type_sdk");
        } else {
            params.put("share_type", getShareChannel() == ShareType.kSTSystem.ordinal()
                    ? "share_type_system" : "share_type_sdk");
        }
        String eventName = "";
        switch (shareType) {

            case 1:
                eventName = (isH5Invite ? "h5_invite_friend_by_wx_friend_click"
                        : "invite_friend_by_wx_friend_click");
                break;

            case 2:
                eventName = (isH5Invite ? "h5_invite_friend_by_wx_circle_click"
                        : "invite_friend_by_wx_circle_click");
                break;

            case 3:
                eventName = (isH5Invite ? "h5_invite_friend_by_qq_click"
                        : "invite_friend_by_qq_click");
                break;

            // Any other shareType reuses the WeChat friend event names.
            default:
                eventName = (isH5Invite ? "h5_invite_friend_by_wx_friend_click"
                        : "invite_friend_by_wx_friend_click");
                break;
        }
        AppLogger.debug("report custom event: " + eventName);
        Analytics.onEventWithParams(eventName, params);
    }
}
