package com.lanmerio.ypbasemodule.push;

import android.app.Activity;
import android.os.Bundle;

import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;

/**
 * 点击推送后打开主页面, 主页面再按推送内容跳转 (PushJumpHelper)
 */
public class PushPageNavigator {

    public static void navigate(Activity activity, Bundle bundle, PushExtraModel model) {
        if (activity == null) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (model != null && !bundle.containsKey("field_target_jpush_model")) {
            bundle.putParcelable("field_target_jpush_model", model);
        }
        NetworkUtils.startMainActivity(activity, bundle);
    }
}
