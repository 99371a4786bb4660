/*
 * Walks the search screen against one StubServer shared by the whole class: it starts once from a
 * seeded Store before all tests, and afterwards it stops and EventBus's default instance is
 * cleared. The single test signs in, waits for the hot keywords, submits an empty keyword and then
 * a real one, and follows each screen the results lead to: video detail, a user's page, and the
 * users screen built from the "more" intent. Each started intent is read from a shadow right after
 * its click, so every assertion sees only the start that click caused. Rows are checked through
 * bind, which makes and binds a fresh view holder instead of reading laid-out children.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * Search from its manifest entry: hot keywords come from the server, an empty keyword sends
 * nothing, a keyword finds the videos whose title holds it plus a header of matching users, is
 * kept as a recent keyword, a video opens its detail, a user in the header opens their page, and "more" opens the users
 * screen for the keyword, where a user is followed from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class SearchActivityTest {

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
        // the app's managers stay on the default bus: later tests start from a fresh one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void keywordFindsVideosAndUsersAndMoreOpensTheUsersScreen() throws Exception {
        SessionForTest.login(RuntimeEnvironment.getApplication(), store, "13800000001");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView hot = activity.findViewById(R.id.recycler_hot_search);
        // The seeded store's hot keywords fill four items, and the adapter may still be null when
        // polling starts, hence the null check.
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 4);

        // An empty keyword submitted with the search action must not be stored, so the
        // recent-keyword panel stays GONE.
        activity.mAsearchEdtSearch.setText("");
        activity.mAsearchEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recently_search).getVisibility());

        activity.mAsearchEdtSearch.setText("日");
        // Calling onEditorAction with IME_ACTION_SEARCH stands for pressing the keyboard's search
        // key.
        activity.mAsearchEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.recyclerViewSearchResult.getRecyclerView();
        // the header of matching users ("厨房日记"), the one video titled with the keyword, the footer
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() >= 2);
        // After a real keyword the recent panel shows, and its list holds exactly one keyword
        // because the empty search added none.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_recently_search).getVisibility());
        RecyclerView recent = activity.findViewById(R.id.recycler_recently_search);
        assertEquals(1, recent.getAdapter().getItemCount());
        // Position 1 is the first video, right after the users header at position 0.
        RecyclerView.ViewHolder video = bind(results, 1);
        assertEquals("海边的日落", ((TextView) video.itemView.findViewById(R.id.tv_mv2_title)).getText().toString());
        // a video opens its detail
        video.itemView.performClick();
        // The intent is read straight after the click, with no waiting.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(NewVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The video travels as a serializable VideoItemModel under field_video_item, and its file
        // id must be f201.
        assertEquals("f201", ((VideoItemModel) detail.getSerializableExtra("field_video_item")).getFile_id());

        // a user in the header opens their page
        View header = bind(results, 0).itemView;
        // The header holds its own nested RecyclerView of matching users, and the click goes to
        // ll_search_header_item inside its first item.
        RecyclerView headerUsers = header.findViewById(R.id.recycler_search_header);
        bind(headerUsers, 0).itemView.findViewById(R.id.ll_search_header_item).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(OtherCenterActivity.class.getName(), page.getComponent().getClassName());
        // 103 is the matching user's id, the same user who is later followed on the users screen.
        assertEquals("103", page.getStringExtra("key_other_center_member_id"));

        // The header's right-hand image opens the users screen, and its intent carries the keyword
        // unchanged.
        header.findViewById(R.id.img_search_header_right).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertNotNull(more);
        assertEquals(SearchAboutUserActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("日", more.getStringExtra("key_search_keyword"));

        // The users screen is built from the captured intent, so it searches with the same
        // keyword.
        SearchAboutUserActivity users = Robolectric.buildActivity(SearchAboutUserActivity.class, more).setup().get();
        RecyclerView userList = users.recyclerView.getRecyclerView();
        waitFor(() -> userList.getAdapter() != null && userList.getAdapter().getItemCount() >= 2);
        View row = bind(userList, 0).itemView;
        assertEquals("厨房日记", ((TextView) row.findViewById(R.id.txt_s_about_nickname)).getText().toString());

        // follow from the list; the row's button, tapped again once followed, opens the user's page
        View follow = row.findViewById(R.id.img_s_about_follow);
        // The follow state is the button's selected flag.
        assertFalse(follow.isSelected());
        follow.performClick();
        waitFor(follow::isSelected);
        // Rebinding position 0 checks that the followed state is held in the adapter's data, not
        // only on the clicked view.
        assertTrue(bind(userList, 0).itemView.findViewById(R.id.img_s_about_follow).isSelected());
        follow.performClick();
        // This intent is read from the users screen's shadow, because that screen started it.
        Intent userPage = shadowOf(users).getNextStartedActivity();
        assertNotNull(userPage);
        assertEquals("103", userPage.getStringExtra("key_other_center_member_id"));
    }

    /** The row the list shows at a position, made and bound by its adapter. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        // The adapter's own createViewHolder and bindViewHolder are used, so the row is bound even
        // if the list never laid it out. The raw Adapter type is why the method suppresses
        // unchecked warnings.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
