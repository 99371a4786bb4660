/*
 * Runs the real app boot of MainActivityEx against a StubServer on port 8080 that serves a seeded
 * Store, then switches HomeTabFragment's pager and checks the child fragments each tab builds.
 * find walks the fragment tree, await runs the main looper while real time passes so network
 * replies can land, and tap and drag send touch events. setUp and tearDown reset static state that
 * survives between tests: the prompt flag, ARouter's context, the animator duration scale and the
 * default EventBus. The tests change the Store's private lists by reflection, which stands for
 * content published on the server while the app is running.
 */
package com.lanmerio.veltezo.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.presenter.WatchPromptManager;
import com.lanmerio.veltezo.detail.video.SmallVideoDetailActivity;
import com.lanmerio.veltezo.follow.manager.FollowManager;
import com.lanmerio.veltezo.view.activity.LoginActivity;
import com.lanmerio.veltezo.view.activity.WebActivity;
import com.lanmerio.veltezo.widgets.recycleview.LoadMoreAdapter;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.Store;

/**
 * Home's other top tabs from the start config: the channel tab lists each channel's videos, a tap
 * opens the vertical pager, and a pull or a drag at the list's end shows the channel's new videos;
 * the follow tab shows its empty view to a guest, its picture leading to the login, and a follower
 * the followed author's videos, a tap opening one; the activity tab lists the hot topics, and its
 * title bar opens the rules page (after the login, for a guest) and the task page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * A new Store is seeded for each test; the tests add videos to its private lists, and the
     * server returns them on the next request.
     */
    private Store store;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        store = Store.seeded();
        // The port is fixed, so tearDown's stop() must run before the next test starts a server on
        // it again.
        server = new StubServer(store).start(8080);
        // no guest's login prompt left open by another test
        WatchPromptManager.dialogShowing = false;
        // ARouter keeps the context of its first init in the run: routes without one start from this test's app
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
        // the pages' looping animations end at once, so the looper can go idle
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    @After
    public void tearDown() {
        server.stop();
        // The flag is cleared again, so a test that fails with the prompt open does not affect the
        // next one.
        WatchPromptManager.dialogShowing = false;
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Searches depth first: each fragment of fm is tested, then the children of that fragment if
     * it is added. Returns the first instance found in that order, or null if there is none.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager(), type);
                if (child != null) return child;
            }
        }
        return null;
    }

    /**
     * Polls up to 500 rounds. Each round moves the main looper's clock ahead 20 ms and runs what
     * has become due, then sleeps 10 ms of real time so replies from network threads can arrive.
     * In the worst case that is about 5 s of wall time and 10 s of looper time before the failure.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more after the loop, so one met in the last round still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A tap a moment after the last one (the lists drop taps within 500 ms of wall time). */
    static void tap(RecyclerView list, View child) throws InterruptedException {
        // 600 ms of real time exceeds the lists' 500 ms window, so this tap is not dropped as
        // following an earlier one.
        Thread.sleep(600);
        long now = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the list, so x and y are the child's centre in the
        // list's own coordinates, which is what dispatchTouchEvent expects.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and UP at the same point, 50 ms apart, read as a click and not as a scroll or a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger drawn up the list and lifted. */
    static void drag(RecyclerView list) {
        // Five moves of 40 px carry the finger 200 px up within 120 ms, far past the touch slop,
        // so the list scrolls towards its end; at the end, the second test expects this to load
        // the next video.
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    @Test
    public void channelFollowAndActivityTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start config the server returns gives the home pager four tabs: recommend, channels,
        // following and activities, at indexes 0 to 3.
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        HomeTabFragment home = find(fm, HomeTabFragment.class);
        assertEquals(4, home.viewPager.getAdapter().getCount());

        // channels: one page per channel of the start config, each listing its videos
        home.viewPager.setCurrentItem(1);
        // The pager builds a page only after it is selected, so the test waits for the
        // ChannelFragment to exist before reading it.
        await(() -> find(fm, ChannelFragment.class) != null);
        ChannelTabFragment channels = find(fm, ChannelTabFragment.class);
        // The seeded start config lists three channels.
        assertEquals(3, channels.viewPager.getAdapter().getCount());
        ChannelFragment channel = find(fm, ChannelFragment.class);
        // The wait also needs laid-out children, not only adapter items, because tap needs a child
        // view with real bounds.
        await(() -> channel.mAdvRecyclerView.getAdapter() != null && channel.mAdvRecyclerView.getAdapter().getItemCount() > 0
                && channel.mAdvRecyclerView.getRecyclerView().getChildCount() > 0);
        // Cleared so that the next started activity read is the one this tap opens.
        shadowOf(app).clearNextStartedActivities();
        RecyclerView list = channel.mAdvRecyclerView.getRecyclerView();
        tap(list, list.getChildAt(0));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(SmallVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail pager is told by this extra that it was opened from the channel tab.
        assertTrue(detail.getBooleanExtra("key_from_channel_tab", false));

        // following: a guest has no follows to list
        home.viewPager.setCurrentItem(2);
        await(() -> find(fm, FollowTabFragment.class) != null);
        FollowTabFragment follow = find(fm, FollowTabFragment.class);
        // For a guest the list gets no rows, and the empty view appears once the load has
        // finished.
        await(() -> follow.mAdvRecyclerView.getViewEmpty().getVisibility() == View.VISIBLE);
        // its picture takes a guest to the login
        shadowOf(app).clearNextStartedActivities();
        follow.mAdvRecyclerView.getViewEmpty().findViewById(R.id.empty_follow_list).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // activities: the hot topic list from the activity feed
        home.viewPager.setCurrentItem(3);
        await(() -> find(fm, HotActiveFragment.class) != null);
        HotActiveFragment hot = find(fm, HotActiveFragment.class);
        // Waits for the server's hot topic feed to fill at least one row.
        await(() -> hot.advHotActiveList.getAdapter() != null && hot.advHotActiveList.getAdapter().getItemCount() > 0);
        // its title bar: the rules page asks a guest to log in first, the task page opens at once
        ActiveFragment active = find(fm, ActiveFragment.class);
        View rules = active.getView().findViewById(R.id.toolbar_btn_left);
        TextView task = active.getView().findViewById(R.id.tv_title_right);
        // The right-hand title is set asynchronously; waiting for its text ensures the bar is set
        // up before either button is clicked.
        await(() -> "任务".equals(task.getText().toString()));
        shadowOf(app).clearNextStartedActivities();
        rules.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries the web target, KEY_JUMP_WEB and the rules URL, so that the
        // rules page can follow the login.
        assertTrue(login.getBooleanExtra("KEY_JUMP_WEB", false));
        assertTrue(login.getStringExtra("field_url").contains("/web/help"));
        task.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The task page needs no login: WebActivity opens directly with the task URL.
        assertTrue(web.getStringExtra("field_url").contains("/web/task"));
    }

    @Test
    public void aPullOnAChannelShowsItsNewVideos() throws Exception {
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        HomeTabFragment home = find(fm, HomeTabFragment.class);
        home.viewPager.setCurrentItem(1);
        await(() -> find(fm, ChannelFragment.class) != null);
        ChannelFragment channel = find(fm, ChannelFragment.class);
        // This is the list object the fragment holds, so the size checks below rely on the
        // fragment adding to this same list rather than replacing it.
        List<VideoItemModel> shown = ReflectionHelpers.getField(channel, "videoList");
        // The first channel starts with one seeded video.
        await(() -> shown.size() == 1);

        // a video published in the first channel since
        List<JsonObject> videos = ReflectionHelpers.getField(store, "videos");
        // A deep copy of a seeded video keeps every field the server sends; the new id and file_id
        // make it a separate video.
        JsonObject added = videos.get(0).deepCopy();
        added.addProperty("id", "299");
        added.addProperty("file_id", "f299");
        videos.add(added);
        // The first child of the AdvancedRecyclerView is its SwipeRefreshLayout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) channel.mAdvRecyclerView.getChildAt(0);
        // The refresh listener is private. Calling it directly acts out a pull without swipe
        // touches, and setRefreshing(true) first puts the layout in the state a real pull leaves
        // it in, so the isRefreshing() check can see the refresh end.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Two videos now: the refresh brought in the added one, and the spinner has stopped.
        await(() -> shown.size() == 2 && !channel.mAdvRecyclerView.isRefreshing());

        // one more since: a drag at the end of the list loads it
        JsonObject more = videos.get(0).deepCopy();
        more.addProperty("id", "298");
        more.addProperty("file_id", "f298");
        videos.add(more);
        // Lets real time pass after the refresh before the gesture, as tap does before a click.
        Thread.sleep(600);
        drag(channel.mAdvRecyclerView.getRecyclerView());
        await(() -> shown.size() == 3);
    }

    @Test
    public void followTabListsTheFollowedAuthorsVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in a seeded account before boot, so the follow tab loads for a signed-in user.
        SessionForTest.login(app, store, "13800000001");
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        HomeTabFragment home = find(fm, HomeTabFragment.class);
        home.viewPager.setCurrentItem(2);
        await(() -> find(fm, FollowTabFragment.class) != null);
        FollowTabFragment follow = find(fm, FollowTabFragment.class);
        // following nobody yet: the empty view; a follow made now (as the follow buttons make it) shows without a pull
        await(() -> follow.mAdvRecyclerView.getViewEmpty().getVisibility() == View.VISIBLE);
        // The callback overrides nothing; the test checks the tab's list, not the callback.
        FollowManager.getInstance().follow(102, true, new FollowManager.FollowCallback() {
        });
        // the two videos of the followed author; a tap opens the vertical pager
        await(() -> follow.mAdvRecyclerView.getAdapter() instanceof LoadMoreAdapter
                && ((LoadMoreAdapter<?>) follow.mAdvRecyclerView.getAdapter()).getContentItemCount() == 2);
        RecyclerView list = follow.mAdvRecyclerView.getRecyclerView();
        await(() -> list.getChildCount() > 0);
        // With content present the list is on screen and the empty view is hidden.
        assertTrue(list.isShown());
        assertFalse(follow.mAdvRecyclerView.getViewEmpty().isShown());
        shadowOf(app).clearNextStartedActivities();
        tap(list, list.getChildAt(0));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SmallVideoDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
