/*
 * Base activity for share screens. ShareUiListener receives the result callbacks of the tauth
 * IUiListener and sends each one to one of three hook methods: onShareComplete, onShareError or
 * onShareCancelled. These hooks do nothing here, so subclasses override only the outcomes they
 * handle.
 */
package com.lanmerio.veltezo.view.activity.share.newShare;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.lanmerio.veltezo.view.activity.OfflineAwareActivity;
import com.lanmerio.ypbasemodule.helper.DensityUtils;

public abstract class AbstractShareActivity extends OfflineAwareActivity {

    /**
     * Package name kept for subclasses; nothing in this class reads it.
     */
    protected String weiboPackageName = "com.sina.weibo";

    /**
     * Non-static inner class, so each instance is tied to an instance of this activity and calls
     * that activity's hook methods.
     */
    public class ShareUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            onShareComplete();
        }

        @Override
        public void onError(UiError uiError) {
            onShareError();
        }

        @Override
        public void onCancel() {
            onShareCancelled();
        }
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }


    protected void startShare() {
        DensityUtils.getScreenWidth(this);
    }

    /**
     * 分享完成
     */
    protected void onShareComplete() {

    }

    /**
     * 分享失败
     */
    protected void onShareError() {

    }

    /**
     * 取消分享
     */
    protected void onShareCancelled() {

    }
}
