/*
 * Checks the two-tab fans and follows screen against a seeded StubServer that is started once for
 * the class on port 8080. The single test logs in as one account, follows member 101 through
 * FollowManager and waits for its callback, then logs in as the other account so that the first
 * account shows up as its fan. It then builds AttentionFansActivity and finds each tab's fragment
 * with fragment(), which polls the fragment manager. It reads rows with bind(), which draws a row
 * without any list layout. The order matters: the follow must reach the server before the second
 * login and before the activity loads its list.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.follow.manager.FollowManager;
import com.lanmerio.veltezo.view.fragment.AttentionFansFragment;
import com.lanmerio.veltezo.view.fragment.AttentionPersonFragment;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * Fans and follows on the older two-tab screen (AttentionFansActivity, from its manifest entry):
 * a new fan is listed and a tap opens the fan's page, the row marked read; the follows
 * tab, with nobody followed yet, shows its empty page, whose "interest" entry opens find friends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class AttentionFansActivityTest {

    /**
     * Shared by the server and the test, which passes it to SessionForTest.login for both
     * accounts.
     */
    private static Store store;
    private static StubServer server;

    /**
     * Runs once for the class, so every test here talks to the same server and sees what earlier
     * tests left in the store.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server before the bus is reset.
        server.stop();
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void aNewFanIsListedAndOpensTheirPageAndNoFollowsShowTheEmptyPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 阿杰 follows 小鹿, then 小鹿 logs in
        SessionForTest.login(app, store, "13800000002");
        // Starts at -1 so waitFor can tell "no callback yet" apart from a reported status; only a
        // positive followStatus ends the wait.
        final int[] status = {-1};
        FollowManager.getInstance().follow(101, true, new FollowManager.FollowCallback() {
            @Override
            public void onSuccess(boolean isAttention, int followStatus) {
                status[0] = followStatus;
            }
        });
        waitFor(() -> status[0] > 0);
        // Switches to the followed account, so the fans list is loaded from that account's side.
        SessionForTest.login(app, store, "13800000001");

        AttentionFansActivity activity = Robolectric.buildActivity(AttentionFansActivity.class).setup().get();
        AttentionFansFragment fans = fragment(activity, AttentionFansFragment.class);
        AdvancedRecyclerView fansView = fans.getView().findViewById(R.id.faff_recycler_view);
        RecyclerView fansList = fansView.getRecyclerView();
        // The adapter fills asynchronously from the server, so the test polls until at least one
        // row exists.
        waitFor(() -> fansView.getAdapter().getItemCount() >= 1);
        // The list is never measured or laid out in this test, so the row is drawn through bind()
        // rather than taken from the list's children.
        View row = bind(fansList, 0).itemView;
        assertEquals("阿杰", ((TextView) row.findViewById(R.id.iaf_text_nickname)).getText().toString());

        // Calls the fragment's click handler directly with the drawn row, instead of dispatching a
        // touch.
        fans.onItemClick(0, row);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(OtherCenterActivity.class.getName(), page.getComponent().getClassName());
        // The member id travels as a String extra, and 102 is the account that did the following.
        assertEquals("102", page.getStringExtra("key_other_center_member_id"));
        // A freshly bound holder shows the adapter's current data, so a hidden dot proves the
        // fan's model was marked read, not just the old view.
        assertEquals(View.GONE, bind(fansList, 0).itemView.findViewById(R.id.iaf_img_dot).getVisibility());

        // the follows tab: nobody followed yet
        activity.aafViewPager.setCurrentItem(1);
        // Lets the pager create the second page's fragment before the lookup.
        SessionForTest.idle();
        AttentionPersonFragment follows = fragment(activity, AttentionPersonFragment.class);
        AdvancedRecyclerView followsView = follows.getView().findViewById(R.id.fap_recycle_view);
        // The empty view only becomes visible after the follows request returns with no entries.
        waitFor(() -> followsView.getViewEmpty().getVisibility() == View.VISIBLE);
        followsView.getViewEmpty().findViewById(R.id.vnap_text_interest).performClick();
        Intent find = shadowOf(activity).getNextStartedActivity();
        assertNotNull(find);
        assertEquals(FindFriendActivity.class.getName(), find.getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(AttentionFansActivity activity, Class<T> type) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals; a
        // fragment whose view is still null is skipped until it has been created.
        final Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
