package com.lanmerio.veltezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.main.activity.MainActivityEx;
import com.lanmerio.veltezo.main.fragment.HomeTabFragment;
import com.lanmerio.veltezo.mine.MineFragment;
import com.lanmerio.veltezo.view.activity.SettingActivity2;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.ypcommondefinemodule.event.FragmentVisibleEvent;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.model.HeartModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;
import server.Store;

/**
 * The start path from the manifest: YPApp, the launcher JumpActivity, /activity/start, then
 * /activity/main with the bottom tabs and the home tab's top tabs from the server's start config,
 * whose page addresses the app's links open; a logged-in user opens on the bottom tab it selects.
 * A login turns the red-envelope bubble off, and a recreated main screen reports only the shown tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherReachesTheMainScreenWithTheServersTabs() throws Exception {
        StubServer server = new StubServer(Store.seeded()).start(8080);
        try {
            Activity activity = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);

            assertTrue(activity instanceof MainActivityEx);
            assertTrue(activity.getApplication() instanceof YPApp);
            // bottom tabs in the order of menu_config.bottom: home, task, make-video, message, me
            ViewGroup bottom = (ViewGroup) activity.findViewById(R.id.amain_view_bottom);
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < bottom.getChildCount(); i++) {
                ids.add(bottom.getChildAt(i).getId());
            }
            assertEquals(Arrays.asList(R.id.fl_bottom_nav_home, R.id.rl_bottom_nav_task, R.id.ll_take_video,
                    R.id.fl_bottom_nav_msg, R.id.bottom_nav_rl_person), ids);
            // the home tab shows the top tabs of menu_config.top
            List<String> top = new ArrayList<>();
            collectTopTabs(activity.findViewById(R.id.fragment_container), top);
            assertEquals(Arrays.asList("推荐", "频道", "关注", "活动"), top);
        } finally {
            server.stop();
            // the app's managers stay on the default bus: later tests start from a fresh one
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }

    @Test
    public void settingsAboutUsOpensThePageTheStartConfigNames() throws Exception {
        StubServer server = new StubServer(Store.seeded()).start(8080);
        try {
            Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
            ARouter.getInstance().build("/activity/setting_2").navigation(main);
            Activity settings = Robolectric.buildActivity(SettingActivity2.class, shadowOf(main).getNextStartedActivity()).setup().get();
            settings.findViewById(R.id.ll_setting2_about_us).performClick();
            WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            WebView page = (WebView) ((ViewGroup) ReflectionHelpers.getField(web, "customWebView")).getChildAt(0);
            assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:8080/web/about_us?"));
        } finally {
            server.stop();
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }

    @Test
    public void aLoggedInUserOpensOnTheBottomTabTheStartConfigSelects() throws Exception {
        Store store = Store.seeded();
        JsonObject config = ReflectionHelpers.getField(store, "config");
        for (JsonElement tab : config.getAsJsonObject("start").getAsJsonObject("menu_config").getAsJsonArray("bottom")) {
            tab.getAsJsonObject().addProperty("selected", tab.getAsJsonObject().get("id").getAsInt() == 3 ? 1 : 0);
        }
        StubServer server = new StubServer(store).start(8080);
        try {
            SessionForTest.login(RuntimeEnvironment.getApplication(), store, "13800000001");
            Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
            FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
            // the me tab alone: home is not left showing under it
            assertFalse(fm.findFragmentByTag(MineFragment.class.getSimpleName()).isHidden());
            assertTrue(fm.findFragmentByTag(HomeTabFragment.class.getSimpleName()).isHidden());
        } finally {
            server.stop();
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }

    @Test
    public void aLoginHidesTheBubbleAndATabLeftHiddenStaysUnseenWhenTheMainScreenIsRecreated() throws Exception {
        Store store = Store.seeded();
        StubServer server = new StubServer(store).start(8080);
        try {
            Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
            HeartModel.BubbleEntity bubble = new Gson().fromJson("{\"display\":1,\"icon\":\"b.png\"}", HeartModel.BubbleEntity.class);
            ManagerHolder.getRegistry().showBubbleIn(bubble, main);
            View bubbleView = ReflectionHelpers.getField(main, "bubbleView");
            assertEquals(View.VISIBLE, bubbleView.getVisibility());
            // the main presenter turns the bubble off on a login
            EventBus.getDefault().post(new LoginEvent(true, null, 0, false));
            assertEquals(View.GONE, bubbleView.getVisibility());

            // the me tab, opened and left for home, comes back hidden: it is not reported seen
            SessionForTest.login(RuntimeEnvironment.getApplication(), store, "13800000001");
            ActivityController<MainActivityEx> controller = Robolectric.buildActivity(MainActivityEx.class, main.getIntent()).setup();
            controller.get().findViewById(R.id.bottom_nav_rl_person).performClick();
            controller.get().findViewById(R.id.fl_bottom_nav_home).performClick();
            SeenListener listener = new SeenListener();
            EventBus.getDefault().register(listener);
            Bundle saved = new Bundle();
            controller.saveInstanceState(saved).pause().stop().destroy();
            controller = Robolectric.buildActivity(MainActivityEx.class, main.getIntent()).setup(saved);
            FragmentManager fm = controller.get().getSupportFragmentManager();
            assertTrue(fm.findFragmentByTag(MineFragment.class.getSimpleName()).isHidden());
            assertFalse(listener.seen.contains(MineFragment.class));
        } finally {
            server.stop();
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        }
    }

    /** Takes the pages reported seen (the bus calls only public classes). */
    public static class SeenListener {
        final List<Class> seen = new ArrayList<>();

        public void onEventMainThread(FragmentVisibleEvent event) {
            seen.add(event.getClz());
        }
    }

    private static void collectTopTabs(View view, List<String> texts) {
        if (view.getId() == R.id.tv_hometab_text_ex) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTopTabs(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
