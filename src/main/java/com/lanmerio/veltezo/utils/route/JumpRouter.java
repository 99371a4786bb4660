/*
 * Turns a route link into a screen. create parses the JSON parameter into the params class chosen
 * for the route's path, and each to… method then opens one target through an ARouter path,
 * DetailLauncher or an explicit Intent. A method that needs params first checks that they are of
 * its own class and carry the needed id or URL, and otherwise does nothing. toChooseLocalVideo,
 * toSetting and toHome open their screen without params.
 */
package com.lanmerio.veltezo.utils.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.model.params.BaseParamsMode;
import com.lanmerio.veltezo.model.params.JumpDetail;
import com.lanmerio.veltezo.model.params.JumpHome;
import com.lanmerio.veltezo.model.params.JumpToEditVideo;
import com.lanmerio.veltezo.model.params.JumpWeb;
import com.lanmerio.ypbasemodule.helper.DetailLauncher;
import com.lanmerio.ypbasemodule.helper.JsonUtils;

/**
 * 路由链接的跳转：query 里的 parameter 是 JSON，按路径对应的参数类解析后打开目标页面
 */
public class JumpRouter {

    private final BaseParamsMode params;

    private JumpRouter(BaseParamsMode params) {
        this.params = params;
    }

    /**
     * parameter 为空或解析失败时参数为 null，目标页面按默认打开
     */
    public static JumpRouter create(Class<? extends BaseParamsMode> jumpToClass, String parameter) {
        BaseParamsMode params = null;
        // A null class or an empty parameter leaves params null, and every instanceof check below
        // then rejects it.
        if (jumpToClass != null && !TextUtils.isEmpty(parameter)) {
            params = JsonUtils.fromJson(parameter, jumpToClass);
        }
        return new JumpRouter(params);
    }

    public void toChooseLocalVideo(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.lanmerio.veltezo.view.activity.ChooseVideoActivity");
        // resolveActivity gives null when no activity with that class name is installed, so
        // startActivity is skipped instead of throwing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public void toSetting(Activity activity) {
        ARouter.getInstance().build("/activity/user_info").navigation(activity);
    }

    public void toDetail(Activity activity) {
        if (params instanceof JumpDetail && !TextUtils.isEmpty(((JumpDetail) params).getFileId())) {
            DetailLauncher.launch(activity, ((JumpDetail) params).getFileId(), true, "route");
        }
    }

    public void toEditVideo(Activity activity) {
        // The file id travels under key_video_file_id, and only when it is non-empty.
        if (params instanceof JumpToEditVideo && !TextUtils.isEmpty(((JumpToEditVideo) params).getFileId())) {
            ARouter.getInstance().build("/activity/editagain")
                    .withString("key_video_file_id", ((JumpToEditVideo) params).getFileId())
                    .navigation(activity);
        }
    }

    public void toWeb(Activity activity) {
        // The title is passed even when it is null; only the URL is required.
        if (params instanceof JumpWeb && !TextUtils.isEmpty(((JumpWeb) params).getUrl())) {
            ARouter.getInstance().build("/activity/webview")
                    .withString("field_url", ((JumpWeb) params).getUrl())
                    .withString("field_title", ((JumpWeb) params).getTitle())
                    .navigation(activity);
        }
    }

    public void toHome(Context context) {
        // Example: a JumpHome with tab 2 opens the main screen on tab 2. Any other params, or
        // none, give tab 1.
        ARouter.getInstance().build("/activity/main")
                .withInt("field_target_tab", params instanceof JumpHome ? ((JumpHome) params).getTab() : 1)
                .navigation(context);
    }
}
