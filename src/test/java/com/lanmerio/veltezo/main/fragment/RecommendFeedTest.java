/*
 * Boots MainActivityEx against a StubServer on port 8080 and works on the page that the recommend
 * fragment's VerticalViewPager is showing. tap() presses that page's buttons, and the test checks
 * both the VideoItemModel the page holds and the Store's private maps, read by reflection.
 * SessionForTest provides login, idling and polling. A session set in the middle of a test makes
 * the feed rebuild, so the page must be looked up again. Comment sheets are reached through
 * ShadowDialog and the "dialog" fragment tag, and setUp and tearDown reset the static prompt flag
 * and the default EventBus.
 */
package com.lanmerio.veltezo.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.StartAppRun;
import com.lanmerio.veltezo.presenter.WatchPromptManager;
import com.lanmerio.veltezo.detail.video.VideoItemPlayer;
import com.lanmerio.veltezo.login.api.UserApi;
import com.lanmerio.veltezo.main.business.comment.CommentDialog;
import com.lanmerio.veltezo.main.dialog.StartDialog;
import com.lanmerio.veltezo.view.activity.share.newShare.ShareActivity2;
import com.lanmerio.veltezo.view.activity.LoginActivity;
import com.lanmerio.veltezo.view.base.CommentInputDialog;
import com.lanmerio.veltezo.view.dialog.CommentBindPhoneDialog;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;
import com.lanmerio.veltezo.widgets.VerticalViewPager;
import com.lanmerio.ypbasemodule.helper.ActivityUtils;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypcommondefinemodule.model.UserModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.StubServer;
import server.Store;

