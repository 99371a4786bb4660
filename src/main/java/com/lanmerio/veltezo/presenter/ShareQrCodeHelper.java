/*
 * Shares the image file at imagePath, either through a platform SDK picked by the model's channel
 * number or through the system share path, depending on the model's type string. A caller builds
 * the helper with a context, a model and a path, and then calls share. The context is held through
 * a SoftReference, so getContext can return null once that reference has been cleared.
 */
package com.lanmerio.veltezo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.lanmerio.veltezo.util.ShareManager;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.SharePlatform;
import com.lanmerio.ypcommondefinemodule.model.ShareQrCodeModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ShareQrCodeHelper {

    private ShareQrCodeModel model;
    private String imagePath;
    private SoftReference<Context> contextRef;
    private IWXAPI wxApi;
    private Tencent tencentApi;


    public ShareQrCodeHelper(Context context,ShareQrCodeModel model, String imagePath) {
        this.model = model;
        this.imagePath = imagePath;
        this.contextRef = new SoftReference<>(context);
    }

    public void share() {
        // A null model or an empty type does nothing, and any type other than "sdk" or "sys" is
        // ignored as well.
        if (model == null || TextUtils.isEmpty(model.getType())) {
            return;
        }

        if ("sdk".equals(model.getType())) {
            shareBySdk();
        } else if ("sys".equals(model.getType())) {
            shareBySystem();
        }

    }


    private void shareBySdk() {

        // The fast-click check is keyed by channel, so rapid repeat taps on the same channel are
        // dropped.
        if (ClickUtils.isFastClickById(model.getChannel())) {
            return;
        }

        // Channels 1 and 2 share through a new IWXAPI, channels 3 and 4 through a new Tencent
        // instance, and channel 5 routes to the weibo share activity with the image path; any
        // other value does nothing. A fresh ShareManager is built on every call.
        switch (model.getChannel()) {
            case 1:
                new ShareManager(getContext(), createWxApi(getContext())).shareImage(SharePlatform.WX_FRIEND, imagePath);
                break;
            case 2:
                new ShareManager(getContext(), createWxApi(getContext())).shareImage(SharePlatform.WX_CIRCLE, imagePath);
                break;
            case 3:
                new ShareManager(getContext(), createTencent(getContext())).shareImage(SharePlatform.QQ_FRIEND,imagePath);
                break;
            case 4:
                new ShareManager(getContext(), createTencent(getContext())).shareImage(SharePlatform.QQ_ZONE,imagePath);
                break;
            case 5:
                ARouter.getInstance().build("/activity/share_for_weibo")
                        .withString("key_share_h5_type", "pic")
                        .withString("key_share_pic_cache_bitmap_path", imagePath)
                        .navigation(getContext());
                break;

            default:
                break;
        }

    }


    private void shareBySystem() {
        List<String> imgs = new ArrayList<>();
        imgs.add(imagePath);
        // Wraps the single path in a list and hands it to ActivityUtils together with the count 3
        // and the given label string.
        ActivityUtils.shareImagesBySystem(getContext(),3,imgs,"fenxiang");
    }


    private Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }


    private  Tencent createTencent(Context context){
        // The context must be non-null here, because its application context is read. The created
        // instance also replaces the tencentApi field on every call.
        tencentApi = Tencent.createInstance( "YOUR_QQ_APP_ID", context.getApplicationContext());
        return tencentApi;
    }


    private IWXAPI createWxApi(Context context) {
        // Uses the first entry of getWxAppIds for both creating and registering the API object,
        // and stores the result in wxApi on every call.
        wxApi = WXAPIFactory.createWXAPI(context, ActivityUtils.getWxAppIds(context)[0], true);
        wxApi.registerApp(ActivityUtils.getWxAppIds(context)[0]);
        return wxApi;
    }


}
