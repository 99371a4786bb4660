/*
 * Runs the older MainActivity's home tab pages against a stub server shared by the class. Frames
 * are paused, and the static click-time record is cleared so earlier clicks do not affect these
 * ones. The helpers page, recommendFeed, moreOfFirstVideo and notice reach into the home
 * fragment's current tab page by reflection. They return null until the views they need exist, so
 * they can be polled inside waitFor. The test first acts as a visitor, then logs in and taps
 * through tabs so the recommend page rebuilds its view. Teardown releases the activity and resets
 * the playback flag that the share sheet left set.
 */
package com.lanmerio.veltezo.view.fragment;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseLongArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.manager.PlaybackManager;
import com.lanmerio.veltezo.view.activity.MainActivity;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.veltezo.view.activity.share.newShare.ShareActivity2;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * The older main screen's home tab pages: "more" on a video opens the share sheet; a visitor gets
 * no notice bar, a member coming back to the recommend page gets the day's notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class OldHomeTabsTest {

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
        // The app's subscribers stay on the default EventBus, so it is cleared so that later test
        // classes start with a new bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void moreOpensTheShareSheetAndAMemberBackOnTheRecommendPageGetsTheDailyNotice() throws Exception {
        // With the Choreographer paused, frame callbacks do not run on their own, and the list is
        // laid out only when moreOfFirstVideo does it.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        ((SparseLongArray) ReflectionHelpers.getStaticField(ClickUtils.class, "lastClickTimes")).clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        try {
            MainActivity main = controller.get();
            NewHomeFragment home = (NewHomeFragment) main.getFragment(MainActivity.TAB_HOME);
            // a visitor's pages come from the server's categories; the recommend feed fills
            waitFor(() -> home.getMenuModel(3) != null && recommendFeed(home) != null && recommendFeed(home).getAdapter().getItemCount() > 1);
            // the notice is only asked for a member: a visitor gets none
            assertEquals(View.GONE, notice(home).getVisibility());
            // "more" on the first video opens the share sheet for it
            waitFor(() -> moreOfFirstVideo(home) != null);
            // The helper is called again rather than reusing the waited-for view, because each
            // call measures and lays out the list anew.
            moreOfFirstVideo(home).performClick();
            // The share sheet is started for a result, so it is read from the activity's
            // for-result queue, not the application's.
            ShadowActivity.IntentForResult share = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(ShareActivity2.class.getName(), share.intent.getComponent().getClassName());
            assertEquals(133, share.requestCode);
            assertEquals(1, share.intent.getIntExtra("key_share_from", 0));
            // The share model must carry the tapped video's file id.
            assertNotNull(((ShareModel) share.intent.getSerializableExtra("key_share")).getFile_id());

            // the visitor logs in and taps along the categories and back: two pages away the
            // recommend page lets its view go, and built again it shows the day's notice
            // (/v2/app/dailyNotice)
            SessionForTest.login(app, store, "13800000002");
            SmartTabLayout tabs = (SmartTabLayout) main.findViewById(R.id.smart_new_home);
            for (int i : new int[]{1, 2, 1, 0}) {
                tabs.getTabAt(i).performClick();
                // Idling after each tap lets the page switch and its requests settle before the
                // next tap. The sequence 1, 2, 1, 0 takes the recommend page two pages away and
                // back again.
                SessionForTest.idle();
            }
            // Polls until the rebuilt page exists, its notice is visible, and the notice holds
            // exactly one child.
            waitFor(() -> notice(home) != null && notice(home).getVisibility() == View.VISIBLE && notice(home).getChildCount() == 1);
            ViewGroup notice = notice(home);
            assertEquals("每天看视频领金币", ((TextView) notice.getChildAt(0)).getText().toString());
            // After the notice is shown, the date stored through NetworkUtils must be non-empty.
            assertTrue(NetworkUtils.getDailyNoticeDate(app).length() > 0);
            // a tap hides it and opens its page
            notice.getChildAt(0).performClick();
            // Hiding happens on the click itself, before the started page is checked.
            assertEquals(View.GONE, notice.getVisibility());
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("field_url").contains("/web/task"));
        } finally {
            // Done in finally, so the activity is torn down even when an assertion fails.
            controller.pause().stop().destroy();
            // the share sheet's answer never came back to undo this
            PlaybackManager.getInstance().setInterrupted(false);
        }
    }

    /**
     * currentFragment is called reflectively. A page without a view yet counts as absent, so
     * callers can keep polling.
     */
    private static NewHomeTabFragment page(NewHomeFragment home) {
        NewHomeTabFragment page = ReflectionHelpers.callInstanceMethod(home, "currentFragment");
        return page == null || page.getView() == null ? null : page;
    }

    private static RecyclerView recommendFeed(NewHomeFragment home) {
        NewHomeTabFragment page = page(home);
        // The RecyclerView is taken from inside the page's AdvancedRecyclerView. A list without an
        // adapter is reported as null, so callers can safely read the item count.
        RecyclerView list = page == null ? null : ((AdvancedRecyclerView) page.getView().findViewById(R.id.adv_recy_hometab)).getRecyclerView();
        return list == null || list.getAdapter() == null ? null : list;
    }

    private static View moreOfFirstVideo(NewHomeFragment home) {
        RecyclerView list = recommendFeed(home);
        // At least two items are required, matching the count the test waits for before looking
        // for a video row.
        if (list == null || list.getAdapter().getItemCount() < 2) {
            return null;
        }
        // the rows as a frame would lay them out
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Laid out at 720 by 1280 so that rows exist as children. Only rows that fit on screen are
        // searched.
        list.layout(0, 0, 720, 1280);
        // The first row containing a more button wins. Rows without one are skipped, and null is
        // returned if none has it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View more = list.getChildAt(i).findViewById(R.id.img_hometab_more);
            if (more != null) {
                return more;
            }
        }
        return null;
    }

    private static ViewGroup notice(NewHomeFragment home) {
        NewHomeTabFragment page = page(home);
        // The notice is a ViewGroup found by id in the current page. The result is null while no
        // page has a view.
        return page == null ? null : (ViewGroup) page.getView().findViewById(R.id.tv_hometab_toast);
    }
}
