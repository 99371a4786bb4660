/*
 * Shares images, text and webpages to the com.tencent.mm app, either through its opensdk or
 * through ACTION_SEND intents and ActivityUtils helpers. The opensdk paths build a WXMediaMessage
 * and wrap it in a SendMessageToWX.Req tagged with the current time. They send it through
 * createWxApi, which resolves the app id from build values overridden by saved preferences.
 * Thumbnails pass through scaleBitmapToLimit and toPngBytes, and toPngBytes can recycle the bitmap
 * it encodes. shareWebpage loads its thumbnail in WxWebpageTask in the background and sends the
 * request from onResult.
 */
package com.lanmerio.veltezo.business.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.task.BaseAsyncTask;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.ImageFileUtils;
import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;

import java.io.ByteArrayOutputStream;

public class WxShare {
    public static void shareImage(String imagePath, boolean toTimeline) {
        Context context = ManagerHolder.getContext();

        if (!isWxInstalled(context)) {
            AppLogger.debug("share failed, wx app is not installed!");
            return;
        }

        if (TextUtils.isEmpty(imagePath)) {
            AppLogger.debug("current share image path is invalid!");
            return;
        }

        // A failed decode ends the share with only a debug log. The empty-path check above runs
        // first, so no decode is attempted for an empty path.
        Bitmap originBitmap = ImageFileUtils.decodeBitmap(imagePath);
        if (originBitmap == null) {
            AppLogger.debug("share bitmap is null!");
            return;
        }

        // The thumbnail must fit in 32*1024 PNG bytes. If scaling returns null, the full-size
        // bitmap is used instead.
        Bitmap newBitmap = scaleBitmapToLimit(originBitmap, 32*1024);
        if (newBitmap == null) {
            newBitmap = originBitmap;
        }

        // The full bitmap goes into the image object and the scaled one becomes thumbData.
        // toPngBytes is told to recycle newBitmap as soon as it is encoded.
        WXImageObject imageObject = new WXImageObject(originBitmap);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;
        message.thumbData = toPngBytes(newBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as text, serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // toTimeline chooses WXSceneTimeline, and otherwise the chat scene WXSceneSession is used.
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        if (ActivityUtils.isActivityAlive(ManagerHolder.getActivity())) {
            createWxApi(ManagerHolder.getActivity()).sendReq(req);
        }
    }

    public static void reportWxShare(String reportMessage, boolean toTimeline) {
        if (!isWxInstalled(ManagerHolder.getContext())) {
            return;
        }

        if (ActivityUtils.isActivityAlive(ManagerHolder.getActivity())) {
            // Type is 2 for a chat share and 3 for the timeline, and the same value goes to both
            // the report and the system share.
            int type = 2;
            if (toTimeline) {
                type = 3;
            }
            ActivityUtils.reportShare(ManagerHolder.getActivity(), type, reportMessage, "");
            // The image itself goes out by the system share, as QqShare.shareImageViaSystem does.
            ActivityUtils.shareImageBySystem(ManagerHolder.getActivity(), type, reportMessage, "");
        }
    }

    public static void shareText(String shareText, boolean toTimeline) {
        if (!isWxInstalled(ManagerHolder.getContext())) {
            return;
        }

        // Null or empty text sends nothing and shows nothing.
        if (shareText == null || TextUtils.isEmpty(shareText)) {
            return;
        }

        WXTextObject textObject = new WXTextObject(shareText);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObject;
        // The description is the same fixed string whatever text is shared.
        message.description = "来自示例应用的分享";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        if (ActivityUtils.isActivityAlive(ManagerHolder.getActivity())) {
            createWxApi(ManagerHolder.getActivity()).sendReq(req);
        }
    }

    public static void shareTextViaIntent(String shareText, boolean toTimeline) {
        Context context = ManagerHolder.getContext();

        if (!isWxInstalled(context)) {
            return;
        }

        Activity activity = ManagerHolder.getActivity();

        if (ActivityUtils.isActivityAlive(activity)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);

            try {
                // toTimeline chooses ShareToTimeLineUI, otherwise ShareImgUI is the explicit
                // target. createChooser wraps the intent, and if starting it throws, the bare
                // intent is started directly.
                intent.setClassName("com.tencent.mm",
                        toTimeline ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI");
                Intent shareIntent = Intent.createChooser(intent, "选择分享途径");
                if (shareIntent != null) {
                    activity.startActivity(shareIntent);
                }
            } catch (Exception e) {
                activity.startActivity(intent);
            }
        }
    }

    public static void shareWebpage(String imagePath, String webpageUrl, String title, String content) {
        Context context = ManagerHolder.getContext();

        // Only the install check runs here. The array order of imagePath, webpageUrl, title and
        // content matches the indexes WxWebpageTask reads.
        if (!isWxInstalled(context)) {
            return;
        }

        // 先在后台加载缩略图，加载完成后再发起网页分享
        new WxWebpageTask().start(new String[]{imagePath, webpageUrl, title, content});
    }

    private static class WxWebpageTask extends BaseAsyncTask<String, Integer, Bitmap> {
        /**
         * These fields are set in runInBackground and read in onResult, so they hold the page data
         * only once the background step has run.
         */
        private String webpageUrl;
        private String title;
        private String description;

        @Override
        public Bitmap runInBackground(String... params) {
            Context context = ManagerHolder.getActivity();

            Bitmap image = null;
            try {
                webpageUrl = params[1];
                title = params[2];
                description = params[3];
                image = ImageLoader2.loadBitmap(context, params[0], 300, 300);

                // Each of the three null checks decodes R.mipmap.ic_qdp when image is still null.
                // A failed load or a load that returns null still produces a thumbnail.
                if (image == null) {
                    image = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_qdp);
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                if (image == null) {
                    image = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_qdp);
                }
            } finally {
                if (image == null) {
                    image = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_qdp);
                }
            }
            return image;
        }

