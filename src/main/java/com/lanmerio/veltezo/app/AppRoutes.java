/*
 * Builds ARouter's route table by hand from the ROUTES pairs of path and class name. register()
 * loads each class by name, takes its group from the path, marks it as a provider or an activity,
 * and collects the RouteMeta entries per group. Provider interfaces are also written into
 * ARouter's providers index through reflection. The groups are handed to LogisticsCenter only
 * after every route has been processed, so a failure partway through registers none of them beyond
 * ARouter's own group.
 */
package com.lanmerio.veltezo.app;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 路由表：ARouter 按 dex 扫描生成的路由表在这里由应用自己登记，须在 ARouter.init 之前调用，
 * 这样 init 时就能找到 ARouter 自带的拦截器服务。类还不在包里的路径跳过不登记。
 */
public class AppRoutes {

    /**
     * Each row is {path, class name}. A path must start with '/' and contain a second '/', since
     * the group is the text between the two. Several paths may name the same class, as the two
     * draft paths do; each path gets its own RouteMeta.
     */
    private static final String[][] ROUTES = {
            {"/activity/start", "com.lanmerio.veltezo.view.activity.StartActivity"},
            {"/activity/main", "com.lanmerio.veltezo.main.activity.MainActivityEx"},
            {"/activity/first_start", "com.lanmerio.veltezo.view.activity.FirstStartActivity"},
            {"/activity/webview", "com.lanmerio.veltezo.view.activity.WebActivity"},
            {"/activity/login", "com.lanmerio.veltezo.view.activity.LoginActivity"},
            {"/activity/smallvideodetail", "com.lanmerio.veltezo.detail.video.SmallVideoDetailActivity"},
            {"/activity/new_detail_activity", "com.lanmerio.veltezo.view.activity.NewVideoDetailActivity"},
            {"/activity/setting", "com.lanmerio.veltezo.view.activity.SettingActivity"},
            {"/activity/setting_2", "com.lanmerio.veltezo.view.activity.SettingActivity2"},
            {"/activity/user_info", "com.lanmerio.veltezo.view.activity.UserInfoActivity"},
            {"/activity/user_info_2", "com.lanmerio.veltezo.view.activity.UserInfoActivity2"},
            {"/activity/update_phone_step_1", "com.lanmerio.veltezo.view.activity.UpdatePhoneStep1Activity"},
            {"/activity/update_phone_step_2", "com.lanmerio.veltezo.view.activity.UpdatePhoneStep2Activity"},
            {"/activity/othercenter", "com.lanmerio.veltezo.view.activity.OtherCenterActivity"},
            {"/activity/othercenters", "com.lanmerio.veltezo.view.activity.OtherCenterActivityS"},
            {"/activity/my_video", "com.lanmerio.veltezo.widgets.myvideo.activity.MyVideoActivity"},
            {"/activity/draft", "com.lanmerio.veltezo.view.activity.DraftActivity"},
            {"/activity/draft_2", "com.lanmerio.veltezo.view.activity.DraftActivity"},
            {"/activity/editor_activity_s", "com.lanmerio.veltezo.view.activity.EditorActivity2"},
            {"/activity/editagain", "com.lanmerio.veltezo.view.activity.EditCoverActivity"},
            {"/activity/share_activity_1", "com.lanmerio.veltezo.view.activity.share.ShareActivity"},
            {"/activity/share_activity_2", "com.lanmerio.veltezo.view.activity.share.newShare.ShareActivity2"},
            {"/activity/share_suggest_friend", "com.lanmerio.veltezo.view.activity.share.ShareActivity"},
            {"/activity/shareh5", "com.lanmerio.veltezo.view.activity.share.ShareH5Activity"},
            {"/activity/shareweb", "com.lanmerio.veltezo.view.activity.share.ShareWebActivity"},
            {"/activity/share_for_weibo", "com.lanmerio.veltezo.view.activity.share.ShareForWeiboActivity"},
            {"/activity/choosejob", "com.lanmerio.veltezo.view.activity.ChooseJobActivity"},
            {"/activity/cooper", "com.lanmerio.veltezo.view.activity.CropActivity"},
            {"/activity/findfriend", "com.lanmerio.veltezo.view.activity.FindFriendActivity"},
            {"/activity/readcontact", "com.lanmerio.veltezo.view.activity.ReadContactActivity"},
            {"/activity/h5comment/list", "com.lanmerio.veltezo.h5comment.H5CommentListActivity"},
            {"/activity/msg", "com.lanmerio.veltezo.h5comment.H5CommentListActivity"},
            {"/activity/fans/list", "com.lanmerio.veltezo.fans.FansListActivity"},
            {"/activity/follow/list", "com.lanmerio.veltezo.follow.FollowListActivity"},
            {"/activity/name_edit", "com.lanmerio.veltezo.view.activity.NameEditActivity"},
            {"/activity/seach_about_user", "com.lanmerio.veltezo.view.activity.SearchAboutUserActivity"},
            {"/activity/searchmember", "com.lanmerio.veltezo.view.activity.SearchMemberActivity"},
            {"/activity/setpassword", "com.lanmerio.veltezo.view.activity.SetPasswordActivity"},
            {"/activity/signature", "com.lanmerio.veltezo.view.activity.SignatureActivity"},
            {"/activity/videocomment", "com.lanmerio.veltezo.view.activity.VideoCommentActivity"},
            {"/devtool/devtool", "com.veltezo.xike.ypdevmodule.activity.DevToolsActivity"},
            {"/newyear/activity/new_year_red_packet", "com.lanmerio.ypnewyearredpacket.activity.NewYearRedPacketActivity"},
            {"/service/publish_work", "com.lanmerio.veltezo.schemeservice.PublishWorkService"},
            {"/service/go_production", "com.lanmerio.veltezo.schemeservice.Go2ProductionService"},
            {"/service/input_invite_code", "com.lanmerio.veltezo.schemeservice.InvitationcodeService"},
            {"/service/json", "com.lanmerio.veltezo.detail.video.JsonServiceImpl"},
    };

