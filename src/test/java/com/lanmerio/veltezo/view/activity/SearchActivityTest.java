package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.app.YPApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;
import server.Store;

/**
 * Search from its manifest entry: hot keywords come from the server, an empty keyword sends
 * nothing, a keyword finds the videos whose title holds it plus a header of matching users, is
 * kept as a recent keyword, and "more" opens the users screen for the keyword.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class SearchActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(Store.seeded()).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void keywordFindsVideosAndUsersAndMoreOpensTheUsersScreen() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView hot = activity.findViewById(R.id.recycler_hot_search);
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 4);

        activity.mAsearchEdtSearch.setText("");
        activity.mAsearchEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recently_search).getVisibility());

        activity.mAsearchEdtSearch.setText("日");
        activity.mAsearchEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.recyclerViewSearchResult.getRecyclerView();
        // the header of matching users ("厨房日记"), the one video titled with the keyword, the footer
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() >= 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_recently_search).getVisibility());
        RecyclerView recent = activity.findViewById(R.id.recycler_recently_search);
        assertEquals(1, recent.getAdapter().getItemCount());
        RecyclerView.ViewHolder video = bind(results, 1);
        assertEquals("海边的日落", ((TextView) video.itemView.findViewById(R.id.tv_mv2_title)).getText().toString());

        bind(results, 0).itemView.findViewById(R.id.img_search_header_right).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertNotNull(more);
        assertEquals(SearchAboutUserActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("日", more.getStringExtra("key_search_keyword"));

        SearchAboutUserActivity users = Robolectric.buildActivity(SearchAboutUserActivity.class, more).setup().get();
        RecyclerView userList = users.recyclerView.getRecyclerView();
        waitFor(() -> userList.getAdapter() != null && userList.getAdapter().getItemCount() >= 2);
        assertEquals("厨房日记", ((TextView) bind(userList, 0).itemView.findViewById(R.id.txt_s_about_nickname)).getText().toString());
    }

    /** The row the list shows at a position, made and bound by its adapter. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
