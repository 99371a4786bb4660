/*
 * Sends share requests to QQ, QZone, WeChat and Weibo through their SDKs, or through the system
 * share sheet for WeChat. The entry points share, shareImage and shareWithCover check the context
 * and the target app, record the channel and model, then call one per-platform method. When a page
 * share needs a cover bitmap and none is given, that method starts CoverImageTask, which loads the
 * cover in the background and then calls the same method again with the bitmap, so the actual send
 * happens on the second call. The fields shareChannel, shareModel, coverImageUrl, shareToCircle
 * and coverFirst carry this state across the asynchronous step.
 */
package com.lanmerio.veltezo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.ypcommonui.base.BaseActivity;
import com.lanmerio.veltezo.view.activity.share.newShare.AbstractShareActivity;
import com.lanmerio.ypbasemodule.task.BaseAsyncTask;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.ImageFileUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.SharePlatform;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.config.StoragePaths;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class ShareManager {
    private static final String TAG = ShareManager.class.getSimpleName();

    /**
     * The constructor sets only one of wxApi, tencentApi and weiboApi, according to the SDK object
     * passed; the others stay null, so each instance serves only the channels whose handle it
     * received.
     */
    private IWXAPI wxApi;
    private Tencent tencentApi;
    private IWeiboShareAPI weiboApi;
    /**
     * Held softly so this manager does not keep the screen alive; the entry points return early
     * when get() yields null.
     */
    private SoftReference<Context> contextRef;
    /**
     * Set to true by shareWithCover so that CoverImageTask routes WeChat results to shareViaSystem
     * instead of shareToWeChat; no method here sets it back to false, so it stays true for the
     * rest of this instance's life.
     */
    private boolean coverFirst = false;
    private AbstractShareActivity.ShareUiListener shareCallback;
    /**
     * Channel of the latest entry-point call; CoverImageTask switches on it after loading, so it
     * must be set before the task starts.
     */
    private SharePlatform shareChannel;

    // 是否分享到朋友圈
    private boolean shareToCircle;
    /**
     * The model and the cover URL are kept in fields because CoverImageTask reads them when its
     * load and its callback run.
     */
    private ShareModel shareModel;
    private String coverImageUrl;

    /**
     * 构造
     *
     * @param context
     */
    public ShareManager(Context context, Object obj) {
        contextRef = new SoftReference<>(context);

        // Only the first matching type is kept; any other object leaves all three SDK handles
        // null.
        if (obj instanceof Tencent) {
            this.tencentApi = (Tencent) obj;
        } else if (obj instanceof IWXAPI) {
            this.wxApi = (IWXAPI) obj;
        } else if (obj instanceof IWeiboShareAPI) {
            this.weiboApi = (IWeiboShareAPI) obj;
        }
    }

    /**
     * 设置分享回调
     *
     * @param callback
     */
    public void setShareCallback(AbstractShareActivity.ShareUiListener callback) {
        this.shareCallback = callback;
    }

    /**
     * 分享入口
     *
     * @param shareModel
     */
    public void share(SharePlatform channel, ShareModel shareModel) {
        // A null model or a cleared context ends the call with only a debug log, leaving the
        // previous channel and model in place.
        if (shareModel == null) {
            AppLogger.debug(TAG, "doShare mode == null");
            return;
        }

        Context context = contextRef.get();
        if (context == null) {
            AppLogger.debug(TAG, "context == null");
            return;
        }

        // Stored before dispatch because the WeChat and Weibo paths may finish in CoverImageTask,
        // which reads these fields.
        this.shareChannel = channel;
        this.shareModel = shareModel;

        switch (channel) {
            case QQ_FRIEND:
                // The install checks show their own toast and return false, so a missing app ends
                // the call here without further feedback.
                if (isQQInstalled(context)) {
                    shareToQQ(context, shareModel);
                }
                break;

            case WX_FRIEND:
                if (isWeChatInstalled(context)) {
                    // Passing a null bitmap makes shareToWeChat load the cover first and send from
                    // the task's callback.
                    shareToWeChat(shareModel, null, false);
                }
                break;

            case WX_CIRCLE:
                if (isWeChatInstalled(context)) {
                    shareToWeChat(shareModel, null, true);
                }
                break;

            case QQ_ZONE:
                if (isQQInstalled(context)) {
                    shareToQZone(context, shareModel);
                }
                break;

            case SINA_WEB:
                // Weibo is not checked for installation here, unlike in shareImage; with a null
                // bitmap shareToWeibo always starts the cover load on this path.
                shareToWeibo(context, shareModel, null);
                break;

            default:
                break;
        }
    }

    /**
     * 分享图片
     *
     * @param imagePath
     */
    public void shareImage(SharePlatform channel, String imagePath) {
        // An empty or null path returns before any state changes.
        if (TextUtils.isEmpty(imagePath)) {
            AppLogger.debug(TAG, "imagePath == null");
            return;
        }

        Context context = contextRef.get();
        if (context == null) {
            AppLogger.debug(TAG, "context == null");
            return;
        }

        // Only the channel is recorded; shareModel keeps whatever an earlier page share left,
        // since image shares send no page data and start no cover task.
        this.shareChannel = channel;

        switch (channel) {
            case QQ_FRIEND:
                if (isQQInstalled(context)) {
                    shareImageToQQ(context, imagePath);
                }
                break;

            case WX_FRIEND:
                if (isWeChatInstalled(context)) {
                    // BitmapFactory.decodeFile returns null when the file can't be decoded, and
                    // shareImageToWeChat then sends nothing; the empty string becomes both title
                    // and description.
                    shareImageToWeChat(BitmapFactory.decodeFile(imagePath), false, "");
                }
                break;

            case WX_CIRCLE:
                if (isWeChatInstalled(context)) {
                    shareImageToWeChat(BitmapFactory.decodeFile(imagePath), true, "");
                }
                break;

            case QQ_ZONE:
                if (isQQInstalled(context)) {
                    shareImageToQZone(context, imagePath);
                }
                break;

            case SINA_WEB:
                // Weibo is gated by a package check that shows no toast, unlike the QQ and WeChat
                // checks.
                if (ActivityUtils.isPackageInstalled(context, "com.sina.weibo")) {
                    shareImageToWeibo(context, BitmapFactory.decodeFile(imagePath));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 通过系统分享到微信
     *
     * @param channel
     * @param shareModel
     */
    public void shareWithCover(SharePlatform channel, ShareModel shareModel) {
        if (shareModel == null) {
            AppLogger.debug(TAG, "doShare mode == null");
            return;
        }

        Context context = contextRef.get();
        if (context == null) {
            AppLogger.debug(TAG, "context == null");
            return;
        }

        // Set before the switch so that the cover task, once loaded, calls shareViaSystem rather
        // than shareToWeChat; channels other than the two WeChat ones reach default and send
        // nothing, though the flag is already set.
        coverFirst = true;
        this.shareChannel = channel;
        this.shareModel = shareModel;

        switch (channel) {
            case WX_FRIEND:
                if (isWeChatInstalled(context)) {
                    shareViaSystem(context, shareModel, null, false);
                }
                break;

            case WX_CIRCLE:
                if (isWeChatInstalled(context)) {
                    shareViaSystem(context, shareModel, null, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 系统微信分享故事
     *
     * @param shareModel
     * @param cover
     * @param shareToCircle true:对朋友圈分享，false：对好友分享
     */
    public void shareViaSystem(Context context, ShareModel shareModel, Bitmap cover, boolean shareToCircle) {

        // Saved for CoverImageTask: a null cover starts the load, and the task calls back here
        // with the bitmap, which then takes the else branch.
        coverImageUrl = shareModel.getCoverImageUrl();
        this.shareToCircle = shareToCircle;

        if (cover == null) {
            new CoverImageTask().executeTask();
        } else {
            // The same temp folder and file name are passed on every call.
            String coverPath = ImageFileUtils.saveBitmap(StoragePaths.TEMP_DIR, "sys_share.jpg", cover);
            if (!shareToCircle) {
                // For friends, a model without a share URL sends the cover image alone; with a URL
                // it sends only text, the title and URL on separate lines, and the cover is not
                // attached.
                if (TextUtils.isEmpty(shareModel.getShareUrl())) {
                    ActivityUtils.shareImageBySystem(context, 2, coverPath, "");
                } else {
                    ActivityUtils.shareTextBySystem(context, 2, shareModel.getTitle() + "\n" + shareModel.getShareUrl());
                }
            } else {
                // For the circle the cover image is always sent, with the title and URL as its
                // text.
                ActivityUtils.shareImageBySystem(context, 3, coverPath,
                        shareModel.getTitle() + "\n" + shareModel.getShareUrl());
            }
        }
    }

    /**
     * 微信是否安装
     *
     * @param context
     * @return
     */
    public static boolean isWeChatInstalled(Context context) {
        // Shows a toast as a side effect when the check fails, so callers need not report the
        // missing app themselves.
        boolean result = true;
        if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            ToastUtils.show("没有找到微信或者微信版本过低！");
            result = false;
        }
        return result;
    }

    /**
     * QQ是否安装
     *
     * @param context
     * @return
     */
    public static boolean isQQInstalled(Context context) {
        // Same pattern as isWeChatInstalled, checked against the QQ package name.
        boolean result = true;
        if (!AppUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
            ToastUtils.show("没有找到QQ或者QQ版本过低！");
            result = false;
        }
        return result;
    }

    /**
     * QQ分享
     *
     * @param shareModel
     */
    public void shareToQQ(Context activity, ShareModel shareModel) {
        // Builds the bundle that tencentApi.shareToQQ reads; the context must be a BaseActivity
        // because of the cast below, and shareCallback receives the SDK result.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareModel.getTitle());
        params.putString("summary", shareModel.getDesc());
        params.putString("targetUrl", shareModel.getShareUrl());
        params.putString("imageUrl", shareModel.getCoverImageUrl());
        // The app name sent is the registry's name with the literal 返回 prefix, unlike
        // shareImageToQQ, which uses the bare name.
        params.putString("appName", "返回" + ManagerHolder.getRegistry().getAppName());
        tencentApi.shareToQQ((BaseActivity) activity, params, shareCallback);
    }

    /**
     * Sends a local file path instead of a remote image URL, with a different req_type; the same
     * BaseActivity cast and callback apply.
     */
    public void shareImageToQQ(Context context, String path) {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", path);
        params.putString("appName", ManagerHolder.getRegistry().getAppName());
        params.putInt("req_type", 5);
        tencentApi.shareToQQ((BaseActivity) context, params, shareCallback);
    }

    /**
     * 微信分享
     *
     * @param shareModel
     * @param weixinBmp
     */
    public void shareToWeChat(ShareModel shareModel,
                              Bitmap weixinBmp, boolean shareToCircle) {

        // When shareModel is null the stored coverImageUrl keeps its earlier value.
        if (shareModel != null) {
            coverImageUrl = shareModel.getCoverImageUrl();
        }

        this.shareToCircle = shareToCircle;

        // A null bitmap defers the send: CoverImageTask loads the cover and calls back with a
        // bitmap, taking the branch below.
        if (weixinBmp == null) {
            new CoverImageTask().executeTask();
        } else {

            AppLogger.debug(TAG, "来了");

            // These two logs encode the bitmap to PNG only to print its size; the flag false keeps
            // weixinBmp usable for compressBitmap.
            AppLogger.info("wechat", "before bmpToByteArray length:" + bitmapToBytes(weixinBmp, false).length);

            // Shrinks the cover until its PNG encoding is at most 32768 bytes (1024 * 32) for use
            // as the message thumbnail.
            Bitmap thumb = compressBitmap(weixinBmp, 1024 * 32); // 压缩
            AppLogger.info("wechat", "after bmpToByteArray length:" + bitmapToBytes(thumb, false).length);

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareModel.getShareUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareModel.getTitle();
            msg.description = shareModel.getDesc();


            // Encoding with recycle true frees the thumbnail as soon as its bytes are taken, so
            // thumb must not be used afterwards.
            msg.thumbData = bitmapToBytes(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // shareToCircle picks the timeline scene; otherwise the chat session scene is used.
            req.scene = shareToCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        }
    }

    /**
     * 微信分享图片
     *
     * @param weixinBmp
     */
    public void shareImageToWeChat(Bitmap weixinBmp, boolean shareToCircle, String desc) {
        // A null bitmap, such as one from a failed decode in shareImage, sends nothing and gives
        // no feedback.
        if (weixinBmp != null) {
            Bitmap thumb = compressBitmap(weixinBmp, 1024 * 32); // 压缩
            // The full bitmap is the shared image and the compressed copy becomes the thumbnail;
            // if thumb is null the full bitmap is encoded as the thumbnail instead.
            WXImageObject imageObject = new WXImageObject(weixinBmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            msg.title = desc;
            msg.description = desc;
            msg.thumbData = bitmapToBytes(thumb != null ? thumb : weixinBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = shareToCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        }
    }

    /**
     * 分享到QZone
     *
     * @param shareModel
     */
    public void shareToQZone(Context activity, ShareModel shareModel) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareModel.getTitle());
        params.putString("summary", shareModel.getDesc());
        params.putString("targetUrl", shareModel.getShareUrl());
        // QZone takes its image as a list of URLs, so the single cover URL is wrapped in a
        // one-element list.
        ArrayList<String> imageArrayList = new ArrayList<>();
        imageArrayList.add(shareModel.getCoverImageUrl());
        params.putStringArrayList("imageUrl", imageArrayList);
        tencentApi.shareToQzone((BaseActivity) activity, params, shareCallback);
    }

    /**
     * Like shareImageToQQ but with an extra cflag entry; it also goes through
     * tencentApi.shareToQQ.
     */
    public void shareImageToQZone(Context context, String path) {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", path);

        params.putString("appName", ManagerHolder.getRegistry().getAppName());
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        tencentApi.shareToQQ((BaseActivity) context, params, shareCallback);
    }

    /**
     * 分享到weibo
     *
     * @param shareModel
     */
    public void shareToWeibo(Context activity, ShareModel shareModel, Bitmap cover) {
        // Same two-pass pattern as shareToWeChat: a null cover starts CoverImageTask, which calls
        // back here with the loaded bitmap.
        coverImageUrl = shareModel.getCoverImageUrl();
        if (cover == null) {
            new CoverImageTask().executeTask();
        } else {
            // 1. 初始化微博的分享消息

            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

            TextObject textObject = new TextObject();
            // Title and share URL are joined with no separator between them.
            textObject.text = shareModel.getTitle() + shareModel.getShareUrl();
            weiboMessage.textObject = textObject;

            ImageObject imageObject = new ImageObject();
            // The thumbnail of at most 32768 bytes goes beside the full cover in one ImageObject.
            Bitmap thumb = compressBitmap(cover, 1024 * 32); // 压缩

            imageObject.setThumbImage(thumb);
            imageObject.setImageObject(cover);

            weiboMessage.imageObject = imageObject;

            cover.recycle();
            thumb.recycle();

            // 2. 初始化从第三方到微博的消息请求
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;

            AuthInfo authInfo = new AuthInfo(activity.getApplicationContext(), "YOUR_WEIBO_APP_KEY",
                    "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

            // A previously saved token is sent if one exists; otherwise an empty string goes to
            // the SDK.
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity.getApplicationContext());
            String token = "";
            if (accessToken != null) {
                AppLogger.debug(TAG, "accessToken != null");
                token = accessToken.getToken();
            }
            weiboApi.sendRequest((BaseActivity) activity, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException arg0) {
                    AppLogger.debug(TAG, "onWeiboException");
                }

                @Override
                public void onComplete(Bundle bundle) {
                    // A completed authorization stores the returned token, so the next share picks
                    // it up through AccessTokenKeeper.readAccessToken.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    AccessTokenKeeper.writeAccessToken(activity.getApplicationContext(), newToken);
                    AppLogger.debug(TAG, "onAuthorizeComplete");
                }

                @Override
                public void onCancel() {
                    AppLogger.debug(TAG, "weibo onCancel");
                }
            });
        }
    }

    /**
     * Repeatedly downscales until the PNG encoding is no larger than size bytes, keeping the
     * aspect ratio. Each pass divides both sides by the square root of the byte ratio plus 0.1,
     * assuming encoded size follows pixel count; for example 131072 bytes against 32768 gives
     * sqrt(4) + 0.1 = 2.1, turning 1000x800 into 476x380. The extra 0.1 keeps each pass shrinking
     * even when the ratio is just above 1.
     */
    public Bitmap compressBitmap(Bitmap image, int size) {
        int w = image.getWidth();
        int h = image.getHeight();

        // The input bitmap is not recycled here or in the loop, so callers still own it.
        image = Bitmap.createScaledBitmap(image, w, h, true);


        // Each check re-encodes the whole bitmap to PNG, and the ratio below encodes it again.
        while (bitmapToBytes(image, false).length > size) {

            float scaleSize = (float) Math.sqrt(bitmapToBytes(image, false).length * 1.0 / size)
                    + 0.1f;

            if (scaleSize > 0) {
                w = (int) (image.getWidth() / scaleSize);
                h = (int) (image.getHeight() / scaleSize);
                image = Bitmap.createScaledBitmap(image, w, h, true);
            }
        }

        return image;
    }

    /**
     * 分享图片到微博
     *
     * @param context
     * @param bitmap
     */
    public void shareImageToWeibo(Context context, Bitmap bitmap) {
        // Same request as shareToWeibo but with an image only and no text object; a null bitmap,
        // such as one from a failed decode, sends nothing.
        if (bitmap != null) {
            // 1. 初始化微博的分享消息
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            Bitmap thumb = compressBitmap(bitmap, 1024 * 32); // 压缩
            ImageObject imageObject = new ImageObject();
            imageObject.setThumbImage(thumb);
            imageObject.setImageObject(bitmap);
            weiboMessage.imageObject = imageObject;

            bitmap.recycle();
            thumb.recycle();
            // 2. 初始化从第三方到微博的消息请求
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;

            AuthInfo authInfo = new AuthInfo(context.getApplicationContext(), "YOUR_WEIBO_APP_KEY",
                    "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context.getApplicationContext());
            String token = "";
            if (accessToken != null) {
                AppLogger.debug(TAG, "accessToken != null");
                token = accessToken.getToken();
            }
            // Auth handling matches shareToWeibo: a completed authorization saves the returned
            // token for later shares.
            weiboApi.sendRequest((BaseActivity) context, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException arg0) {
                    AppLogger.debug(TAG, "onWeiboException");
                }

                @Override
                public void onComplete(Bundle bundle) {
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    AccessTokenKeeper.writeAccessToken(context.getApplicationContext(), newToken);
                    AppLogger.debug(TAG, "onAuthorizeComplete");
                }

                @Override
                public void onCancel() {
                    AppLogger.debug(TAG, "weibo onCancel");
                }
            });
        }
    }

    /**
     * 将bmp转化为byte
     *
     * @param bitmap
     * @return
     */
    public byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        // Encodes as PNG, which is lossless, so the quality value 100 has no effect; with recycle
        // true the bitmap is freed after encoding and the caller must not use it again.
        ByteArrayOutputStream output;
        output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

        // The encoded bytes are already in output at this point, so recycling does not affect the
        // returned array.
        if (recycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so the catch only logs.
        try {
            output.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    // 获取封面图片
    class CoverImageTask extends BaseAsyncTask<Void, Integer, Bitmap> {

        /**
         * Loads coverImageUrl at 300 by 300 in the background; a thrown exception or a null result
         * falls back to the bundled R.mipmap.ic_qdp image, so a failed load still yields that
         * image.
         */
        @Override
        public Bitmap doInBackground(Void... params) {
            AppLogger.debug(TAG, "doInBackground");
            Context context = contextRef.get();
            Bitmap resultBmp = null;
            try {
                Bitmap bitmap = ImageLoader2.loadBitmap(context, coverImageUrl, 300, 300);
                resultBmp = bitmap;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (resultBmp == null) {
                    resultBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_qdp);
                }
            }
            return resultBmp;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // Routes the bitmap back to the method that started the load, chosen by shareChannel
            // and, for WeChat, by coverFirst; a non-null bitmap makes that method send instead of
            // starting another task.
            switch (shareChannel) {
                case WX_FRIEND:
                case WX_CIRCLE:

                    if (coverFirst) {
                        // contextRef is read again here, after the load, rather than captured when
                        // the task started.
                        shareViaSystem(contextRef.get(), shareModel, result, shareToCircle);
                    } else {
                        shareToWeChat(shareModel, result, shareToCircle);
                    }
                    break;
                case SINA_WEB:
                    shareToWeibo(contextRef.get(), shareModel, result);
                    break;
                default:
                    break;
            }
        }
    }
}
