/*
 * Sends images, text and webpages to QQ from the activity that ManagerHolder currently holds. It
 * uses two routes: the Tencent SDK's shareToQQ with a Bundle of keyed parameters, or an explicit
 * ACTION_SEND intent aimed at the com.tencent.mobileqq JumpActivity. Every share method except
 * shareImageWithFlag first calls isQqInstalled, which shows a toast and returns false when that
 * package is missing. Each share method then checks ActivityUtils.isActivityAlive before launching
 * anything. SDK callbacks go to QqShareListener, whose methods are empty, so callers get no
 * outcome back.
 */
package com.lanmerio.veltezo.business.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import java.io.File;

public class QqShare {
    public static void shareImage(String imagePath) {
        if (!isQqInstalled(ManagerHolder.getContext())) {
            return;
        }

        // A new Tencent instance is built on every call from the fixed app id and the application
        // context, while the live activity is what shareToQQ receives.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ManagerHolder.getContext());

        Bundle params = new Bundle();

        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", ManagerHolder.getRegistry().getAppName());
        params.putInt("req_type", 5);

        // The activity is fetched only after the Bundle is built, and a dead or missing activity
        // drops the share with no message to the user.
        Activity activity = ManagerHolder.getActivity();

        if (ActivityUtils.isActivityAlive(activity)) {
            mTencent.shareToQQ(activity, params, new QqShareListener());
        }
    }

    public static void shareImageViaSystem(String imagePath, String picturePath) {
        if (!isQqInstalled(ManagerHolder.getContext())) {
            return;
        }

        Activity activity = ManagerHolder.getActivity();

        if (ActivityUtils.isActivityAlive(activity)) {
            // The share is reported with type 1 and the image path before the intent is built, so
            // the report is made even if starting QQ fails afterwards.
            ActivityUtils.reportShare(activity, 1,
                    imagePath, "");

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            // 设置描述
            if (!TextUtils.isEmpty(picturePath)) {
                intent.putExtra("Kdescription", picturePath);
            }


            // The explicit component skips any system chooser and opens JumpActivity directly. If
            // that activity cannot be found, the catch below reports the error through
            // MobclickAgent instead of letting the exception escape.
            ComponentName comp = new ComponentName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(comp);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MobclickAgent.reportError(activity, "系统分享图片失败");
            }
        }
    }

    /**
     * Builds the same Bundle as shareImage plus cflag set to 1. It does not call isQqInstalled, so
     * no toast appears when QQ is absent.
     */
    public static void shareImageWithFlag(String imagePath) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ManagerHolder.getContext());

        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", ManagerHolder.getRegistry().getAppName());
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);

        Activity activity = ManagerHolder.getActivity();

        if (ActivityUtils.isActivityAlive(activity)) {
            mTencent.shareToQQ(activity, params, new QqShareListener());
        }
    }

    public static void shareText(String text) {
        if (!isQqInstalled(ManagerHolder.getContext())) {
            return;
        }

        Activity activity = ManagerHolder.getActivity();

        if (ActivityUtils.isActivityAlive(activity)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);

            try {
                // The intent is pinned to JumpActivity and then wrapped by createChooser. If
                // starting the chooser throws, the catch starts the pinned intent directly.
                intent.setClassName("com.tencent.mobileqq",
                        "com.tencent.mobileqq.activity.JumpActivity");
                Intent shareIntent = Intent.createChooser(intent, "选择分享途径");
                if (shareIntent != null) {
                    activity.startActivity(shareIntent);
                }
            } catch (Exception e) {
                activity.startActivity(intent);
            }
        }
    }

    public static void shareWebpage(String imagePath, String webpageUrl, String title, String summary) {
        if (!isQqInstalled(ManagerHolder.getContext())) {
            return;
        }

        Activity activity = ManagerHolder.getActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            // The four caller values go under their own keys unchanged, and appName comes from the
            // registry. Here the Tencent instance is created only after the activity check has
            // passed.
            Bundle params = new Bundle();

            params.putString("targetUrl", webpageUrl);
            params.putString("title", title);
            params.putString("imageUrl", imagePath);
            params.putString("summary", summary);
            params.putString("appName", ManagerHolder.getRegistry().getAppName());

            Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ManagerHolder.getContext());

            mTencent.shareToQQ(activity, params, new QqShareListener());
        }
    }

    /**
     * Listener for every shareToQQ call in this class. All three callbacks are empty, so
     * completion, errors and cancels are ignored.
     */
    private static class QqShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

    }

    /**
     * Reports whether AppUtils finds com.tencent.mobileqq installed. It shows the toast itself
     * when the package is absent, so callers just return.
     */
    public static boolean isQqInstalled(Context context) {
        if (!AppUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
            ToastUtils.show("没有找到QQ或者QQ版本过低！");
            return false;
        }

        return true;
    }

    /**
     * Only shows a fixed toast and shares nothing.
     */
    public static void warnTextNotSupported() {
        ToastUtils.show("QQ不支持文本分享");
    }
}
