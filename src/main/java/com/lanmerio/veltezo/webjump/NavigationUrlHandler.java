/*
 * Routes "goto" web jumps from a CustomWebView to native screens. The constructor captures the
 * view and its Context in soft references. handle parses the query into locals and the fileId
 * field, then branches on "target" to launch a detail page, post a publish event, open a web page
 * through ARouter, or call navigate with a Bundle of screen flags. navigate and getContext are
 * package-visible, so the subclasses here share the same context lookup and routing. fileId lives
 * on the instance, so a value from one URL stays for later calls on this handler that carry no
 * file_id.
 */
package com.lanmerio.veltezo.webjump;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.main.api.VideoMusicApi;
import com.lanmerio.veltezo.manager.RedPacketNavigator;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.veltezo.widgets.CustomWebView;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.DetailLauncher;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.contract.StatusProvider;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.ReleaseVideoEvent;
import com.lanmerio.ypcommondefinemodule.model.CheckCanRepublishModel;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;
import com.lanmerio.ypnetmodule.params.HeaderManager.QueryParam;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.List;

public class NavigationUrlHandler implements UrlHandler {
    /**
     * Soft references let the garbage collector reclaim the context and view under memory
     * pressure; getContext then yields null, and every caller checks for that.
     */
    private SoftReference<Context> contextRef;
    private SoftReference<CustomWebView> viewRef;
    private String pendingValue = "";
    /**
     * Set from a decoded file_id and read by the detail and edit-again branches, so it persists
     * between calls on the same handler.
     */
    private String fileId = "";
    private static final String TAG = NavigationUrlHandler.class.getSimpleName();

    /**
     * The view may be null; both references then wrap null and getContext always returns null.
     */
    public NavigationUrlHandler(CustomWebView view) {
        super();
        Context context = null;
        if (view != null) {
            context = view.getContext();
        }
        contextRef = new SoftReference<>(context);
        viewRef = new SoftReference<>(view);
    }

