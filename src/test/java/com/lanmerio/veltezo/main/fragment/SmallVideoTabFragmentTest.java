package com.lanmerio.veltezo.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.detail.video.SmallVideoDetailActivity;
import com.lanmerio.ypcommondefinemodule.model.SmallVideoTypeModel;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import server.StubServer;
import server.Store;

/**
 * The small-video grid (no home tab id places it, so it is hosted here): it lists the videos of
 * /v3/video/smallDiscoverList and a tap on a video opens the vertical pager on it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoTabFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(Store.seeded()).start(8080);
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void gridOpensTheTappedVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SmallVideoTabFragment fragment = new SmallVideoTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.mAdvRecyclerView.getRecyclerView();
        List<SmallVideoTypeModel> items = ReflectionHelpers.getField(fragment, "typeModels");
        for (int i = 0; i < 30; i++) { SessionForTest.idle(); Thread.sleep(50); }
        SessionForTest.waitFor(() -> items != null && !items.isEmpty() && list.getChildCount() > 0);
        View video = null;
        for (int i = 0; i < list.getChildCount() && video == null; i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            if (position >= 0 && position < items.size() && items.get(position).getType() == 1) {
                video = list.getChildAt(i);
            }
        }
        assertNotNull(video);
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(1100);
        HomeTabsTest.tap(list, video);
        SessionForTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(SmallVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("key_is_from_small_video_tab", false));
    }
}
