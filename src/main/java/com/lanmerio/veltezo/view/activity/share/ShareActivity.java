/*
 * Shows a share sheet for one video passed in the launching Intent. The video can go to WeChat
 * friends, WeChat moments, QQ friends, QQ zone, Weibo, the system chooser or the clipboard, and
 * the sheet also offers report and delete actions. On start it reads the ShareModel extra, chooses
 * whether report or delete is visible, and requests server share hints (request code 52); the
 * reply can hide channels and supplies per-channel SDK choices kept in shareSources. A click
 * records the channel in shareType and successEventName, hands the model to ShareManager, an
 * ARouter page or a system helper, and usually closes the sheet. Success arrives through
 * onEventMainThread or onShareComplete, which read those two fields to report; delete goes through
 * a confirm dialog and request code 24, whose reply returns result 200 and finishes.
 */
package com.lanmerio.veltezo.view.activity.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.util.ShareManager;
import com.lanmerio.veltezo.view.dialog.SecondaryConfirmationDialog;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.JsonUtil;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.push.ScreenUtils;
import com.lanmerio.ypbasemodule.helper.SharePlatform;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.report.ReportCmd101;
import com.lanmerio.ypcommondefinemodule.event.PausePlayEvent;
import com.lanmerio.ypcommondefinemodule.event.ShareEvent;
import com.lanmerio.ypcommondefinemodule.model.GetShareHintModel;
import com.lanmerio.ypcommondefinemodule.model.ReportModel;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.ShareSourceModel;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Acts as its own HttpCallback for both the hint request (52) and the delete request (24), so
 * onResponse must tell them apart by request code.
 */
public class ShareActivity extends BaseShareActivity implements HttpRequest.HttpCallback {
    private static final String TAG = ShareActivity.class.getSimpleName();

    /**
     * 根据这个视频模型分享视频
     */
    private ShareModel shareVideoModel;
    /**
     * 分享来自的地方
     */
    private int fromType;
    /**
     * 是否显示删除按钮
     */
    private boolean showDelete;

    /**
     * 微信分享用到的
     */
    private IWXAPI wxApi;
    /**
     * qq分享用到的
     */
    private Tencent tencent;


    /**
     * Channel code of the last share button clicked (1 QQ friend, 2 WeChat friend, 3 WeChat
     * moments, 4 QQ zone, 5 Weibo), reused as the "from" value when a success is reported later.
     */
    private int shareType;
    /**
     * qq分享监听
     */
    private ShareUiListener qqListener;
    /**
     * Set once any server channel has is_show 0 and never cleared; while true, Weibo is offered
     * through its second button.
     */
    private boolean hasHiddenChannel;

    /**
     * 服务端下发的分享渠道配置
     */
    List<ShareSourceModel> shareSources;

    /**
     * 分享成功的标记事件 用来区分分享成功事件的
     */
    private String successEventName = "";

    @Override
    public void initData() {
        // Set before the base initialisation runs, so the sheet's window is kept out of
        // fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.initData();

        // Without a usable ShareModel the sheet closes at once; the second check catches a key
        // that is present but holds null or extras that are missing.
        if (!getIntent().hasExtra("key_share")) {
            closeShare();
            return;
        }
        if (getIntent().getExtras() == null || getIntent().getExtras().getSerializable("key_share") == null) {
            closeShare();
            return;
        }

        shareVideoModel = (ShareModel) getIntent().getExtras().getSerializable("key_share");
        // key_share_from reads as 0 when absent; it is sent as the channel in every reportShare
        // call.
        fromType = getIntent().getExtras().getInt("key_share_from");
        showDelete = getIntent().getExtras().getBoolean("key_share_show_delete", false);
        // Delete and report are exclusive: with delete on, report is gone; otherwise report shows
        // only if key_share_need_report is present (its value is never read), and INVISIBLE keeps
        // its space in the layout.
        if (showDelete) {
            txtReport.setVisibility(View.GONE);
            txtDelete.setVisibility(View.VISIBLE);
        } else {
            if (getIntent().hasExtra("key_share_need_report")) {
                txtReport.setVisibility(View.VISIBLE);
            } else {
                txtReport.setVisibility(View.INVISIBLE);
            }

            txtDelete.setVisibility(View.GONE);
        }

        // The reply reaches onResponse with request code 52; until it arrives shareSources is null
        // and every channel keeps its layout visibility.
        requestShareHint();
    }


