/*
 * Drives OtherCenterActivityS against a stub server seeded once for the class, as a logged-in
 * user. The page is opened through the router, and its rows are read by binding fresh view holders
 * rather than on-screen children. Following goes through the "more" dialog, and the MessageInfo
 * the page posts on the default EventBus is caught by onEvent into the told array. That array is
 * the only state the bus callback shares with the test thread. A grid cell is then tapped to start
 * the detail screen, and an unknown member is opened last. The bus is reset after each test so
 * this registered instance does not leak.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.MessageInfo;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * A user's page as the main screen opens it (/activity/othercenters with PersonWorkNavigator's extras):
 * the header with the member's counts over a three-column grid of their videos, following from the
 * "more" sheet (the header shows it, the other screens are told), a video opening the small-video
 * detail, and a member the server does not know, which it refuses with a message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class OtherCenterActivitySTest {

    /**
     * Shared by every test in the class; login and the stub server both read and write this same
     * seeded store.
     */
    private static Store store;
    private static StubServer server;
    /**
     * A one-element array so the subscriber can record the last message and the waitFor lambda can
     * read it; it is null until the page posts.
     */
    private final MessageInfo[] told = new MessageInfo[1];

    @BeforeClass
    public static void startServer() throws Exception {
        store = Store.seeded();
        // Started once for the class and stopped in stopServer, so all requests the page makes
        // during the test go to this store.
        server = new StubServer(store).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void resetBus() {
        // Clearing the static default instance makes the next EventBus.getDefault build a new bus,
        // dropping this object's registration and any subscriptions the app made.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Found by EventBus through its onEvent name once register is called; it keeps only the most
     * recent message.
     */
    public void onEvent(MessageInfo info) {
        told[0] = info;
    }

    @Test
    public void userPageShowsVideosFollowsFromMoreOpensAVideoAndRefusesAnUnknownMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        // Registered before the page opens so that no message the page posts is missed.
        EventBus.getDefault().register(this);
        OtherCenterActivityS page = open(app, "102");

        RecyclerView list = page.recyclerView.getRecyclerView();
        // header, two videos, the "no more" footer
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // Row 0 is the header; binding it again after each change shows what the adapter now holds
        // for it.
        View header = bind(list, 0).itemView;
        assertEquals("阿杰", text(header, R.id.txt_o_center_nickname));
        // The seeded member has two videos, which matches the two video rows between header and
        // footer.
        assertEquals("2", text(header, R.id.txt_o_center_writing_count));
        // Not followed yet; the same view is expected selected once the follow round trip
        // completes.
        assertFalse(header.findViewById(R.id.img_o_center_follow).isSelected());
        assertEquals("城市夜景", text(bind(list, 1).itemView, R.id.tv_mv2_title));
        assertEquals("山顶看云", text(bind(list, 2).itemView, R.id.tv_mv2_title));
        assertEquals("没有更多视频了", text(bind(list, 3).itemView, R.id.more_text));

        assertEquals(View.VISIBLE, page.imgRight.getVisibility());
        page.imgRight.performClick();
        // The sheet the right button just showed is the latest dialog Robolectric recorded.
        Dialog more = ShadowDialog.getLatestDialog();
        assertNotNull(more);
        TextView follow = more.findViewById(R.id.txt_o_center_more_follow);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // Following waits on a server reply, so the check waits for the page's bus message rather
        // than the click.
        waitFor(() -> told[0] != null);
        assertTrue(told[0].isFollow());
        assertEquals("102", told[0].getUserId());
        // Rebinding the header shows the adapter's header data was updated along with the message.
        assertTrue(bind(list, 0).itemView.findViewById(R.id.img_o_center_follow).isSelected());

        // a tap on the first video opens the small-video detail at that video
        SessionForTest.idle();
        // Adapter position 1 is the first video because the header takes position 0; the preceding
        // idle lets layout run so the view exists.
        View first = list.getLayoutManager().findViewByPosition(1);
        assertNotNull(first);
        // Sent as touch events rather than performClick so the gesture goes through the
        // RecyclerView's own dispatch.
        tap(list, first);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals("com.lanmerio.veltezo.detail.video.SmallVideoDetailActivity", detail.getComponent().getClassName());
        // Adapter position 1 minus the one header row gives index 0 in the video list, which is
        // what the detail screen receives.
        assertEquals(0, detail.getIntExtra("key_video_position", -1));

        // Member 999 is absent from the seeded store, so the server refuses it.
        OtherCenterActivityS unknown = open(app, "999");
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused page never gets an adapter set on its list.
        assertEquals(null, unknown.recyclerView.getRecyclerView().getAdapter());
    }

    /**
     * Builds the route with its extras and lets the router start it on the application context. It
     * then takes the started intent from the application's shadow and creates, starts and resumes
     * the activity from it.
     */
    private static OtherCenterActivityS open(Application app, String memberId) {
        // the extras PersonWorkNavigator.navigate(memberId, 4) sends, given the test's application as context
        ARouter.getInstance().build("/activity/othercenters").withString("field_ocenter_member_id", memberId)
                .withInt("field_ocenter_from", 4).withInt("field_ocenter_top_nav_idx", 0).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(OtherCenterActivityS.class, intent).setup().get();
    }

    /**
     * Synthesizes a down and an up at the child's centre; the child's left and top are already in
     * the list's coordinates, so the events can be dispatched to the list directly.
     */
    private static void tap(RecyclerView list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50 ms after the down at the same point, so the pair reads as a short tap
        // without movement.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
    }

    /**
     * Returns null when the row has no such view, so a missing view fails the assertion instead of
     * throwing.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
