/*
 * Does all of its work in initData. It creates and registers a share API, passes it and this
 * activity to ShareManager, chooses image or link sharing from the type extra, and finishes at
 * once without waiting for a result.
 */
package com.lanmerio.veltezo.view.activity.share;

import com.lanmerio.veltezo.util.ShareManager;
import com.lanmerio.veltezo.view.activity.share.newShare.AbstractShareActivity;
import com.lanmerio.ypbasemodule.helper.SharePlatform;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 微博分享（/activity/share_for_weibo，由各分享面板和 ShareH5Activity 打开）：把链接（key_share_h5_type
 * "url"，key_share）或本地图片（"pic"，key_share_pic_cache_bitmap_path）交给微博 SDK，交出后即关闭。
 * ShareManager 发微博时要求 context 是 BaseActivity，所以这里不用普通 Activity。
 */
public class ShareForWeiboActivity extends AbstractShareActivity {

    private IWeiboShareAPI weiboApi;

    @Override
    protected void setupSwipeBack() {
        //不需要
    }

    @Override
    public void initData() {
        // registerApp runs before ShareManager receives the API; a new API is built on each
        // launch.
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        ShareManager shareManager = new ShareManager(this, weiboApi);
        // Any type other than "pic", including a missing extra, takes the link branch, which reads
        // key_share as a ShareModel.
        if ("pic".equals(getIntent().getStringExtra("key_share_h5_type"))) {
            shareManager.shareImage(SharePlatform.SINA_WEB, getIntent().getStringExtra("key_share_pic_cache_bitmap_path"));
        } else {
            shareManager.share(SharePlatform.SINA_WEB, (ShareModel) getIntent().getSerializableExtra("key_share"));
        }
        // finish is called directly after the hand-off, with no exit animation override.
        finish();
    }
}
