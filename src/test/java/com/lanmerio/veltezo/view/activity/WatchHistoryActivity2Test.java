/*
 * Exercises WatchHistoryActivity2 on history stored locally through AppInfoUtil, with no server
 * involved. Two videos are saved, one watched now and one two days earlier, so the adapter gives
 * them header ids 0 and 1. The test checks a row's share launch, enters edit mode and deletes a
 * row, then clears the rest through the confirm dialog. After each change it reads
 * AppInfoUtil.getWatchHistory, so the activity must write back to the same store it loads from.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.WatchHistoryAdapter;
import com.lanmerio.veltezo.view.activity.share.newShare.ShareActivity2;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch history lists what was recorded locally under its today and earlier headers and shares a
 * row; in edit mode a row is deleted and the stored history follows, and clearing everything
 * leaves the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryActivity2Test {

    /**
     * Parses with the app's own Gson so fields map as they do for stored history. file_id is "f"
     * plus the id, so "1" gives "f1", which the share check expects.
     */
    private static VideoItemModel video(String id, String title) {
        VideoItemModel item = com.lanmerio.ypbasemodule.helper.GsonProvider.getGson().fromJson(
                "{\"id\":\"" + id + "\",\"file_id\":\"f" + id + "\",\"title\":\"" + title + "\",\"create_at\":\"1700000000\",\"member\":{\"id\":\"101\",\"nickname\":\"小鹿\"}}",
                VideoItemModel.class);
        return item;
    }

    @Test
    public void historyRowsAreEditedDeletedAndCleared() {
        Application app = RuntimeEnvironment.getApplication();
        List<VideoItemModel> history = new ArrayList<>();
        history.add(video("1", "first"));
        history.add(video("2", "second"));
        // watched today and two days ago
        history.get(0).setWatchTimeStamp(System.currentTimeMillis());
        // 2 * 24 * 3600 * 1000L is 172800000 ms, two days before now, which places this row under
        // a different header from the first.
        history.get(1).setWatchTimeStamp(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        // The history is saved before the activity is built, so both rows are loaded at start.
        AppInfoUtil.saveWatchHistory(app, history);

        WatchHistoryActivity2 activity = Robolectric.buildActivity(WatchHistoryActivity2.class,
                new Intent(app, WatchHistoryActivity2.class)).setup().get();
        // Posted work runs before the adapter and its rows are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        WatchHistoryAdapter adapter = (WatchHistoryAdapter) activity.awhRecycleView.getAdapter();
        assertEquals(View.VISIBLE, activity.imgEdit.getVisibility());
        // under a today and an earlier date header
        assertEquals(0, adapter.getHeaderId(0));
        assertEquals(1, adapter.getHeaderId(1));
        // Creating and binding a header holder directly lets the test check the text shown for
        // position 1, the two-day-old item.
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(activity.awhRecycleView.getRecyclerView());
        adapter.onBindHeaderViewHolder(header, 1);
        assertEquals("更早", ((TextView) header.itemView.findViewById(R.id.tv_wh2__title)).getText().toString());

        // Row 0 is the item watched today, so its share model must carry file id f1.
        activity.onMoreClick(0);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareActivity2.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(133, share.requestCode);
        assertEquals("f1", ((ShareModel) share.intent.getSerializableExtra("key_share")).getFile_id());

        activity.findViewById(R.id.img_wh2_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.isEditMode());
        // Deleting position 0 must reach stored history at once, taking it from two entries to
        // one.
        activity.onDeleteClick(0);
        assertEquals(1, AppInfoUtil.getWatchHistory(app).size());

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_wh2_clear).performClick();
        // Clearing asks for confirmation first; the delete button in the latest dialog performs
        // the clear.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_mv2_more_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AppInfoUtil.getWatchHistory(app).size());
        // With no entries left, the list switches to its empty view.
        assertEquals(View.VISIBLE, activity.awhRecycleView.getViewEmpty().getVisibility());
    }
}
