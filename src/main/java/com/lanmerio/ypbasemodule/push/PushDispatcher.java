package com.lanmerio.ypbasemodule.push;

import android.content.Context;
import android.os.Bundle;

import com.lanmerio.ypbasemodule.helper.JsonUtils;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

/**
 * 推送消息交给 AppManager 处理 (前台弹窗或通知栏)
 */
public class PushDispatcher {

    /**
     * @param custom   the push's custom json (PushExtraModel)
     * @param platform 1 Umeng, 2 Xiaomi, 3 Huawei
     */
    public static void dispatch(Context context, String custom, Bundle extras, int platform) {
        PushExtraModel model = JsonUtils.fromJson(custom, PushExtraModel.class);
        if (ManagerHolder.getRegistry() == null) {
            return;
        }
        ManagerHolder.getRegistry().handlePushMessage(model, custom, (int) (System.currentTimeMillis() % 100000),
                extras, model != null ? String.valueOf(model.getDisplay_type()) : "", String.valueOf(platform));
    }
}
