/*
 * Exercises MainActivity in its two-tab form against one stub server and seeded store shared by
 * every test in the class, started in startServer and stopped in stopServer. Because the store
 * lives across tests, changes to a member such as coins or sign-in day persist, and most tests log
 * in with their own phone number first. Each test pauses the choreographer, builds MainActivity
 * from an intent whose extras pick a tab or a target page, then drives taps, key presses and
 * posted EventBus events while it waits on widgets, recorded intents, dialogs and toasts.
 * Controllers built inside try blocks are destroyed in finally, so their screens are gone before
 * the next test starts.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.presenter.WatchProgressManager;
import com.lanmerio.veltezo.view.fragment.NewHomeFragment;
import com.lanmerio.veltezo.view.fragment.NewPersonFragment2;
import com.lanmerio.veltezo.view.dialog.UpgradeDialog;
import com.lanmerio.veltezo.view.dialog.UserCheckInRewardDialog;
import com.lanmerio.veltezo.widgets.personGroup.PersonGroupView1;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypbasemodule.service.HeartService;
import com.lanmerio.ypcommondefinemodule.enums.PresenterType;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.event.MessageDotEvent;
import com.lanmerio.ypcommondefinemodule.event.UploadVideoProgressEvent;
import com.lanmerio.ypcommondefinemodule.event.VideoWatchBubbleEvent;
import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;
import com.lanmerio.ypcommondefinemodule.model.UnfinishVideoUploadModel;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.StubServer;
import server.Store;

/**
 * The older two-tab main screen: the home tab takes its categories from the server and shows the
 * first one's feed; the attention button sends a visitor to log in first and opens the task page
 * once the login comes back; after that the "me" tab shows the member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class OldMainActivityTest {

    /**
     * Static so the single server started in startServer serves every test; whatever one test
     * writes to it, the later ones see.
     */
    private static Store store;
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared only after the whole class, so every test in it shares one default bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void homeFeedThenAttentionAsksForLoginThenTheMeTab() throws Exception {
        // Frame callbacks stay queued instead of running on their own, which keeps layout and
        // animation work from racing the waits below.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // the task page's address, as the saved start config gives it
        UrlUtils.setUrl(app, UrlUtils.UrlType.TASK, "http://127.0.0.1:8080/h5/task");
        // as the older settings open it after a logout
        Intent intent = new Intent(app, MainActivity.class).putExtra("field_target_tab", MainActivity.TAB_HOME);
        // setup runs create, start and resume; the extra selects the home tab from the start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // two tabs, home selected and showing the server's categories after the recommend tab
        assertTrue(main.findViewById(R.id.amain_btn_home).isSelected());
        assertFalse(main.findViewById(R.id.amain_btn_person).isSelected());
        // getFragment with a tab index returns the fragment shown for that tab.
        NewHomeFragment home = (NewHomeFragment) main.getFragment(MainActivity.TAB_HOME);
        // the built-in tabs show first; the server's list takes their place when it comes
        waitFor(() -> home.getMenuModel(1) != null && "生活".equals(home.getMenuModel(1).name));
        assertEquals("推荐", home.getMenuModel(0).name);
        // the recommend tab's feed fills from /v3/video/smallDiscoverList
        waitFor(() -> {
            // Until the fragment has built its page, the feed view or its list may not exist yet,
            // so each is checked for null rather than asserted.
            AdvancedRecyclerView feed = (AdvancedRecyclerView) home.getView().findViewById(R.id.adv_recy_hometab);
            RecyclerView list = feed == null ? null : feed.getRecyclerView();
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });

        // a visitor's tap on attention asks for a login first
        main.findViewById(R.id.amain_btn_attention).performClick();
        // A visitor's tap starts LoginActivity instead of the attention page; Robolectric only
        // records the intent.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // logged in there by SMS code, its result opens the task page (and no other screen)
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginScreen.editPhone.setText("13800000001");
        loginScreen.tvGetCode.performClick();
        // The stub server keeps the code it would have sent by SMS; polling smsTo waits until the
        // code request has reached it.
        waitFor(() -> store.smsTo("13800000001") != null);
        loginScreen.edtVerifiCode.setText(store.smsTo("13800000001"));
        // Pending main-looper work is run so the typed code is taken in before commit is tapped.
        SessionForTest.idle();
        loginScreen.tvCommit.performClick();
        waitFor(loginScreen::isFinishing);
        // receiveResult delivers the login screen's result code and intent to main under the same
        // request, which is what makes main open the task page.
        shadowOf(main).receiveResult(login, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Only the prefix is compared, so parameters after the address stored above do not affect
        // the check.
        assertTrue(web.getStringExtra("field_url").startsWith("http://127.0.0.1:8080/h5/task"));

        // the me tab now opens and loads the member
        main.findViewById(R.id.amain_btn_person).performClick();
        // The tab switch is carried out on the main looper, so queued work is run before the
        // selection is checked.
        SessionForTest.idle();
        assertTrue(main.findViewById(R.id.amain_btn_person).isSelected());
        NewPersonFragment2 me = (NewPersonFragment2) main.getFragment(MainActivity.TAB_PERSON);
        TextView nickname = (TextView) me.getView().findViewById(R.id.tv_p2_nickname);
        waitFor(() -> "小鹿".equals(nickname.getText().toString()));
        // the server's two menu groups: each entry a one-column group view (type 1), with a
        // divider between entries
        ViewGroup menu = (ViewGroup) me.getView().findViewById(R.id.ll_p2_menu);
        waitFor(() -> menu.getChildCount() == 2);
        ViewGroup second = (ViewGroup) menu.getChildAt(1);
        // Five children with a divider between entries means three entries and two dividers:
        // entries sit at 0, 2 and 4, so the first and last children are both group views.
        assertEquals(5, second.getChildCount());
        assertTrue(second.getChildAt(0) instanceof PersonGroupView1);
        assertTrue(second.getChildAt(4) instanceof PersonGroupView1);
        assertEquals("任务中心", ((TextView) second.getChildAt(0).findViewById(R.id.vpg1_text_name)).getText().toString());
    }

    @Test
    public void theTabTargetOfTheIntentOpensTheMeTab() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // The login comes before the screen is built, so the me tab can load this member's profile
        // as soon as it opens.
        SessionForTest.login(app, store, "13800000002");
        // as the older screens open it: field_target_tab names the tab to show
        Intent intent = new Intent(app, MainActivity.class).putExtra("field_target_tab", MainActivity.TAB_PERSON);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertTrue(main.findViewById(R.id.amain_btn_person).isSelected());
        assertFalse(main.findViewById(R.id.amain_btn_home).isSelected());
        // The current index follows the intent's tab as well, not only the selected button.
        assertEquals(MainActivity.TAB_PERSON, main.getCurrentIndex());
        NewPersonFragment2 me = (NewPersonFragment2) main.getFragment(MainActivity.TAB_PERSON);
        // A non-empty nickname shows that the profile request reached the server and its answer
        // was bound.
        waitFor(() -> me.getView() != null && ((TextView) me.getView().findViewById(R.id.tv_p2_nickname)).getText().length() > 0);
    }

    @Test
    public void backGoesHomeFirstThenTwoQuickPressesExit() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000003");
        // as the editor opens it after a publish
        Intent intent = new Intent(app, MainActivity.class).putExtra("field_target_tab", MainActivity.TAB_PERSON);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // a login's beat starts a watch task
        EventBus.getDefault().post(new LoginEvent(true, null, 1, false));
        // The watch task handler is taken from main's private handlers map, keyed by
        // PresenterType.
        WatchProgressManager watch = (WatchProgressManager) ((Map<?, ?>) ReflectionHelpers.getField(main, "handlers")).get(PresenterType.kHLTUserWatchProgress);
        // isDragging turning true is awaited as the sign that the login's beat started the watch
        // task.
        waitFor(watch::isDragging);

        // back on the me tab goes to the home tab, which shows the watch task's progress
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.TAB_HOME, main.getCurrentIndex());
        View progress = ReflectionHelpers.getField(watch, "watchTaskView");
        // The progress view's root being main's decor view shows that it is attached to main's
        // window after the switch.
        assertSame(main.getWindow().getDecorView(), progress.getRootView());
        // on home the first press only warns, the second one soon after leaves
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(main.isFinishing());
        // Sent right after the warning, so it falls within the quick-press window and finishes the
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theHeartbeatStartsAndALoginBeatHandsOnTheWatchBubble() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000006");
        // Built without a tab extra, so main opens on its default tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        try {
            // the heartbeat service starts with the screen
            assertEquals(HeartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            // a login sends a beat at once (/v2/app/heart); its watch bubble is handed on to the feed
            BubbleListener listener = new BubbleListener();
            // Registered before the login is posted so the bubble the beat produces is not missed.
            EventBus.getDefault().register(listener);
            EventBus.getDefault().post(new LoginEvent(true, null, 1, false));
            waitFor(() -> listener.bubble != null);
            // Unregistered at once so the bus holds no reference to the listener after this check.
            EventBus.getDefault().unregister(listener);
            assertTrue(listener.bubble.getTaskModel().canShowOnHomePage());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Takes the watch bubble a beat hands on (the bus calls only public classes). */
    public static class BubbleListener {
        /**
         * Stays null until the first bubble arrives; written by the bus on the main thread and
         * read by the waiting test.
         */
        VideoWatchBubbleEvent bubble;

        /**
         * The MainThread suffix makes the bus deliver on the main looper, the one the test drives.
         */
        public void onEventMainThread(VideoWatchBubbleEvent event) {
            bubble = event;
        }
    }

    @Test
    public void aLevelRaisedSinceTheLastBeatShowsTheUpgradeDialog() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // The level page's address is stored before the screen starts so that view more has a page
        // to open.
        UrlUtils.setUrl(app, UrlUtils.UrlType.MY_LEVEL, "http://127.0.0.1:8080/h5/level");
        SessionForTest.login(app, store, "13800000005");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        try {
            MainActivity main = controller.get();
            // the home tab's pages are bound first (the pager only fills while it is shown)
            NewHomeFragment home = (NewHomeFragment) main.getFragment(MainActivity.TAB_HOME);
            waitFor(() -> {
                // A model at menu index 3 means at least four menu entries exist; only then is the
                // feed view looked up.
                AdvancedRecyclerView feed = home.getMenuModel(3) == null ? null : (AdvancedRecyclerView) home.getView().findViewById(R.id.adv_recy_hometab);
                return feed != null && feed.getRecyclerView().getAdapter() != null;
            });
            main.findViewById(R.id.amain_btn_person).performClick();
            NewPersonFragment2 me = (NewPersonFragment2) main.getFragment(MainActivity.TAB_PERSON);
            waitFor(() -> me.getView() != null && ((TextView) me.getView().findViewById(R.id.tv_p2_nickname)).getText().length() > 0);
            // Queued work from the tab switch is run so the first beat has settled before the
            // dialog check.
            SessionForTest.idle();
            // no level change yet: no dialog
            assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);

            // the member earns enough coins for the next level; the me tab's next beat tells of it
            Map<String, Object> users = ReflectionHelpers.getField(store, "users");
            for (Object user : users.values()) {
                if ("13800000005".equals(ReflectionHelpers.getField(user, "telephone"))) {
                    ReflectionHelpers.setField(user, "coins", 600);
                }
            }
            // A pause and resume makes the me tab send its next beat, which reports the raised
            // level.
            controller.pause().resume();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog && ShadowDialog.getLatestDialog().isShowing());
            UpgradeDialog dialog = (UpgradeDialog) ShadowDialog.getLatestDialog();
            assertEquals("恭喜你升级到LV2", ((TextView) dialog.findViewById(R.id.dup_text_title)).getText().toString());
            assertEquals("每日发布更多视频", ((TextView) dialog.findViewById(R.id.dup_text_upgrade)).getText().toString());

            // "view more" opens the level page
            dialog.findViewById(R.id.dup_text_viewmore).performClick();
            // The dialog closes on view more before the level page is opened.
            assertFalse(dialog.isShowing());
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("field_url").startsWith("http://127.0.0.1:8080/h5/level"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theMeTabsSignInShowsItsRewardAndASignInMadeElsewhereShowsNone() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000004");
        // Stays null if no seeded member has this telephone, in which case the setField calls
        // below fail.
        Object member = null;
        Map<String, Object> users = ReflectionHelpers.getField(store, "users");
        for (Object user : users.values()) {
            if ("13800000004".equals(ReflectionHelpers.getField(user, "telephone"))) {
                member = user;
            }
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        try {
            MainActivity main = controller.get();
            // the home tab's pages are bound first (the pager only fills while it is shown)
            NewHomeFragment home = (NewHomeFragment) main.getFragment(MainActivity.TAB_HOME);
            waitFor(() -> {
                AdvancedRecyclerView feed = home.getMenuModel(3) == null ? null : (AdvancedRecyclerView) home.getView().findViewById(R.id.adv_recy_hometab);
                return feed != null && feed.getRecyclerView().getAdapter() != null;
            });
            main.findViewById(R.id.amain_btn_person).performClick();
            NewPersonFragment2 me = (NewPersonFragment2) main.getFragment(MainActivity.TAB_PERSON);
            // The tip reading 签到领金币 means the member has not signed in today.
            waitFor(() -> me.getView() != null && "签到领金币".equals(((TextView) me.getView().findViewById(R.id.tv_p2_sign_every_day)).getText().toString()));
            TextView tip = (TextView) me.getView().findViewById(R.id.tv_p2_sign_every_day);
            View sign = me.getView().findViewById(R.id.rl_p2_sign);
            assertFalse(sign.isSelected());

            // signed in on another phone meanwhile: the server refuses this one, no reward shows
            // and the tab reloads as signed
            ReflectionHelpers.setField(member, "signedOn", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            sign.performClick();
            waitFor(() -> "今日已签到".equals(tip.getText().toString()));
            // Even the refused sign-in reloads the tab, which now shows signed and selects the
            // button.
            assertTrue(sign.isSelected());
            assertFalse(ShadowDialog.getLatestDialog() instanceof UserCheckInRewardDialog);

            // the next day, the second day in a row: the tab offers the sign-in again
            ReflectionHelpers.setField(member, "signedOn", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L)));
            // One day already counted plus today's sign-in makes two days in a row, hence 已连续签到2天
            // below.
            ReflectionHelpers.setField(member, "signDays", 1);
            controller.pause().resume();
            waitFor(() -> "签到领金币".equals(tip.getText().toString()));
            assertEquals("+20金币", ((TextView) me.getView().findViewById(R.id.tv_p2_sign_coin)).getText().toString());
            // Read before the tap so the reward can be checked as exactly 20 more coins.
            int coins = ReflectionHelpers.getField(member, "coins");
            sign.performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserCheckInRewardDialog);
            Dialog reward = ShadowDialog.getLatestDialog();
            assertTrue(reward.isShowing());
            assertEquals("+20", ((TextView) reward.findViewById(R.id.ducr_text_point)).getText().toString());
            assertEquals("已连续签到2天", ((TextView) reward.findViewById(R.id.ducr_text_desc)).getText().toString());
            reward.findViewById(R.id.ducr_text_close).performClick();
            assertFalse(reward.isShowing());
            waitFor(() -> "今日已签到".equals(tip.getText().toString()));
            // The server credited the same 20 that the tab and the dialog showed.
            assertEquals(coins + 20, (int) ReflectionHelpers.getField(member, "coins"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void anInterruptedUploadShowsTheFailIconThenTheProgress() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000003");
        // an upload left unfinished by the last run
        UnfinishVideoUploadModel left = new UnfinishVideoUploadModel();
        left.setFilePath("/sdcard/left.mp4");
        // The unfinished upload is saved under key 103 before main starts; the same key is read
        // back below.
        ActivityUtils.saveUnfinishedUploads(app, "103", Collections.singletonList(left));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        try {
            MainActivity main = controller.get();
            View fail = main.findViewById(R.id.amain_img_fail);
            TextView progress = (TextView) main.findViewById(R.id.amain_text_progress);
            View dot = main.findViewById(R.id.amain_view_pdot);
            // at start it is marked interrupted and the fail icon shows
            assertEquals(View.VISIBLE, fail.getVisibility());
            List<UnfinishVideoUploadModel> saved = ActivityUtils.loadUnfinishedUploads(app, "103");
            // The status is rewritten to 网络中断 in storage, not only on screen.
            assertEquals("网络中断", saved.get(0).getStatus());

            // a new upload's progress replaces the icon; the message dot waits meanwhile
            EventBus.getDefault().post(new UploadVideoProgressEvent("42", ""));
            assertEquals(View.VISIBLE, progress.getVisibility());
            // The progress text is the event's value with a percent sign: "42" becomes 42%.
            assertEquals("42%", progress.getText().toString());
            assertEquals(View.GONE, fail.getVisibility());
            EventBus.getDefault().post(new MessageDotEvent(true));
            // While an upload runs, the dot stays hidden even when a message dot is asked for.
            assertEquals(View.GONE, dot.getVisibility());
            // done: both go, and the dot may show again
            EventBus.getDefault().post(new UploadVideoProgressEvent("100", ""));
            assertEquals(View.GONE, progress.getVisibility());
            assertEquals(View.GONE, fail.getVisibility());
            EventBus.getDefault().post(new MessageDotEvent(true));
            // With no upload running, the same dot event now shows the dot.
            assertEquals(View.VISIBLE, dot.getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theIntentTargetsOpenTheirPagesAndAHisHomeWithoutMemberOpensNone() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // his home with no member id: the code checks for it and stays on the main screen
        Intent intent = new Intent(app, MainActivity.class).putExtra("field_target_his_home", "").putExtra("field_member_id", "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        try {
            MainActivity main = controller.get();
            // Null means no activity was started at all.
            assertNull(shadowOf(main).getNextStartedActivity());

            // newIntent hands the intent to the running screen; with member id 102 the other
            // member's centre opens and receives that id.
            controller.newIntent(new Intent(app, MainActivity.class).putExtra("field_target_his_home", "").putExtra("field_member_id", "102"));
            Intent his = shadowOf(main).getNextStartedActivity();
            assertEquals(OtherCenterActivity.class.getName(), his.getComponent().getClassName());
            assertEquals("102", his.getStringExtra("key_other_center_member_id"));

            controller.newIntent(new Intent(app, MainActivity.class).putExtra("field_target_bind_phone", 1));
            assertEquals(UpdatePhoneStep2Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            // binding WeChat on a phone without it: a warning and no page
            controller.newIntent(new Intent(app, MainActivity.class).putExtra("field_target_bin_wechat", 1));
            // Robolectric has no WeChat client installed, so main shows this toast and starts
            // nothing.
            assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());

            // a push with a page address opens it in the web page
            PushExtraModel push = new PushExtraModel();
            // The push model's url field is set by reflection to a bare path.
            ReflectionHelpers.setField(push, "url", "/web/task");
            controller.newIntent(new Intent(app, MainActivity.class).putExtra("field_target_jpush_model", push));
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // Only containment of the push's path is checked, not the full address.
            assertTrue(web.getStringExtra("field_url").contains("/web/task"));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