    /**
     * Every failure is caught and logged: a class that cannot be loaded only skips its route,
     * while any other exception ends registration for all the routes.
     */
    public static void register() {
        try {
            // ARouter 自带的服务（拦截器、自动注入）
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            // Maps group name to (path to RouteMeta), and is filled completely before any group is
            // registered.
            Map<String, Map<String, RouteMeta>> groups = new HashMap<>();
            for (String[] route : ROUTES) {
                Class<?> clazz;
                try {
                    // Class.forName also initialises the class, so a failing static initialiser is
                    // caught here as well; NoClassDefFoundError is caught too, because the catch
                    // takes any Throwable.
                    clazz = Class.forName(route[1]);
                } catch (Throwable e) {
                    AppLogger.debug("AppRoutes", "skip " + route[0] + ": " + e);
                    continue;
                }
                // Example: "/activity/h5comment/list" has its second '/' at index 9, giving group
                // "activity", while "/newyear/activity/..." gives "newyear". A path with no second
                // '/' makes indexOf return -1, and substring then throws into the outer catch.
                String group = route[0].substring(1, route[0].indexOf('/', 1));
                // Only IProvider implementations become PROVIDER routes; every other class is
                // registered as ACTIVITY.
                RouteType type = IProvider.class.isAssignableFrom(clazz) ? RouteType.PROVIDER : RouteType.ACTIVITY;
                if (!groups.containsKey(group)) {
                    groups.put(group, new HashMap<String, RouteMeta>());
                }
                // The parameter-type map is null and the priority is -1 for every route.
                RouteMeta meta = RouteMeta.build(type, clazz, route[0], group, null, -1, Integer.MIN_VALUE);
                groups.get(group).put(route[0], meta);
                if (type == RouteType.PROVIDER) {
                    // 按类型取的服务（navigation(Class)）按接口名查 Warehouse.providersIndex，ARouter 没有公开的登记方法
                    Field index = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providersIndex");
                    // The field is private to Warehouse, so access is forced; if the field is
                    // missing, the exception ends the whole registration.
                    index.setAccessible(true);
                    // Only interfaces the class declares directly are indexed, not ones inherited
                    // from a superclass. If two providers declare the same interface, the later
                    // row in ROUTES replaces the earlier entry.
                    for (Class<?> service : clazz.getInterfaces()) {
                        ((Map<String, RouteMeta>) index.get(null)).put(service.getName(), meta);
                    }
                }
            }
            // Each group is registered once, after the loop, with an IRouteGroup that copies its
            // finished map into ARouter's atlas when loadInto is called.
            for (final Map.Entry<String, Map<String, RouteMeta>> entry : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(entry.getKey(), new IRouteGroup() {
                    @Override
                    public void loadInto(Map<String, RouteMeta> atlas) {
                        atlas.putAll(entry.getValue());
                    }
                });
            }
        } catch (Exception e) {
            // The error is logged and swallowed, so the caller continues with whatever part of the
            // table was registered before the failure.
            AppLogger.error("AppRoutes", "register routes error:" + e);
        }
    }
}
