package com.lanmerio.veltezo.main.fragment;

import static org.junit.Assert.assertEquals;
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
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.detail.video.SmallVideoDetailActivity;
import com.lanmerio.veltezo.follow.manager.FollowManager;
import com.lanmerio.veltezo.widgets.recycleview.LoadMoreAdapter;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.Store;

/**
 * Home's other top tabs from the start config: the channel tab lists each channel's videos and a
 * tap opens the vertical pager; the follow tab shows its empty view to a guest; the activity tab
 * lists the hot topics.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private Store store;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
        // the pages' looping animations end at once, so the looper can go idle
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    @After
    public void tearDown() {
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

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

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A tap a moment after the last one (the lists drop taps within 500 ms of wall time). */
    static void tap(RecyclerView list, View child) throws InterruptedException {
        Thread.sleep(600);
        long now = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void channelFollowAndActivityTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        HomeTabFragment home = find(fm, HomeTabFragment.class);
        assertEquals(4, home.viewPager.getAdapter().getCount());

        // channels: one page per channel of the start config, each listing its videos
        home.viewPager.setCurrentItem(1);
        await(() -> find(fm, ChannelFragment.class) != null);
        ChannelTabFragment channels = find(fm, ChannelTabFragment.class);
        assertEquals(3, channels.viewPager.getAdapter().getCount());
        ChannelFragment channel = find(fm, ChannelFragment.class);
        await(() -> channel.mAdvRecyclerView.getAdapter() != null && channel.mAdvRecyclerView.getAdapter().getItemCount() > 0
                && channel.mAdvRecyclerView.getRecyclerView().getChildCount() > 0);
        shadowOf(app).clearNextStartedActivities();
        RecyclerView list = channel.mAdvRecyclerView.getRecyclerView();
        tap(list, list.getChildAt(0));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(SmallVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("key_from_channel_tab", false));

        // following: a guest has no follows to list
        home.viewPager.setCurrentItem(2);
        await(() -> find(fm, FollowTabFragment.class) != null);
        FollowTabFragment follow = find(fm, FollowTabFragment.class);
        await(() -> follow.mAdvRecyclerView.getViewEmpty().getVisibility() == View.VISIBLE);

        // activities: the hot topic list from the activity feed
        home.viewPager.setCurrentItem(3);
        await(() -> find(fm, HotActiveFragment.class) != null);
        HotActiveFragment hot = find(fm, HotActiveFragment.class);
        await(() -> hot.advHotActiveList.getAdapter() != null && hot.advHotActiveList.getAdapter().getItemCount() > 0);
    }

    @Test
    public void followTabListsTheFollowedAuthorsVideos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        boolean[] followed = new boolean[1];
        FollowManager.getInstance().follow(102, true, new FollowManager.FollowCallback() {
            @Override
            public void onSuccess(boolean isAttention, int followStatus) {
                followed[0] = true;
            }
        });
        SessionForTest.waitFor(() -> followed[0]);
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        HomeTabFragment home = find(fm, HomeTabFragment.class);
        home.viewPager.setCurrentItem(2);
        await(() -> find(fm, FollowTabFragment.class) != null);
        FollowTabFragment follow = find(fm, FollowTabFragment.class);
        // the two videos of the followed author
        await(() -> follow.mAdvRecyclerView.getAdapter() instanceof LoadMoreAdapter
                && ((LoadMoreAdapter<?>) follow.mAdvRecyclerView.getAdapter()).getContentItemCount() == 2);
    }
}
