package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.widgets.editVideo.EditMusicHelper.EditMusicItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/**
 * The more-music screen (a BaseUiActivity): the list comes from request 57, a tapped track is
 * downloaded from the host, and the picks go back with result 19.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreMusicActivityTest {

    private server.StubServer stubServer;

    @Before
    public void start() throws Exception {
        stubServer = new server.StubServer(server.Store.seeded()).start(8080);
        SessionForTest.hostApp(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        stubServer.stop();
    }

    @Test
    public void aTrackIsDownloadedAndReturnedWithResult19() throws Exception {
        MoreMusicActivity activity = Robolectric.buildActivity(MoreMusicActivity.class).setup().get();
        // bound by the base after its layout, and loadData asked for the list
        assertNotNull(activity.txtTips);
        assertNotNull(activity.llNoNet);
        RecyclerView list = activity.recyMoreMusic;
        SessionForTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("晴天小调", ((TextView) row.findViewById(R.id.tv_more_music_name)).getText().toString());
        row.findViewById(R.id.tv_more_music_use).performClick();
        SessionForTest.waitFor(() -> activity.txtTips.getVisibility() == View.VISIBLE);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(19, shadow.getResultCode());
        List<EditMusicItem> picked = (List<EditMusicItem>) shadow.getResultIntent().getSerializableExtra("rsp_more_music_data_key");
        assertEquals(1, picked.size());
        File file = new File(picked.get(0).getPath());
        assertTrue(file.getPath().contains("videoEdit/music") && file.length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheHostDownTheRetryRowShowsAndRetryLoadsTheList() throws Exception {
        stubServer.stop();
        MoreMusicActivity activity = Robolectric.buildActivity(MoreMusicActivity.class).setup().get();
        SessionForTest.waitFor(() -> activity.llNoNet.getVisibility() == View.VISIBLE);

        stubServer = new server.StubServer(server.Store.seeded()).start(8080);
        activity.txtRetry.performClick();
        SessionForTest.waitFor(() -> activity.llNoNet.getVisibility() == View.GONE
                && activity.recyMoreMusic.getAdapter() != null);
    }
}
