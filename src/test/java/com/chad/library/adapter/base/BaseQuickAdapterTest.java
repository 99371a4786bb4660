/*
 * Robolectric test of BaseQuickAdapter with two string rows. The rows bind as text views, and
 * reaching the end of the list asks the load-more listener once. After a third row is added and
 * loading is marked complete, that row shows and the listener is asked again.
 */
package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseQuickAdapterTest {

    @Test
    public void bindsItsRowsAndAsksForTheNextPageAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // The anonymous subclass supplies bare TextView rows and shows each string as the row's
        // text.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(new ArrayList<>(Arrays.asList("a", "b"))) {
            @Override
            protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(new TextView(parent.getContext()));
            }

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ((TextView) helper.itemView).setText(item);
            }
        };
        // An array lets the lambda count calls.
        int[] requests = {0};
        adapter.setOnLoadMoreListener(() -> requests[0]++, list);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs pending layout so the rows exist before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b", ((TextView) list.getChildAt(1)).getText().toString());
        // The load-more row is in view, so the next page was asked for, once.
        assertEquals(1, requests[0]);

        adapter.addData(Arrays.asList("c"));
        // Marks the page as done, so the listener can fire again when the end is reached.
        adapter.loadMoreComplete();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c", ((TextView) list.getChildAt(2)).getText().toString());
        // The load-more row came into view again, so the count rises to 2.
        assertEquals(2, requests[0]);
    }
}