    private void requestShareHint() {
        HttpRequest.get(this, 52
                , RequestParams.create()
                        .put("token", NetworkUtils.getToken(YPApp.getAppContext2()))
                        .build(), this);
    }

    @Override
    public void onClick(View view) {
        // Guards every branch below, all of which read shareVideoModel.
        if (shareVideoModel == null) {
            LogUtils.debug(TAG, " shareVideoModel == null");
            return;
        }
        int i = view.getId();
        // Repeated taps on the same view id inside ClickUtils' window are dropped, so one tap
        // cannot start two shares.
        if (ClickUtils.isFastClick(i)) {
            return;
        }
        // Branches ending in break fall through to closeShare below; delete and a failed Weibo
        // check return early and leave the sheet open, and a failed login check closes it itself.
        switch (i) {
            //系统分享
            case R.id.txt_system_share:
                postPausePlayEvent();
                systemShare();
                break;
            //微信好友
            case R.id.txt_share_wx_friend:
                postPausePlayEvent();
                // The attempt is reported with no success flag; the success report comes later
                // from onEventMainThread or onShareComplete.
                reportShare(2, false);
                shareType = 2;
                reportShareType("wx_share");
                ShareManager wxSendFriend = new ShareManager(this, createWxApi(this));
                applyOtherShareConfig();
                // With a server list, one share call is made per entry whose source is "wechat":
                // use_sdk 0 picks shareWithCover, any other value picks share(); without a list,
                // share() is used.
                if (shareSources != null) {
                    for (ShareSourceModel source : shareSources) {
                        String code = source.getSource();
                        if ("wechat".equals(code)) {
                            if (source.getUse_sdk() == 0) {
                                wxSendFriend.shareWithCover(SharePlatform.WX_FRIEND, shareVideoModel);
                            } else {
                                wxSendFriend.share(SharePlatform.WX_FRIEND, shareVideoModel);
                            }
                        }
                    }
                } else {
                    wxSendFriend.share(SharePlatform.WX_FRIEND, shareVideoModel);
                }
                viewShareTop.setVisibility(View.GONE);
                successEventName = "wx_share_friend_success";
                break;
            //微信朋友圈
            case R.id.txt_share_wx_circle:
                postPausePlayEvent();
                reportShare(3, false);
                shareType = 3;
                reportShareType("wx_share");
                ShareManager wxSendCircle = new ShareManager(this, createWxApi(this));
                applyOtherShareConfig();
                // Same rule as the friend branch, keyed on the "wechat_friend" source instead.
                if (shareSources != null) {
                    for (ShareSourceModel source : shareSources) {
                        String code = source.getSource();
                        if ("wechat_friend".equals(code)) {
                            if (source.getUse_sdk() == 0) {
                                wxSendCircle.shareWithCover(SharePlatform.WX_CIRCLE, shareVideoModel);
                            } else {
                                wxSendCircle.share(SharePlatform.WX_CIRCLE, shareVideoModel);
                            }
                        }
                    }
                } else {
                    wxSendCircle.share(SharePlatform.WX_CIRCLE, shareVideoModel);
                }
                viewShareTop.setVisibility(View.GONE);
                successEventName = "wx_share_success";
                break;
            //qq好友
            case R.id.txt_share_qq_friend:
                postPausePlayEvent();
                reportShare(1, false);
                shareType = 1;
                reportShareType("qq_share");
                ShareManager sourceFriend = new ShareManager(this, createTencent(this));
                // A fresh listener per QQ share; onActivityResult forwards SDK results to it, so
                // it must be set before share() starts.
                qqListener = new ShareUiListener();
                sourceFriend.setShareCallback(qqListener);
                applyOtherShareConfig();
                sourceFriend.share(SharePlatform.QQ_FRIEND, shareVideoModel);
                viewShareTop.setVisibility(View.GONE);
                successEventName = "qq_share_friend_success";
                break;
            //qq空间
            case R.id.txt_share_qq_zone:
                postPausePlayEvent();
                reportShare(4, false);
                shareType = 4;
                reportShareType("qq_share");
                ShareManager sendZone = new ShareManager(this, createTencent(this));
                qqListener = new ShareUiListener();
                sendZone.setShareCallback(qqListener);
                applyOtherShareConfig();
                sendZone.share(SharePlatform.QQ_ZONE, shareVideoModel);
                viewShareTop.setVisibility(View.GONE);
                successEventName = "qq_share_success";
                break;
            // 微博
            case R.id.txt_share_sina_web:
            case R.id.txt_share_sina_web2:
                // Both Weibo buttons land here. When checkWeibo fails the method returns before
                // closeShare, so the sheet stays open.
                if (!AppInfoUtil.checkWeibo(this, shareTag)) {
                    return;
                }
                postPausePlayEvent();
                reportShare(5, false);
                shareType = 5;
                reportShareType("wb_share");
                // Weibo takes title, desc and cover from the wb section of share_config, while
                // WeChat and QQ use the other section.
                applyWbShareConfig();
                ARouter.getInstance().build("/activity/share_for_weibo")
                        .withString("key_share_h5_type", "url")
                        .withSerializable("key_share", shareVideoModel)
                        .navigation(this);
                viewShareTop.setVisibility(View.GONE);
                successEventName = "wb_share_success";
                break;
            //举报
            case R.id.txt_report:
                postPausePlayEvent();
                // A user who is not logged in gets the sheet closed and no report page.
                if (!AppInfoUtil.checkLogin(this)) {
                    closeShare();
                    return;
                }
                ARouter.getInstance().build("/activity/webview")
                        .withString("field_url", UrlUtils.buildUrl(this, shareVideoModel.getInform_url()))
                        .navigation(this);
                break;
            //删除
            case R.id.txt_delete:
                // Returns rather than breaks so the sheet stays behind the confirm dialog; a
                // successful delete reply finishes the activity.
                showDeleteConfirm();
                return;
            //复制链接
            case R.id.txt_copy_link:
                copyShareLink();
                break;
            default:
                closeShare();
                break;
        }

        closeShare();

    }