        @Override
        public void onResult(Bitmap result) {
            // Passes the loaded or fallback bitmap, together with the page fields saved in the
            // background step, to sendWebpage.
            sendWebpage(result, webpageUrl, title, description);
        }
    }

    private static void sendWebpage(Bitmap imageBitmap, String webpageUrl, String title, String description) {
        // Scales the bitmap under 32*1024 PNG bytes. The scaled bitmap is then recycled by
        // toPngBytes when thumbData is built.
        Bitmap newBitmap = scaleBitmapToLimit(imageBitmap, 32*1024);

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;

        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = title;
        message.description = description;
        message.thumbData = toPngBytes(newBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Webpage shares always go to the chat scene, since shareWebpage takes no toTimeline flag.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        if (ActivityUtils.isActivityAlive(ManagerHolder.getActivity())) {
            createWxApi(ManagerHolder.getActivity()).sendReq(req);
        }
    }

    private static IWXAPI createWxApi(Context context) {
        String[] appIds = getWxAppIds(context);

        // The API is created with the resolved app id, but registerApp receives the first entry of
        // ActivityUtils.getWxAppKeys.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appIds[0], true);
        api.registerApp(ActivityUtils.getWxAppKeys(context)[0]);

        return api;
    }

    private static String[] getWxAppIds(Context context) {
        // Starts from the build-time id and secret, and each is replaced separately by a non-empty
        // saved pref. For example, a saved key_wx_app_id with no saved secret yields the saved id
        // with the build secret.
        String[] appIds = new String[] {BuildConfigValues.wxAppId, BuildConfigValues.wxSecret};

        String lastAppId = (String)PrefsHelper.loadPref(context, "key_wx_app_id", "");
        String lastAppSecret = (String)PrefsHelper.loadPref(context, "key_wx_app_secret", "");

        if (!TextUtils.isEmpty(lastAppId)) {
            appIds[0] = lastAppId;
        }
        if (!TextUtils.isEmpty(lastAppSecret)) {
            appIds[1] = lastAppSecret;
        }

        // The chosen id is written to key_wx_response_app_id on every call, so that pref always
        // holds the id used by the last created API.
        PrefsHelper.savePref(context, "key_wx_response_app_id", appIds[0]);

        return appIds;
    }

    // 按PNG编码后的大小逐步缩小图片，直到不超过limit字节
    private static Bitmap scaleBitmapToLimit(Bitmap bitmap, int limit) {
        // Starts from a same-size scaled copy. Each pass encodes to PNG and, while the byte count
        // exceeds limit, divides both sides by sqrt(bytes/limit)+0.1. For example, 131072 bytes
        // against a limit of 32768 gives a scale of 2.1, turning a 1000x800 bitmap into 476x380.
        // The +0.1 keeps scale above 1.1, so every pass shrinks the bitmap.
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        byte[] data = null;
        while ((data = toPngBytes(newBitmap, false)).length > limit) {
            float scale = (float) Math.sqrt(1.0 * data.length / limit) + 0.1F;
            if (scale > 0) {
                newBitmap = Bitmap.createScaledBitmap(newBitmap,
                        (int) (newBitmap.getWidth() / (scale)), (int) (newBitmap.getHeight() / scale), true);
            }
        }

        return newBitmap;
    }

    private static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The quality value 100 is ignored because PNG is lossless. When recycle is true, the
        // bitmap is recycled right after encoding and must not be drawn or encoded again.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        if (recycle) {
            bitmap.recycle();
        }

        byte[] bitmapBytes = bytes.toByteArray();
        try {
            bytes.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return bitmapBytes;
    }

    /**
     * Reports whether AppUtils finds com.tencent.mm installed, and shows the toast itself when it
     * is absent.
     */
    public static boolean isWxInstalled(Context context) {
        if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            ToastUtils.show("没有找到微信或者微信版本过低！");
            return false;
        }

        return true;
    }
}
