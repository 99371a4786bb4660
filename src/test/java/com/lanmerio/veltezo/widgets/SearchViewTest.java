/*
 * Runs SearchView against a local server on port 8080. The hot list is filled by a network answer
 * that lands on the main looper, and a tap on a row reaches the search listener. Recent keywords
 * are written to a preference as a JSON array, so a second panel built later reads the same
 * history, and clearing it empties the preference and hides the recent block.
 */
package com.lanmerio.veltezo.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.ypbasemodule.push.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The search panel against the stand-in server: hot keywords arrive from /search/hotKeywords and
 * a tap searches one; recent searches keep the last five, newest first, across panels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchViewTest {

    /**
     * Static so that one server serves the whole class; it is started before the first test and
     * stopped after the last.
     */
    private static server.StubServer stubServer;

    @BeforeClass
    public static void startServer() throws Exception {
        stubServer = new server.StubServer(server.Store.seeded()).start(8080);
    }

    @AfterClass
    public static void stopServer() {
        stubServer.stop();
    }

    @Test
    public void hotKeywordsComeFromTheServerAndRecentSearchesKeepTheLastFive() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchView panel = new SearchView(activity);
        activity.setContentView(panel);
        final List<String> searched = new ArrayList<>();
        panel.setOnSearchListener(searched::add);

        RecyclerView hot = panel.findViewById(R.id.recycler_hot_search);
        // The answer comes back on another thread and is posted to the main looper, so each round
        // runs the looper and then sleeps 10 ms; this gives up to 500 rounds, about five seconds,
        // before the assertion below fails.
        for (int i = 0; i < 500 && hot.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(hot.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no child rows until it is measured and laid out, so without this
        // getChildAt(0) would return null.
        hot.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        hot.layout(0, 0, 720, 1280);
        TextView first = hot.getChildAt(0).findViewById(R.id.txt_search_hot);
        first.performClick();
        assertEquals(first.getText().toString(), searched.get(0));

        // Six searches and a repeat: the oldest falls out and the repeat moves to the front.
        for (int i = 1; i <= 6; i++) {
            panel.addRecentKeyword("k" + i);
        }
        panel.addRecentKeyword("k3");
        // Trace with a cap of five: k1..k5 gives k5,k4,k3,k2,k1; k6 pushes out k1 to give
        // k6,k5,k4,k3,k2; repeating k3 moves it to the front, giving k3,k6,k5,k4,k2.
        assertEquals("[\"k3\",\"k6\",\"k5\",\"k4\",\"k2\"]", PreferenceUtil.get(activity, "key_title_search_history", ""));

        // Another panel shows the same history; clearing it hides the recent block.
        SearchView again = new SearchView(activity);
        // The new panel is never attached to the activity, so its five rows can only have come
        // from the preference read when it was built.
        RecyclerView recent = again.findViewById(R.id.recycler_recently_search);
        assertEquals(5, recent.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, again.recentlySearchLayout.getVisibility());
        again.clearRecentHistory();
        assertEquals(View.GONE, again.recentlySearchLayout.getVisibility());
        // After clearing, the stored value is the empty string, the same as the default passed
        // here.
        assertEquals("", PreferenceUtil.get(activity, "key_title_search_history", ""));
    }
}