/**
 * The recommend tab pages through the feed from the stand-in server: a guest's like asks for the
 * login first; signed in, a like and an unlike are sent and counted, the author is followed and
 * share opens the app's share sheet (the start config's share_type). The comment sheet lists and sends comments, likes one and replies to it;
 * an account with no phone is asked once to bind one first. The start config's popup shows once.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFeedTest {
    /**
     * A new Store for each test; the tests read its comments, commentLikes and config fields by
     * reflection, and change config.
     */
    private Store store;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
        // no guest's login prompt left open by another test
        WatchPromptManager.dialogShowing = false;
    }

    @After
    public void tearDown() {
        server.stop();
        WatchPromptManager.dialogShowing = false;
        // Drops the default EventBus, so subscribers registered during this boot receive no events
        // in the next test.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * The same depth-first lookup as in HomeTabsTest: the first match in order, looking inside
     * added fragments only.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager(), type);
                if (child != null) return child;
            }
        }
        return null;
    }

    /** The feed's page on screen, once the pager has built it. */
    static VideoItemPlayer currentPage(Activity main) throws InterruptedException {
        RecommendFragment fragment = find(((FragmentActivity) main).getSupportFragmentManager(), RecommendFragment.class);
        assertNotNull(fragment);
        VerticalViewPager pager = fragment.getView().findViewById(R.id.avdf_view_pager2);
        // A page view is found under an id equal to its position, so the view with the current
        // item's id is the page on screen; the wait lasts until that view is a VideoItemPlayer.
        SessionForTest.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && pager.findViewById(pager.getCurrentItem()) instanceof VideoItemPlayer);
        return (VideoItemPlayer) pager.findViewById(pager.getCurrentItem());
    }

    /** A tap a moment after the last one (repeats within 500 ms of wall time are dropped as double taps). */
    static void tap(VideoItemPlayer page, int id) throws InterruptedException {
        // Sleeping 600 ms of real time clears the 500 ms window, and moving the main looper ahead
        // 600 ms runs work posted during that span before the click.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        page.findViewById(id).performClick();
    }

    @Test
    public void pagesLikesAndFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        VideoItemPlayer page = currentPage(main);
        // The test keeps this model reference and checks it after the guest's tap.
        VideoItemModel video = page.getVideoItemModel();
        assertNotNull(video.getTitle());

        // a guest's like goes to the login screen and sends nothing
        shadowOf(app).clearNextStartedActivities();
        tap(page, R.id.ll_like);
        SessionForTest.idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The guest's tap recorded no like on the model.
        assertFalse(video.hasThumbs());

        SessionForTest.login(app, store, "13800000001");
        // the feed builds its pages again for the signed-in user
        SessionForTest.idle();
        // Looked up again, because after the rebuild the page on screen is a new view.
        VideoItemPlayer signedIn = currentPage(main);
        VideoItemModel shown = signedIn.getVideoItemModel();
        // The baseline count: a like raises it by one and an unlike brings it back, for example 7
        // to 8 to 7.
        int thumbs = shown.getThumbs_num();
        tap(signedIn, R.id.ll_like);
        SessionForTest.waitFor(() -> shown.hasThumbs());
        assertEquals(thumbs + 1, shown.getThumbs_num());
        // This second tap is also spaced out by tap's 600 ms sleep, so it counts as an unlike and
        // is not dropped as a double tap.
        tap(signedIn, R.id.ll_like);
        SessionForTest.waitFor(() -> !shown.hasThumbs());
        assertEquals(thumbs, shown.getThumbs_num());

        // following the author
        assertEquals(0, shown.getHas_follow());
        tap(signedIn, R.id.lottie_follow_view);
        SessionForTest.waitFor(() -> shown.getHas_follow() == 1);

        // sharing opens the app's share sheet
        shadowOf(app).clearNextStartedActivities();
        tap(signedIn, R.id.ll_share);
        // Polls, because the share screen may open only after a request finishes.
        SessionForTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ShareActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentsListAndSend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signed in before boot, so the first page already belongs to the signed-in user.
        SessionForTest.login(app, store, "13800000001");
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        VideoItemPlayer page = currentPage(main);
        tap(page, R.id.ll_comment);
        SessionForTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommentDialog);
        CommentDialog sheet = (CommentDialog) ShadowDialog.getLatestDialog();
        AdvancedRecyclerView list = sheet.findViewById(R.id.recy_main_comment);
        // no comments yet
        SessionForTest.waitFor(() -> list.getViewEmpty().getVisibility() == View.VISIBLE);

        sheet.findViewById(R.id.tv_bottom_comment_click).performClick();
        SessionForTest.idle();
        // The input dialog is found in the activity's framework fragment manager, not the support
        // one, under the tag "dialog"; the idle before it lets the add complete.
        CommentInputDialog input = (CommentInputDialog) main.getFragmentManager().findFragmentByTag("dialog");
        EditText text = input.getDialog().findViewById(R.id.edit_main_comment);
        View send = input.getDialog().findViewById(R.id.img_main_comment_send);
        // blanks only: asked to write something, nothing sent
        text.setText("   ");
        send.performClick();
        // Text of spaces only counts as empty: the toast appears and nothing is sent.
        assertEquals(app.getString(R.string.app_please_input_comment), ShadowToast.getTextOfLatestToast());
        // the account signed in by phone: its comment goes out with no offer to bind a phone
        text.setText("好看");
        TextView count = sheet.findViewById(R.id.tv_main_comment_count);
        // The expected header is the page's comment_num plus one; for example "0" gives "评论 1".
        String next = "评论 " + (Integer.parseInt(page.getVideoItemModel().getComment_num()) + 1);
        send.performClick();
        // Checked right after the click: an account with a phone is not offered the bind dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommentBindPhoneDialog);
        SessionForTest.waitFor(() -> next.equals(count.getText().toString()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // the new comment is liked, then unliked
        RecyclerView rows = list.getRecyclerView();
        SessionForTest.waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.ll_comment_like) != null);
        View row = rows.getChildAt(0);
        TextView likes = row.findViewById(R.id.tv_comment_like_num);
        // comments is keyed by video id; commentLikes holds one entry per liked comment.
        Map<String, List<JsonObject>> comments = ReflectionHelpers.getField(store, "comments");
        Set<String> commentLikes = ReflectionHelpers.getField(store, "commentLikes");
        // Each click on a comment row is spaced out first, because the sheet drops taps within its
        // 500 ms window.
        pause();
        row.findViewById(R.id.ll_comment_like).performClick();
        assertEquals(View.VISIBLE, row.getVisibility());
        SessionForTest.waitFor(() -> "1".equals(likes.getText().toString()) && likes.isSelected());
        // The server recorded exactly one like; the second click removes it.
        assertEquals(1, commentLikes.size());
        pause();
        row.findViewById(R.id.ll_comment_like).performClick();
        SessionForTest.waitFor(() -> !likes.isSelected());
        assertTrue(commentLikes.isEmpty());

        // a tap on its text writes a reply to it
        pause();
        row.findViewById(R.id.tv_comment_content).performClick();
        SessionForTest.idle();
        CommentInputDialog reply = (CommentInputDialog) main.getFragmentManager().findFragmentByTag("dialog");
        ((EditText) reply.getDialog().findViewById(R.id.edit_main_comment)).setText("同意");
        reply.getDialog().findViewById(R.id.img_main_comment_send).performClick();
        String videoId = page.getVideoItemModel().getId();
        // The reply becomes the second comment stored for this video.
        SessionForTest.waitFor(() -> comments.get(videoId).size() == 2);
        JsonObject sent = comments.get(videoId).get(1);
        assertEquals("同意", sent.get("comment").getAsString());
        // The reply's ref_comment id equals the first comment's id, which links the reply to it.
        assertEquals(comments.get(videoId).get(0).get("id"), sent.getAsJsonObject("ref_comment").get("id"));
    }

    @Test
    public void aWechatAccountIsAskedOnceToBindAPhoneBeforeCommenting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an account made by WeChat login has no phone
        SessionForTest.clicksOn();
        // A one-element array holds the result, because the anonymous callback can only capture
        // effectively final locals.
        UserModel[] user = new UserModel[1];
        UserApi.loginByWx("wx01", new ResponseCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel data) {
                user[0] = data;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        SessionForTest.waitFor(() -> user[0] != null);
        // The token, the member id and the user model are all saved before boot, so the app starts
        // signed in as this account.
        AppUtils.saveToken(app, user[0].getToken());
        PrefsHelper.savePref(app, "key_user_id", user[0].getMemberId());
        ActivityUtils.saveUser(app, user[0].getMemberId(), user[0]);

        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        VideoItemPlayer page = currentPage(main);
        tap(page, R.id.ll_comment);
        SessionForTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommentDialog);
        CommentDialog sheet = (CommentDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_bottom_comment_click).performClick();
        SessionForTest.idle();
        CommentInputDialog input = (CommentInputDialog) main.getFragmentManager().findFragmentByTag("dialog");
        EditText text = input.getDialog().findViewById(R.id.edit_main_comment);
        View send = input.getDialog().findViewById(R.id.img_main_comment_send);
        text.setText("好看");
        send.performClick();
        // The first send from an account with no phone opens the bind dialog instead of sending.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentBindPhoneDialog);
        Dialog bind = ShadowDialog.getLatestDialog();
        // binding goes to the phone screen
        shadowOf(app).clearNextStartedActivities();
        bind.findViewById(R.id.tv_cbp_right).performClick();
        SessionForTest.idle();
        assertEquals("com.lanmerio.veltezo.view.activity.UpdatePhoneStep2Activity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The bind dialog closes as it opens the phone screen.
        assertFalse(bind.isShowing());

        // asked once: the next send goes out
        send.performClick();
        String videoId = page.getVideoItemModel().getId();
        Map<String, List<JsonObject>> comments = ReflectionHelpers.getField(store, "comments");
        // containsKey is checked first, because the map has no entry for the video before its
        // first comment.
        SessionForTest.waitFor(() -> comments.containsKey(videoId) && comments.get(videoId).size() == 1);
    }

    @Test
    public void theStartConfigsPopupShowsOnceAtStart() throws Exception {
        JsonObject popup = new JsonObject();
        // enable 1 in the start config's pop_windows turns the popup on; it is set before boot so
        // the config the app fetches includes it.
        popup.addProperty("enable", 1);
        ((JsonObject) ReflectionHelpers.getField(store, "config")).getAsJsonObject("start").add("pop_windows", popup);
        Activity main = StartAppRun.boot("com.lanmerio.veltezo.main.activity.MainActivityEx", false);
        currentPage(main);
        // Exactly one StartDialog has been shown, not one for each rebuild of the feed.
        SessionForTest.waitFor(() -> startDialogs() == 1);
        Dialog shown = null;
        // Keeps the last StartDialog among the dialogs shown; other dialogs leave the variable as
        // it was.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown = dialog instanceof StartDialog ? dialog : shown;
        }
        assertTrue(shown.isShowing());
        shown.findViewById(R.id.tv_start_dialog_ok).performClick();
        assertFalse(shown.isShowing());

        // used up: no later return to the feed shows it again
        assertEquals(0, AppUtils.getAppConfigManager().getStartDialogConfig().getEnable());
    }

    /**
     * Counts the StartDialogs among every dialog shown so far in this test.
     */
    private static int startDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += dialog instanceof StartDialog ? 1 : 0;
        }
        return count;
    }

    /** A moment after the last tap (the sheet drops taps within 500 ms of wall time). */
    private static void pause() throws InterruptedException {
        // The same spacing as tap: a real 600 ms sleep, then the looper is moved ahead by the same
        // amount.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
