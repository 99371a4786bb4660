/*
 * Handles share requests coming from web pages. handleShare records the action, JSON payload and
 * source in static fields, drops requests the click guard rejects, and routes by action. "share"
 * sends the payload as request headers to fetch share parameters, then either composes or reuses a
 * cached poster ("pic") or passes link details ("url") to the /activity/shareh5 route.
 * "shareDialog" opens /activity/shareweb with the raw payload, and "shareQrcode" signs the
 * payload, fetches QR-code data and renders it before sharing. All state is static, so target and
 * activity parsed by one request stay set for later ones unless overwritten.
 */
package com.lanmerio.veltezo.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.presenter.ShareQrCodeHelper;
import com.lanmerio.veltezo.share.ShareApi;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.BitmapSynthesizeTask;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypcommondefinemodule.model.ShareBitmapModel;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.ShareQrCodeModel;
import com.lanmerio.ypcommondefinemodule.model.ShareWebModel;
import com.lanmerio.ypbasemodule.task.QrCodeShareTask;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.params.HeaderManager;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * h5 请求分享
 */
public class WebShareHelper {

    /**
     * Last parsed share target. It starts at 0 and changes only when a "share" payload contains a
     * "target" key; it is also the key handed to the click guard.
     */
    private static int target;
    /**
     * Web activity name from the last "share" payload; it suffixes the preference keys of the
     * poster cache.
     */
    private static String activity;
    /**
     * action, jsonParams and reportSource are overwritten on every handleShare call, even one the
     * click guard then drops.
     */
    private static String action;
    private static String jsonParams;
    private static String reportSource;


    public static void handleShare(String jsAction, String data, String source) {
        action = jsAction;
        jsonParams = data;
        reportSource = source;
        // Dispatch happens only when ClickUtils.isFastClick returns false for the current target
        // and a 1500 ms window.
        if (!ClickUtils.isFastClick(target, 1500L)) {
            dispatchShare();
        }
    }

    private static void dispatchShare() {
        // Any other action does nothing.
        if ("share".equals(action)) {
            fetchShareWeb();
        } else if ("shareDialog".equals(action)) {
            openShareWebActivity();
        } else if ("shareQrcode".equals(action)) {
            shareQrCode();
        }
    }

    private static void openShareWebActivity() {
        // Only the raw JSON and a boolean that is true exactly when the source equals "yq" are
        // forwarded.
        ARouter.getInstance().build("/activity/shareweb")
                .withString("key_share_json_params", jsonParams)
                .withBoolean("key_report_share_119", "yq".equals(reportSource))
                .navigation();
    }

    private static void shareQrCode() {
        try {
            // The payload must parse as a JSON object. A parse or signing exception ends the
            // request with nothing shown, and the failure callback is empty as well.
            JSONObject reqParams = new JSONObject(jsonParams);
            // The string returned by ParamSigner.sign is what requestShareQrCode receives as its
            // header argument.
            String headerMap = ParamSigner.sign(reqParams);
            ShareApi.requestShareQrCode(headerMap, new ResponseCallback<ShareQrCodeModel>() {
                @Override
                public void onFailure(int errCode, String errorMsg) {

                }

                @Override
                public void onSuccess(ShareQrCodeModel shareModel) {
                    showQrCodeShare(shareModel);
                }
            });
        } catch (Exception ingored) {

        }
    }