    @Override
    public boolean handle(String url) {
        String target = "";
        String bizName = "";
        String activityId = "";
        String from = "";
        String memberId = "";
        String tabId = "";
        String session = "";

        // Each recognised key overwrites its value, so the last occurrence of a key wins.
        // Unrecognised keys are ignored.
        List<QueryParam> queryParamList = ActivityUtils.parseQuery(url);
        for (QueryParam queryParam : queryParamList) {
            if ("target".equals(queryParam.getKey())) {
                target = queryParam.getValue();
            } else if ("file_id".equals(queryParam.getKey())) {
                // file_id and member_id are URL-decoded before use; the other values are used
                // exactly as they appear in the query.
                fileId = queryParam.getValue();
                fileId = ActivityUtils.decode(fileId);
            } else if ("member_id".equals(queryParam.getKey())) {
                memberId = ActivityUtils.decode(queryParam.getValue());

            } else if ("musicId".equals(queryParam.getKey())) {
                // musicId is kept as bizName and later handed to ReleaseVideoEvent.
                bizName = queryParam.getValue();
            } else if ("activityId".equals(queryParam.getKey())) {
                activityId = queryParam.getValue();
            } else if ("from".equals(queryParam.getKey())) {
                from = queryParam.getValue();
            } else if ("member_id".equals(queryParam.getKey())) {
                memberId = queryParam.getValue();
            } else if ("tabId".equals(queryParam.getKey())) {
                tabId = queryParam.getValue();
            } else if ("session".equals(queryParam.getKey())) {
                session = queryParam.getValue();
            }
        }
        // Without a target the URL is not a navigation request, and the caller gets false.
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        if ("small_video_detail".equals(target)) {
            // Opens the small-video detail for fileId, passing from, activityId and tabId through.
            DetailLauncher.launch(null, fileId, true, from, activityId, tabId, true);
        } else if ("record".equals(target)) {

            // The publish-progress presenter decides whether recording may start. When it reports
            // ready, a toast is shown instead: status 0 and any other status share one message,
            // and status 1 has its own. Otherwise a ReleaseVideoEvent with musicId and activityId
            // is posted. If no presenter is registered, nothing happens.
            StatusProvider provider = (StatusProvider) ManagerHolder.getRegistry().getPresenter(PresenterType.kHLTPublishVideoProgress);
            if (provider != null) {
                if (provider.isReady()) {
                    if (provider.getStatus() == 0) {
                        ToastUtils.show("有作品正在上传，请耐心等待");
                    } else if (provider.getStatus() == 1) {
                        ToastUtils.show("有作品正在保存，请耐心等待");
                    } else {
                        ToastUtils.show("有作品正在上传，请耐心等待");
                    }
                } else {
                    EventBus.getDefault().post(new ReleaseVideoEvent(bizName, activityId));
                }
            }
            return true;
        } else if ("task".equals(target)) {
            // These four targets open the in-app web page at a URL that UrlUtils builds from the
            // current context and the given UrlType.
            ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.TASK)).navigation(getContext());
        } else if ("income_detail".equals(target)) {
            ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.INCOME)).navigation(getContext());
        } else if ("point_detail".equals(target)) {
            ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.POINT_CENTER)).navigation(getContext());
        } else if ("mall".equals(target)) {
            ARouter.getInstance().build("/activity/webview").withString("field_url", UrlUtils.getUrl(getContext(), UrlUtils.UrlType.CONVERT_SHOP)).navigation(getContext());
        } else if ("my_video".equals(target)) {
            // Screen targets build a Bundle of flags and go through navigate, which decides
            // whether the screen is started for a result from WebActivity.
            Bundle bundle = new Bundle();
            this.navigate("/activity/my_video", bundle);
        } else if ("bind_weixin".equals(target)) {
            Bundle bundle = new Bundle();
            bundle.putInt("field_target_bin_wechat", 1);
            this.navigate("/activity/main", bundle);
        } else if ("bind_phone".equals(target)) {
            Bundle bundle = new Bundle();
            bundle.putInt("field_target_bind_phone", 1);
            this.navigate("/activity/main", bundle);
        } else if ("fans_list".equals(target)) {
            Bundle bundle = new Bundle();
            // The fans and follow lists both set field_target_tab to 3; they differ in
            // key_viewpager_index (3 versus 2) and in the route path.
            bundle.putInt("key_viewpager_index", 3);
            bundle.putInt("field_target_tab", 3);
            this.navigate("/activity/fans/list", bundle);
        } else if ("follow_list".equals(target)) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_viewpager_index", 2);
            bundle.putInt("field_target_tab", 3);
            this.navigate("/activity/follow/list", bundle);
        } else if ("edit_member_info".equals(target)) {
            Bundle bundle = new Bundle();
            this.navigate("/activity/user_info", bundle);
        } else if ("find_list".equals(target)) {
            Bundle bundle = new Bundle();
            bundle.putInt("field_target_tab", 1);
            bundle.putBoolean("key_go_to_find_list", true);
            this.navigate("/activity/main", bundle);
        } else if ("edit_video_again".equals(target)) {
            // Uses the fileId field, so a URL without file_id reuses the id parsed on an earlier
            // call.
            editVideoAgain(fileId);
        } else if ("others_home".equals(target)) {
            Bundle bundle = new Bundle();
            // memberId is the decoded member_id, or empty when the URL has none.
            bundle.putString("field_ocenter_member_id", memberId);
            this.navigate("/activity/othercenters", bundle);
        } else if ("find_tab".equals(target)) {
            Bundle bundle = new Bundle();
            bundle.putInt("field_target_tab", 9);
            this.navigate("/activity/main", bundle);
        } else if ("shake_money".equals(target)) {

            RedPacketNavigator redPacketNavigator = (RedPacketNavigator) ManagerHolder.getManager(ManagerType.kMTShakeActivity);
            int sencondTab = 0;
            try {
                // A missing or non-numeric session leaves the tab at 0: "2" gives 2, while "" or
                // "abc" give 0.
                sencondTab = Integer.parseInt(session);
            } catch (NumberFormatException e) {
            }
            redPacketNavigator.navigateRedPacket(sencondTab);
        }
        // Any non-empty target is reported as handled, including one that matches no branch.
        return true;
    }


    /**
     * Asks VideoMusicApi whether the video can be republished. Only a can_republish of 1 opens the
     * edit-again screen, with the file id and a from-web flag; any other value shows the returned
     * message. Failures are ignored. The callback runs after the request returns, so the context
     * is checked again before the toast.
     */
    private void editVideoAgain(final String fileId) {
        if (getContext() != null) {
            VideoMusicApi.checkCanRepublish(fileId, new ResponseCallback<CheckCanRepublishModel>() {
                @Override
                public void onSuccess(CheckCanRepublishModel model) {
                    if (model.getCan_republish() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_video_file_id", fileId);
                        bundle.putBoolean("key_is_from_web",true);
                        navigate("/activity/editagain", bundle);
                    } else {
                        if (getContext() != null) {
                            ToastUtils.show(model.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    }

    /**
     * Opens path with body and a slide-from-bottom transition. From a WebActivity, every path
     * except the main screen is started for a result on that activity with request code 101. The
     * main screen, or any route from another kind of context, opens from the registry's current
     * context. Nothing happens once the context is gone.
     */
    void navigate(String path, Bundle body) {
        Context context = getContext();
        if (context != null) {
            if (context instanceof WebActivity && !path.equals("/activity/main") && path != null) {
                ARouter.getInstance().build(path).with(body)
                        .withTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out)
                        .navigation((WebActivity) context, 101);
            } else {
                if (path != null)
                    ARouter.getInstance().build(path).with(body)
                            .withTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out)
                            .navigation(ManagerHolder.getRegistry().getCurrentContext());
            }
        }

    }


    /**
     * Returns the context captured at construction, or null when the view was null or the
     * reference has been cleared.
     */
    Context getContext() {
        return contextRef != null ? contextRef.get() != null ? contextRef.get() : null : null;
    }
}
