/*
 * Drives the video detail screen end to end against a stub HTTP server on port 8080, backed by a
 * store seeded afresh for every test. Each test goes through openFromSearch, which optionally logs
 * a member in, fakes a Wi-Fi connection and a playable media source, searches in SearchActivity
 * and builds the detail activity from the intent that search started. Checks then read the
 * screen's widgets directly and query the server through call, which turns HttpRequest's callback
 * into a blocking result. setUp resets the static event bus, the tap throttle and the router so
 * nothing carries over from an earlier test, and tearDown destroys both screens before it stops
 * the server.
 */
package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.util.SparseLongArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.view.activity.share.ShareActivity;
import com.lanmerio.veltezo.view.dialog.CommentBindPhoneDialog;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.CommentListModel;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import server.StubServer;
import server.Store;

/**
 * A video found by search opens in the detail screen: on Wi-Fi it plays and its first frame
 * records it in the watch history; its comments are listed, an empty comment sends nothing, a
 * written one is sent and listed; the viewer likes it, follows its author, shares and reports it.
 * Its owner deletes it after confirming; without a session a comment asks for a phone instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class NewVideoDetailActivityTest {

    /**
     * Rebuilt in every setUp, so data one test changes, such as a deleted video or a new comment,
     * never reaches another.
     */
    private StubServer server;
    private Store store;
    /**
     * Kept as fields rather than locals so tearDown can destroy whichever screens a test opened;
     * each stays null if openFromSearch never got that far.
     */
    private ActivityController<SearchActivity> search;
    private ActivityController<NewVideoDetailActivity> detail;

    @Before
    public void setUp() throws Exception {
        // A null default instance makes the next EventBus.getDefault() create a new bus, which
        // drops subscribers registered by an earlier test's activities.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // taps are throttled on the clock, which starts again in every test
        ((SparseLongArray) ReflectionHelpers.getStaticField(ClickUtils.class, "lastClickTimes")).clear();
        // ARouter keeps the first init of the run: its interceptor is taken again from the app's routes
        ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "afterInit");
        // The seeded store holds the members and the video f201 with the counts the assertions
        // name; the server reads and writes it directly.
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @After
    public void tearDown() {
        // The detail screen sits on top of search, so it is torn down first; the null checks cover
        // tests that failed before a screen was built.
        if (detail != null) {
            detail.pause().stop().destroy();
        }
        if (search != null) {
            search.pause().stop().destroy();
        }
        server.stop();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The scroll view reports a scroll to this offset, as a drag does. */
    private static void scroll(NewVideoDetailActivity detail, int y) {
        // onScrollChanged is protected on View, so it is invoked by reflection with a new offset
        // of (0, y) and an old offset of (0, 0).
        ReflectionHelpers.callInstanceMethod(detail.anvdScrollview, "onScrollChanged",
                ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(int.class, y),
                ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(int.class, 0));
    }

    @Test
    public void playsListsAndSendsCommentsLikesFollowsSharesAndReports() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Member 13800000009 is not the owner of f201, so the more menu offers report rather than
        // delete.
        NewVideoDetailActivity detail = openFromSearch("13800000009");
        assertEquals("海边的日落", detail.vndvTextTitle.getText().toString());
        // the video's collectors (its likers) under the title
        waitFor(() -> detail.vndvTextDesc.getText().toString().endsWith(" / 12人收藏"));
        // The player starts on its own only because openFromSearch reports the connection as
        // Wi-Fi.
        waitFor(() -> detail.movieView.QkmIsPlaying());
        // The history entry appears once the rendering-start info, scheduled 100 ms into the fake
        // media, fires.
        waitFor(() -> !AppInfoUtil.getWatchHistory(app).isEmpty());
        assertEquals("f201", AppInfoUtil.getWatchHistory(app).get(0).getFile_id());
        waitFor(() -> "评论 · 0".equals(detail.vndchTextNum.getText().toString()));

        // The empty text must post nothing; only the second send may move the counter from 0 to 1.
        detail.avndEdtComment.setText("");
        detail.acommentBtnSend.performClick();
        detail.avndEdtComment.setText("好看");
        detail.acommentBtnSend.performClick();
        waitFor(() -> "评论 · 1".equals(detail.vndchTextNum.getText().toString()));
        // Request 10 goes to the server directly, so the check covers what was stored and not only
        // what the screen shows.
        CommentListModel comments = (CommentListModel) call(10, RequestParams.create().put("file_id", "f201").put("page", 1));
        assertEquals("好看", comments.getItems().get(0).getData().getComment());

        // Read once after login; the request 8 calls below pass it so the server answers has_like
        // and has_follow for this member.
        String token = NetworkUtils.getToken(app);
        detail.anvdImgLike.performClick();
        // The like is posted asynchronously, so the server is polled until it reports 1 instead of
        // being read once.
        waitFor(() -> ((VideoItemModel) call(8, RequestParams.create().put("file_id", "f201").put("token", token))).getHas_like() == 1);
        assertTrue(detail.movieView.QkmIsPlaying());
        // dragging the player out of sight pauses it; dragging it back plays it again
        scroll(detail, 5000);
        // The pause is checked at once with no wait, while the replay after scrolling back to 0 is
        // awaited.
        assertFalse(detail.movieView.QkmIsPlaying());
        scroll(detail, 0);
        waitFor(() -> detail.movieView.QkmIsPlaying());

        detail.anvdImgAttention.performClick();
        waitFor(() -> detail.anvdImgAttention.getVisibility() == View.GONE);
        assertEquals(1, ((VideoItemModel) call(8, RequestParams.create().put("file_id", "f201").put("token", token))).getHas_follow());

        detail.anvdImgShare.performClick();
        ShadowActivity.IntentForResult share = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        // Share is started for a result with request code 102 and carries a ShareModel for f201
        // under key_share.
        assertEquals(102, share.requestCode);
        assertEquals("f201", ((ShareModel) share.intent.getSerializableExtra("key_share")).getFile_id());

        detail.anvdImgMore.performClick();
        detail.anvdImgReport.performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), report.getComponent().getClassName());
        // Only the prefix is compared, so the report address must carry report_video=201 first,
        // and any further parameters may follow.
        assertTrue(report.getStringExtra("field_url").startsWith("http://127.0.0.1:8080/web/help?report_video=201"));
    }

    @Test
    public void theOwnerDeletesTheVideoOnceConfirmed() throws Exception {
        // 13800000001 owns f201, so the more menu shows delete and hides report.
        NewVideoDetailActivity detail = openFromSearch("13800000001");
        detail.anvdImgMore.performClick();
        assertEquals(View.GONE, detail.anvdImgReport.getVisibility());
        detail.anvdImgDelete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.devr_text_confirm).performClick();
        // The screen finishes only after the delete request has returned, so finishing is awaited
        // rather than asserted.
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("key_video_is_delete", false));
        String token = NetworkUtils.getToken(RuntimeEnvironment.getApplication());
        // Request 19 for the owner's token and page 1 now returns no items, which shows the
        // deletion reached the store.
        assertEquals(0, ((VideoListModel) call(19, RequestParams.create().put("token", token).put("page", 1))).getItems().size());
    }

    @Test
    public void withoutASessionACommentAsksToBindAPhone() throws Exception {
        // A null phone skips the login, so the send below meets no session.
        NewVideoDetailActivity detail = openFromSearch(null);
        waitFor(() -> "评论 · 0".equals(detail.vndchTextNum.getText().toString()));
        detail.avndEdtComment.setText("好看");
        detail.acommentBtnSend.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentBindPhoneDialog);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        // its prompt opens the comment rules; 取消 closes it
        shadowOf(detail).clearNextStartedActivities();
        bind.findViewById(R.id.tv_country_need_realname).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        SessionForTest.idle();
        bind.findViewById(R.id.tv_cbp_left).performClick();
        assertFalse(bind.isShowing());
    }

    /** Logs in (unless phone is null), searches and taps 海边的日落 (f201, by member 101). */
    private NewVideoDetailActivity openFromSearch(String phone) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SessionForTest.clicksOn();
        if (phone != null) {
            SessionForTest.login(app, store, phone);
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected Wi-Fi (TYPE_WIFI, available), the condition
        // under which the detail screen plays at once.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(15000, 0);
        // Rendering start at 100 ms acts as the first frame, the point at which the watch history
        // is recorded.
        video.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // The shadow player needs media info registered for the exact source it opens, so this
        // address must match the one the screen builds for video 201.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8080/media/video_201.mp4"), video);

        search = Robolectric.buildActivity(SearchActivity.class).setup();
        search.get().mAsearchEdtSearch.setText("日");
        search.get().mAsearchEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.get().recyclerViewSearchResult.getRecyclerView();
        // At least two results must be bound because the tap below targets position 1, which holds
        // 海边的日落 in the seeded data.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() >= 2);
        search.get().onItemClick(1);
        Intent open = shadowOf(search.get()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(NewVideoDetailActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric records started activities but does not launch them, so the detail screen is
        // built by hand from the captured intent and driven to resumed.
        detail = Robolectric.buildActivity(NewVideoDetailActivity.class, open).setup();
        return detail.get();
    }

    /**
     * Bridges the asynchronous HttpRequest.get to a blocking call: the callback stores the data on
     * success or a "failed ..." string otherwise, so a failed request surfaces as a
     * ClassCastException at the caller's cast.
     */
    private static Object call(int requestId, RequestParams params) {
        AtomicReference<Object> result = new AtomicReference<>();
        HttpRequest.get(RuntimeEnvironment.getApplication(), requestId, params.build(),
                (success, code, id, msg, data) -> result.set(success ? data : "failed " + msg));
        try {
            waitFor(() -> result.get() != null);
        } catch (InterruptedException e) {
            // Wrapped as unchecked so that call can be used inside waitFor conditions, whose
            // lambdas cannot throw checked exceptions.
            throw new RuntimeException(e);
        }
        return result.get();
    }
}