    private static void fetchShareWeb() {
        // Headers start with the app token, then every payload key is added with its value as
        // text.
        HeaderManager headerManager = HeaderManager.create()
                .put("token", AppUtils.getToken(YPApp.getAppContext2()));
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString reads each value as text, so a numeric target such as 2 arrives as "2"
                // before parseTarget.
                String value = jsonObject.getString(key);
                // The "activity" and "target" keys are kept in the static fields and are still
                // sent as headers like every other key.
                if ("activity".equals(key)) {
                    activity = value;
                } else if ("target".equals(key)) {
                    target = parseTarget(value);
                }
                headerManager.put(key, value);
            }
        } catch (Exception ingored) {

        }
        // If the payload did not parse, the request still goes out with only the token, and target
        // keeps its earlier value.
        ShareApi.requestInviteShareParams(target, headerManager.build(), new ResponseCallback<ShareWebModel>() {
            @Override
            public void onFailure(int errCode, String errorMsg) {

            }

            @Override
            public void onSuccess(ShareWebModel shareWebModel) {
                // The response model is stamped with the request's target and activity, because
                // dispatchShareWeb, the install checks and the poster cache keys all read them
                // from the model.
                shareWebModel.setTarget(target);
                shareWebModel.setActivity(activity);
                dispatchShareWeb(shareWebModel);
            }
        });

    }

    private static void showQrCodeShare(final ShareQrCodeModel qrCodeModel) {
        final Activity activity = ManagerHolder.getInstance().getTopActivity();
        // Nothing is shared without a live top activity.
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        // QrCodeShareTask produces a cached image path. On success, that path and the model go to
        // ShareQrCodeHelper; on failure, a share_fail toast is shown.
        new QrCodeShareTask(activity, qrCodeModel, new QrCodeShareTask.QrCodeShareCallback() {
            @Override
            public void onSuccess(String cacheBitmapPath) {
                AppLogger.debug("WebShareUtils", "SyncShareQrCodeBitmapTask onSuccess");
                new ShareQrCodeHelper(activity, qrCodeModel, cacheBitmapPath).share();

            }

            @Override
            public void onFailed() {
                AppLogger.debug("WebShareUtils", "SyncShareQrCodeBitmapTask onFailed");
                ToastUtils.show(activity.getString(R.string.share_fail));
            }
        }).start(new Void[0]);
    }


    /**
     * Defaults to 1 for null or non-numeric text: "3" gives 3, while "abc" gives 1.
     */
    private static int parseTarget(String target) {
        int t = 1;
        try {
            t = Integer.parseInt(target);
        } catch (Exception ingored) {

        }
        return t;
    }

    private static void dispatchShareWeb(final ShareWebModel shareWebModel) {


        //H5 分享 type : url pic
        String shareType = shareWebModel.getShareType();

        // The checks run in order: share type, then live activity, then the install check for the
        // target. Any failure returns silently after at most a log line.
        if (TextUtils.isEmpty(shareType)) {
            AppLogger.debug("WebShareUtils", "shareType is empty just return");
            return;
        }
        Activity activity = ManagerHolder.getActivity();
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        // Targets 3 and 4, and targets 1 and 2, each need their own ShareManager install check to
        // pass; any other target skips both checks.
        if ((shareWebModel.getTarget() == 3 || shareWebModel.getTarget() == 4) && !ShareManager.isQQInstalled(activity)) {
            return;
        }
        if ((shareWebModel.getTarget() == 1 || shareWebModel.getTarget() == 2) && !ShareManager.isWeChatInstalled(activity)) {
            return;
        }
        // url / pic
        if (shareType.equals("pic")) {
            sharePicWithCache(shareWebModel);
        } else if (shareType.equals("url")) {
            shareUrl(shareWebModel);
        } else {
            // Any type other than "pic" or "url" is only logged.
            AppLogger.debug("WebShareUtils", "shareType not expect");
        }
    }

    private static void openShareH5Pic(String shareWay,
                                       int shareTarget,
                                       String bitmapCachePath,
                                       List<String> pics, String shareDesc) {
        Postcard postcard = ARouter.getInstance().build("/activity/shareh5")
                .withString("key_share_h5_type", "pic")
                .withString("key_share_h5_way", shareWay)
                .withInt("KEY_SHARE_H5", shareTarget)
                .withString("key_share_pic_cache_bitmap_path", bitmapCachePath);
        // The ShareBitmapModel with the picture list and description is attached only when the way
        // is "2" and the target is 2. Otherwise only the cached bitmap path travels with the
        // route.
        if (shareWay.equals("2") && shareTarget == 2) {
            ShareBitmapModel shareBitmapModel = new ShareBitmapModel(pics, shareDesc);
            postcard.withObject("key_share_pic_cache_bitmap_model", shareBitmapModel);
        }
        postcard.navigation();
    }


    //分享图文
    private static void sharePicWithCache(ShareWebModel shareWebModel) {
        final String shareWay = shareWebModel.getShareWay();
        final int target = shareWebModel.getTarget();
        // Two preferences per web activity hold the poster hash and the poster path. Each key is a
        // fixed prefix joined to the activity name, so activity "spring" reads
        // "key_share_pic_cache_bitmap_hashspring".
        final String activitySaved = (String) PrefsHelper.loadPref(YPApp.getAppContext2(),
                "key_share_pic_cache_bitmap_hash" + shareWebModel.getActivity(), "");

        final String cachePath = (String) PrefsHelper.loadPref(YPApp.getAppContext2(),
                "key_share_pic_cache_bitmap" + shareWebModel.getActivity(), "");

        // A stored hash equal to the model's hash means this poster was already composed, so the
        // saved path is reused without rebuilding.
        if (activitySaved.equals(shareWebModel.getHash())) {
            // 直接使用缓存的图片路径
            openShareH5Pic(shareWay, target, cachePath, shareWebModel.getSharePics(), shareWebModel.getShareDesc());
        } else {
            //需要合成海报，保存在本地路径。
            Activity activity = ManagerHolder.getActivity();
            // Composing a poster needs a live activity; without one, nothing is shared.
            if (!ActivityUtils.isAlive(activity)) {
                return;
            }
            new BitmapSynthesizeTask(activity, shareWebModel, new BitmapSynthesizeTask.SynthesizeCallback() {
                @Override
                public void onSuccess(String cacheBitmapPath) {
                    AppLogger.debug("WebShareUtils", "synthetiseShareBitmapTask onSuccess");

                    // Hash and path are saved before navigating, so the next request with the same
                    // activity and hash takes the cached branch above.
                    PrefsHelper.savePref(YPApp.getAppContext2(), "key_share_pic_cache_bitmap_hash" + shareWebModel.getActivity(),
                            shareWebModel.getHash());
                    PrefsHelper.savePref(YPApp.getAppContext2(), "key_share_pic_cache_bitmap" + shareWebModel.getActivity(),
                            cacheBitmapPath);

                    openShareH5Pic(shareWay, target, cacheBitmapPath, shareWebModel.getSharePics(), shareWebModel.getShareDesc());

                }

                @Override
                public void onFailed() {
                    // A failed composition is only logged; no toast is shown and nothing is
                    // shared.
                    AppLogger.debug("WebShareUtils", "synthetiseShareBitmapTask onFailed");
                }
            }).start(new Void[0]);
        }
    }

    //分享链接
    private static void shareUrl(ShareWebModel shareWebModel) {

        Postcard postcard = ARouter.getInstance().build("/activity/shareh5");
        final String shareWay = shareWebModel.getShareWay();
        final int target = shareWebModel.getTarget();

        // Title, description, icon and link come from the response; the remaining constructor
        // arguments are empty strings.
        ShareModel shareModel = new ShareModel("",
                shareWebModel.getTitle(),
                shareWebModel.getDesc(),
                shareWebModel.getIcon(),
                shareWebModel.getShareUrl(),
                "",
                ""
        );
        postcard.withString("key_share_h5_type", "url");
        postcard.withString("key_share_h5_way", shareWay);
        // Unlike the pic route, the url route carries the activity name and the ShareModel as a
        // Serializable extra.
        postcard.withString("key_share_activity", shareWebModel.getActivity());
        postcard.withSerializable("key_share", shareModel);
        postcard.withInt("KEY_SHARE_H5", target);
        postcard.navigation();
    }

}