    /**
     * 二次确认删除视频的提示
     */
    private void showDeleteConfirm() {
        SecondaryConfirmationDialog dialog = new SecondaryConfirmationDialog(this);
        dialog.setConfirmListener(new SecondaryConfirmationDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteVideo();
            }
        });
        dialog.setDialogTitle(getString(R.string.confirm_delete_my_video));
        dialog.show();
    }

    /**
     * 删除视频
     */
    private void deleteVideo() {
        RequestParams requestParams = RequestParams.create();
        requestParams.put("file_id", shareVideoModel.getFile_id())
                .put("token", NetworkUtils.getToken(YPApp.getAppContext2()));
        // Request code 24 routes the reply to finishWithDeleteResult through onResponse.
        HttpRequest.post(this, 24, requestParams.build(), this, false);
    }

    private void applyWbShareConfig() {
        // Overwrites title, desc and cover on the shared model in place, so a later share from the
        // same sheet sees these values; nothing changes unless both share_config and its wb
        // section exist.
        if (shareVideoModel.getShare_config() == null || shareVideoModel.getShare_config().getWb() == null) {
            return;
        }
        shareVideoModel.setTitle(shareVideoModel.getShare_config().getWb().getShare_title());
        shareVideoModel.setDesc(shareVideoModel.getShare_config().getWb().getShare_desc());
        shareVideoModel.setCoverImageUrl(shareVideoModel.getShare_config().getWb().getCover());
    }

    private void applyOtherShareConfig() {
        // Same in-place overwrite from the other section, applied before each WeChat and QQ share.
        if (shareVideoModel.getShare_config() == null || shareVideoModel.getShare_config().getOther() == null) {
            return;
        }
        shareVideoModel.setTitle(shareVideoModel.getShare_config().getOther().getShare_title());
        shareVideoModel.setDesc(shareVideoModel.getShare_config().getOther().getShare_desc());
        shareVideoModel.setCoverImageUrl(shareVideoModel.getShare_config().getOther().getCover());
    }

    private void postPausePlayEvent() {
        // Posted before each share and before report, so a listening player can pause while the
        // user leaves the screen.
        EventBus.getDefault().post(new PausePlayEvent());
    }

    /**
     * from is the channel code; state true marks the report successful by setting is_success to
     * "1", and false leaves that field unset.
     */
    private void reportShare(int from, boolean state) {
        ReportModel reportModel = new ReportModel();
        reportModel.setPv_id(AppInfoUtil.getPvId(this));
        reportModel.setCmd(101);
        reportModel.setVideo_id(shareVideoModel.getId());
        reportModel.setChannel(fromType);
        reportModel.setFrom(from);
        if (state) reportModel.setIs_success("1");
        JsonUtil.report(JsonUtil.convert(reportModel, ReportCmd101.class));
    }


    private void reportShareType(String type) {
        // Skips an empty type, which is what successEventName still holds ("") if a success
        // arrives before any channel was clicked.
        if (TextUtils.isEmpty(type)) return;
        // Request code 36 with an empty callback: the server's reply is ignored.
        HttpRequest.post(this, 36, RequestParams.create().put("token", NetworkUtils.getToken(YPApp.getAppContext2()))
                .put("type", type)
                .put("file_id", shareVideoModel.getFile_id())
                .build(), new HttpRequest.HttpCallback() {
            @Override
            public void onResponse(boolean httpSwitch, int netError, int requestCode, String errorMsg, Object object) {

            }
        });
    }


    /**
     * 复制链接
     */
    public void copyShareLink() {
        // The copied text is the title, a newline, then the URL: title "Clip" and URL "u" give
        // "Clip\nu". An empty URL copies "" and the toast still shows.
        String shareUrl = "";
        if (!TextUtils.isEmpty(shareVideoModel.getShareUrl())) {
            shareUrl = shareVideoModel.getShareUrl();
            if (shareVideoModel.getTitle() != null) {
                shareUrl = shareVideoModel.getTitle() + "\n" + shareUrl;
            }
        }
        ScreenUtils.copyToClipboard(this, shareUrl);
        ToastUtils.show(YPApp.getAppContext2().getString(R.string.have_copied));
    }

    /**
     * 系统分享
     */
    private void systemShare() {
        String shareUrl = "";
        // Only the title from the other config is applied here, replacing the model title before
        // the text is built the same way as in copyShareLink.
        if (shareVideoModel.getShare_config() != null && shareVideoModel.getShare_config().getOther() != null) {
            String share_title = shareVideoModel.getShare_config().getOther().getShare_title();
            shareVideoModel.setTitle(share_title);
        }
        if (!TextUtils.isEmpty(shareVideoModel.getShareUrl())) {
            shareUrl = shareVideoModel.getShareUrl();

            if (shareVideoModel.getTitle() != null) {
                shareUrl = shareVideoModel.getTitle() + "\n" + shareUrl;
            }
        }

        AppInfoUtil.shareBySystem(this, getString(R.string.share_to), "", shareUrl, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // qqListener stays null until a QQ button is clicked, so results for other requests are
        // not passed to the QQ SDK.
        if (qqListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * 获取tencent对象
     */
    private Tencent createTencent(Context mActivity) {
        // Built from the application context and stored in the tencent field on every QQ click.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity.getApplicationContext());
        return tencent;
    }

    /**
     * 注册微信分享的 api
     */
    private IWXAPI createWxApi(Context mActivity) {
        // Uses the first of the WeChat app ids; the API is created and registered again on each
        // WeChat click.
        wxApi = WXAPIFactory.createWXAPI(mActivity, AppInfoUtil.getWxAppIds(mActivity)[0], true);
        wxApi.registerApp(AppInfoUtil.getWxAppIds(mActivity)[0]);
        return wxApi;
    }

    /**
     * 分享成功或者失败
     *
     * @param event
     */
    public void onEventMainThread(ShareEvent event) {
        // A null event counts as a failure. Success reports use the shareType and successEventName
        // left by the last click, and the sheet closes in both cases.
        if (event != null && event.isSuccess()) {
            reportShareType(successEventName);
            reportShare(shareType, true);
        } else {
            onShareFailed();
        }
        closeShare();
    }

    /**
     * 分享完成
     */
    @Override
    protected void onShareComplete() {
        // Reports the same success as onEventMainThread but does not close the sheet.
        LogUtils.debug(TAG, "tecentOnComplete");
        // 分享成功统计
        reportShareType(successEventName);
        reportShare(shareType, true);

    }


    @Override
    protected void onShareCancel() {
        // Cancel only logs; nothing is reported.
        LogUtils.debug(TAG, "tecentOnComplete");
    }

    @Override
    protected void onShareError() {
        // Errors only log; nothing is reported and the sheet stays as it is.
        LogUtils.debug(TAG, "tecentOnComplete");

    }


    @Override
    public void onResponse(boolean httpSwitch, int netError, int requestCode, String errorMsg, Object object) {
        // 24 is the code used by deleteVideo and 52 the code used by requestShareHint; other codes
        // are ignored.
        if (requestCode == 24) {
            finishWithDeleteResult(httpSwitch, netError, object);
        } else if (requestCode == 52) {
            GetShareHintModel model = (GetShareHintModel) object;
            applyShareHint(httpSwitch, netError, model);
        }
    }

    private void applyShareHint(boolean httpSwitch, int netError, GetShareHintModel model) {
        // A reply that arrives after the activity is gone, with the switch off or with a network
        // error changes nothing.
        if (!AppInfoUtil.isActivityAlive(this)) return;
        if (!httpSwitch) return;
        if (netError != 0) return;
        List<ShareSourceModel> shareSourceList = model.getShare_source();
        // A null or empty list leaves shareSources and the channel buttons unchanged; title and
        // desc are still applied below.
        if (null != shareSourceList && !shareSourceList.isEmpty()) {
            hideHiddenChannels(shareSourceList);
            this.shareSources = shareSourceList;
        }
        if (txtShareDesc != null) {
            //desc
            txtShareDesc.setVisibility(!TextUtils.isEmpty(model.getDesc()) ? View.VISIBLE : View.GONE);
            txtShareDesc.setText(model.getDesc());
        }
        if (txtShareTitle != null) {
            //title
            txtShareTitle.setVisibility(TextUtils.isEmpty(model.getTitle()) ? View.GONE : View.VISIBLE);
            txtShareTitle.setText(model.getTitle());
        }

    }

    /**
     * 隐藏想隐藏的 channel
     *
     * @param list
     */
    private void hideHiddenChannels(List<ShareSourceModel> list) {
        // A channel's button is hidden when its entry has is_show 0; unknown sources are ignored
        // and duplicate entries just hide the same button again.
        for (ShareSourceModel source : list) {
            if (("wechat".equals(source.getSource())) && source.getIs_show() == 0) {
                hasHiddenChannel = true;
                txtWXFriend.setVisibility(View.GONE);
            }
            if (("wechat_friend".equals(source.getSource())) && source.getIs_show() == 0) {
                hasHiddenChannel = true;
                txtWXCircle.setVisibility(View.GONE);
            }
            if (("qq".equals(source.getSource())) && source.getIs_show() == 0) {
                hasHiddenChannel = true;
                txtQQFriend.setVisibility(View.GONE);
            }
            if (("qq_zone".equals(source.getSource())) && source.getIs_show() == 0) {
                hasHiddenChannel = true;
                txtQQZone.setVisibility(View.GONE);
            }
            if (("wb".equals(source.getSource())) && source.getIs_show() == 0) {
                hasHiddenChannel = true;
                txtSinaWeb.setVisibility(View.GONE);
            }
        }
        // Once any channel is hidden, the first Weibo button is swapped for the second, which
        // onClick handles the same way.
        if (hasHiddenChannel) {
            txtSinaWeb.setVisibility(View.GONE);
            txtShareSinaWeb2.setVisibility(View.VISIBLE);
        }
    }


    private void finishWithDeleteResult(boolean httpSwitch, int netError, Object object) {
        // Only a live activity with the switch on and no network error returns a result; otherwise
        // the sheet stays open and the caller learns nothing.
        if (AppInfoUtil.isActivityAlive(this) && httpSwitch && netError == 0) {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_video_is_delete", true);
            intent.putExtras(bundle);
            // Result code 200 with key_video_is_delete true tells the caller the video was
            // deleted.
            setResult(200, intent);
            ShareActivity.this.finish();
        }

    }


}
