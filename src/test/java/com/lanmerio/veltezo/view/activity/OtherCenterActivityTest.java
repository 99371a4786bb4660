package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseLongArray;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.view.activity.share.ShareActivity;
import com.lanmerio.ypbasemodule.helper.ClickUtils;
import com.lanmerio.ypbasemodule.helper.ImageLoader2;
import com.lanmerio.ypbasemodule.helper.UrlUtils;
import com.lanmerio.ypcommondefinemodule.event.LoginEvent;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import java.util.Map;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.Store;

/**
 * Another user's page through /activity/othercenter, as a comment or a video detail opens it: the
 * header with the member's counts, then the member's videos, newest first, paged until the server
 * has no more; a video opens its detail; following from the top bar, which the header shows again
 * after a login reloads the page; "more" and report open the member's report page; and a page for a member the server does not know, which falls
 * back to the name it was opened with and shows the empty state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class OtherCenterActivityTest {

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
    public void otherUsersPageShowsHeaderAndVideosFollowsAndFallsBackForAnUnknownMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000001");
        OtherCenterActivity activity = open(app, "102", "阿杰");

        // Header and two videos; the footer row follows them and the second page comes back empty.
        RecyclerView list = activity.recyclerView.getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 4 && "山顶看云".equals(text(list, 2, R.id.tv_mv2_title)));
        assertEquals("阿杰", text(list, 0, R.id.txt_o_center_nickname));
        assertEquals("2", text(list, 0, R.id.txt_o_center_writing_count));
        assertEquals("城市夜景", text(list, 1, R.id.tv_mv2_title));

        // a video opens its detail
        RecyclerView.ViewHolder video = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(video, 1);
        // the cover is asked of the image server at the row's size, height included
        Map<View, String> covers = ReflectionHelpers.getStaticField(ImageLoader2.class, "requests");
        String cover = covers.get(video.itemView.findViewById(R.id.img_mv2_cover));
        assertTrue(cover, cover.contains("/media/cover_") && !cover.contains(",h_0/"));
        video.itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(NewVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("f204", ((VideoItemModel) detail.getSerializableExtra("field_video_item")).getFile_id());

        assertFalse(activity.imgFollow.isSelected());
        activity.imgFollow.performClick();
        waitFor(() -> activity.imgFollow.isSelected());

        // "more": report opens the member's report page
        activity.rightMore.performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertNotNull(more);
        more.findViewById(R.id.txt_o_center_more_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertNotNull(report);
        assertEquals(WebActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("field_url").contains("report=102"));

        // "more": share recommends the member's page through the share sheet (the page's address as
        // the app's URL settings keep it, as the start config sends it)
        UrlUtils.setUrl(app, UrlUtils.UrlType.MEMBER_CENTER, "http://127.0.0.1:8080/web/member_center");
        ((SparseLongArray) ReflectionHelpers.getStaticField(ClickUtils.class, "lastClickTimes")).clear();
        activity.rightMore.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_o_center_more_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareModel profile = (ShareModel) share.getSerializableExtra("key_share");
        assertEquals("http://127.0.0.1:8080/web/member_center?member_id=102", profile.getShareUrl());
        assertEquals("推荐给你一个好友：阿杰", profile.getTitle());

        // A login reloads header and list from the first page: the server now reports the follow.
        activity.onEventMainThread(new LoginEvent(true, null, 0, false));
        waitFor(() -> list.getAdapter().getItemCount() == 4 && "山顶看云".equals(text(list, 2, R.id.tv_mv2_title)));
        for (int i = 0; i < 5; i++) {
            SessionForTest.idle();
        }
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(header(list).findViewById(R.id.img_o_center_follow).isSelected());

        // No such member: the header is made from the name passed in, with zero counts and no videos.
        OtherCenterActivity unknown = open(app, "999", "路人");
        RecyclerView empty = unknown.recyclerView.getRecyclerView();
        // (row 0 is the list's footer until the header is in)
        waitFor(() -> empty.getAdapter().getItemCount() >= 1 && header(empty).findViewById(R.id.ll_o_center_empty) != null
                && header(empty).findViewById(R.id.ll_o_center_empty).getVisibility() == View.VISIBLE);
        assertEquals("路人", text(empty, 0, R.id.txt_o_center_nickname));
        assertEquals("0", text(empty, 0, R.id.txt_o_center_writing_count));
    }

    private static OtherCenterActivity open(Application app, String memberId, String nickname) {
        ARouter.getInstance().build("/activity/othercenter").withString("key_other_center_member_id", memberId)
                .withString("key_other_center_nickname", nickname).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(OtherCenterActivity.class, intent).setup().get();
    }

    private static View header(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    /** A row bound as the list binds it, read whether or not it is on screen. */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        TextView view = holder.itemView.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
