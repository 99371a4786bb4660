/*
 * Activity without a layout that turns an incoming `Uri` into a navigation step. `initData` reads
 * the Uri's path and its "parameter" query value. `route` matches the path against fixed strings
 * and hands the parameter to a `JumpRouter` built for the matching params class. The activity then
 * finishes itself. A path that matches no case is only logged before finishing.
 */
package com.lanmerio.veltezo.utils.route;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.lanmerio.veltezo.model.params.BaseParamsMode;
import com.lanmerio.veltezo.model.params.JumpDetail;
import com.lanmerio.veltezo.model.params.JumpHome;
import com.lanmerio.veltezo.model.params.JumpSetting;
import com.lanmerio.veltezo.model.params.JumpToEditVideo;
import com.lanmerio.veltezo.model.params.JumpWeb;
import com.lanmerio.ypbasemodule.push.LogUtils;
import com.lanmerio.veltezo.view.activity.BaseActivity;

public class RouteActivity extends BaseActivity {

    private final String tag = RouteActivity.class.getSimpleName();
    private final String defaultPath = "home";
    private String path = "";
    private String parameter;
    private Uri intentUri;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {
        super.initData();

        intentUri = getIntent().getData();

        if (intentUri != null) {
            // `parameter` stays null when the Uri has no "parameter" query, and that null is
            // passed on to whichever `JumpRouter` is created.
            parameter = intentUri.getQueryParameter("parameter");
        }

        // With no Uri the path is "home". Otherwise it is the Uri's path part: for a Uri with path
        // "/detail" and query "parameter=abc", path is "/detail" and parameter is "abc".
        path = intentUri == null ? defaultPath : intentUri.getPath();

        route(path);
    }

    private void route(String path) {
        LogUtils.log(tag, path);
        switch (path) {

            case "/chooselocalvideo":
                localVideoRouter().toChooseLocalVideo(this);
                break;
            case "/member_modify":
                routerFor(JumpSetting.class).toSetting(this);
                break;
            case "/detail":
                routerFor(JumpDetail.class).toDetail(this);
                break;
            case "/videoedit":
                routerFor(JumpToEditVideo.class).toEditVideo(this);
                break;
            case "/web":
                routerFor(JumpWeb.class).toWeb(this);
                break;
            case "/shoot":

                break;
            case "/home":
                routerFor(JumpHome.class).toHome((Context) this);
                break;
        }

        // `finish` runs after the switch whatever the path was, so this activity removes itself
        // once the route has been dispatched.
        finish();
    }

    /**
     * The local-video route builds its router with no params class, only the raw parameter.
     */
    private JumpRouter localVideoRouter() {
        return JumpRouter.create(null, parameter);
    }

    private JumpRouter routerFor(@NonNull Class<? extends BaseParamsMode> jumpToClass) {

        return JumpRouter.create(jumpToClass, parameter);
    }
}
