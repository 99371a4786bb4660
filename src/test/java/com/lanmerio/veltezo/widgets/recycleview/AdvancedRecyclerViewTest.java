/*
 * Drives AdvancedRecyclerView inside an activity with a plain adapter over the rows list. The
 * load-more listener appends one page on its first call and declares the end on its second; the
 * refresh listener empties the list and shows the empty view. Scrolling and pulling are simulated,
 * and the main looper is advanced two seconds after each step so the view's posted work runs
 * before the checks.
 */
package com.lanmerio.veltezo.widgets.recycleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvancedRecyclerViewTest {

    /**
     * Shared by the adapter and both listeners, so changing it and notifying the list is how each
     * listener changes what is shown.
     */
    private final List<String> rows = new ArrayList<>();
    /**
     * Counts load-more calls; the first appends a page and any later one declares the end.
     */
    private int pagesAsked;
    private int refreshes;

    @Test
    public void pagesOnScrollStopsAtTheLastPageAndRefreshesToEmpty() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdvancedRecyclerView list = new AdvancedRecyclerView(activity);
        activity.setContentView(list);
        list.setAdapter(new RowAdapter());
        list.setOnLoadMoreListener(() -> {
            pagesAsked++;
            if (pagesAsked == 1) {
                int from = rows.size();
                addPage();
                // From is the size before the append, 10 here, so the rows inserted are 10 to 19.
                list.notifyFrom(from);
            } else {
                list.showNoMore();
            }
        });
        list.setOnRefreshListener(() -> {
            refreshes++;
            rows.clear();
            list.notifyDataChanged();
            // The refresh leaves zero rows, so showEmpty is what is expected to swap the list for
            // the empty view and stop the spinner.
            list.showEmpty();
        });
        addPage();
        list.notifyDataChanged();
        // Lets the first 10 rows lay out before the first scroll.
        idle();

        // Scrolling to the end asks for page 2, which is appended after the first 10 rows.
        scrollToEnd(list);
        assertEquals(1, pagesAsked);
        // Ten initial rows plus the ten appended on the first request.
        assertEquals(20, list.getAdapter().getItemCount());
        // The end again: the list answers that there is no more, and later scrolls ask nothing.
        scrollToEnd(list);
        assertEquals(2, pagesAsked);
        scrollToEnd(list);
        // After showNoMore, reaching the end again triggers no further request.
        assertEquals(2, pagesAsked);

        // A pull from the top runs the refresh; this one comes back empty and ends the spinner.
        pull(list);
        assertEquals(1, refreshes);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getViewEmpty().getVisibility());
        assertEquals(View.GONE, list.getRecyclerView().getVisibility());
        assertFalse(list.isRefreshing());
    }

    private void addPage() {
        for (int i = 0; i < 10; i++) {
            // Labels use the running size, so the second page continues with row 10 to row 19.
            rows.add("row " + rows.size());
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void scrollToEnd(AdvancedRecyclerView list) {
        // 100000 px is far beyond 20 rows of 200 px, or 4000 px, so this always reaches the last
        // row.
        list.getRecyclerView().scrollBy(0, 100000);
        idle();
    }

    /** Runs what a finished pull-down runs: the refresh layout's own listener. */
    private void pull(AdvancedRecyclerView list) throws Exception {
        // Relies on the SwipeRefreshLayout being the wrapper's first child.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getChildAt(0);
        // The layout's listener is read by reflection because SwipeRefreshLayout has no public
        // getter for it; calling it directly skips the drag gesture.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        // The spinner is started first, as a real pull would, so the later isRefreshing check
        // shows the refresh path turned it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(swipe)).onRefresh();
        idle();
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // A fixed 200 px row height keeps the scroll arithmetic predictable.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
