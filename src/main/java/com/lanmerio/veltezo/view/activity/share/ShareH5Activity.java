/*
 * Reads the channel, type, image path, share model and way from the intent once, then takes
 * exactly one branch. Way "2" uses system sharing, channel 5 hops to the Weibo share page, and
 * channels 1 to 4 go through ShareManager. The activity finishes in every case, so a channel
 * outside 1 to 5 with another way shares nothing and simply closes.
 */
package com.lanmerio.veltezo.view.activity.share;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.lanmerio.veltezo.util.ShareManager;
import com.lanmerio.veltezo.view.activity.share.newShare.AbstractShareActivity;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.SharePlatform;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;

/**
 * H5 分享（/activity/shareh5，由 WebShareHelper 打开）：把网页要分享的链接（key_share）或合成好的海报
 * （key_share_pic_cache_bitmap_path）交给 KEY_SHARE_H5 指定的渠道，交出后即关闭。
 * 渠道同 ShareQrCodeHelper：1 微信好友、2 朋友圈、3 QQ、4 QQ空间、5 微博；分享方式 "2" 走系统分享。
 * ShareManager 分享到 QQ 时要求 context 是 BaseActivity，所以这里不用普通 Activity。
 */
public class ShareH5Activity extends AbstractShareActivity {

    @Override
    protected void setupSwipeBack() {
        //不需要
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; 0 matches none of the branches below unless the
        // way is "2".
        int channel = intent.getIntExtra("KEY_SHARE_H5", 0);
        String type = intent.getStringExtra("key_share_h5_type");
        String imagePath = intent.getStringExtra("key_share_pic_cache_bitmap_path");
        ShareModel shareModel = (ShareModel) intent.getSerializableExtra("key_share");
        boolean isPic = "pic".equals(type);

        if ("2".equals(intent.getStringExtra("key_share_h5_way"))) {
            // 系统分享：朋友圈带图文，好友只发图或链接文字（同 ShareManager.shareViaSystem）
            if (isPic) {
                // The mode is 3 only for channel 2 and 2 for every other channel; for example,
                // channel 4 with way "2" still shares with mode 2.
                ActivityUtils.shareImageBySystem(this, channel == 2 ? 3 : 2, imagePath, "");
            } else if (shareModel != null) {
                // A link share without a ShareModel sends nothing. The text is the title, a
                // newline, then the share URL.
                ActivityUtils.shareTextBySystem(this, channel == 2 ? 3 : 2, shareModel.getTitle() + "\n" + shareModel.getShareUrl());
            }
        } else if (channel == 5) {
            // Weibo sharing is handed to the share_for_weibo route, with the three extras passed
            // through unchanged even when they are null.
            ARouter.getInstance().build("/activity/share_for_weibo")
                    .withString("key_share_h5_type", type)
                    .withString("key_share_pic_cache_bitmap_path", imagePath)
                    .withSerializable("key_share", shareModel)
                    .navigation(this);
        } else if (channel >= 1 && channel <= 4) {
            // Nested ternary: channel 1 maps to WX_FRIEND, 2 to WX_CIRCLE, 3 to QQ_FRIEND and 4 to
            // QQ_ZONE.
            SharePlatform platform = channel == 1 ? SharePlatform.WX_FRIEND : channel == 2 ? SharePlatform.WX_CIRCLE
                    : channel == 3 ? SharePlatform.QQ_FRIEND : SharePlatform.QQ_ZONE;
            // Channels 1 and 2 get a WeChat API; channels 3 and 4 get a Tencent instance built on
            // the application context.
            ShareManager shareManager = new ShareManager(this, channel <= 2 ? createWxApi() : Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext()));
            if (isPic) {
                shareManager.shareImage(platform, imagePath);
            } else {
                shareManager.share(platform, shareModel);
            }
        }
        // Runs on every path, including right after navigating to the Weibo page.
        finish();
    }

    private IWXAPI createWxApi() {
        // The first id from getWxAppIds is used both to create the API and to register it.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, AppInfoUtil.getWxAppIds(this)[0], true);
        wxApi.registerApp(AppInfoUtil.getWxAppIds(this)[0]);
        return wxApi;
    }
}
