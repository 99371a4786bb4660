package com.lanmerio.veltezo.view.activity;

import static com.lanmerio.veltezo.SessionForTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;

import com.lanmerio.veltezo.SessionForTest;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.ypbasemodule.push.NetworkUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypcommondefinemodule.model.CommentListModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import server.StubServer;
import server.Store;

/**
 * A video found by search opens in the detail screen: on Wi-Fi it plays, its comments are listed,
 * an empty comment sends nothing, a written one is sent and listed, and the like button likes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class NewVideoDetailActivityTest {

    private StubServer server;
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Store.seeded();
        server = new StubServer(store).start(8080);
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void playsListsAndSendsCommentsAndLikes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SessionForTest.login(app, store, "13800000009");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8080/media/video_201.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.mAsearchEdtSearch.setText("日");
        search.mAsearchEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.recyclerViewSearchResult.getRecyclerView();
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() >= 2);
        search.onItemClick(1);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(NewVideoDetailActivity.class.getName(), open.getComponent().getClassName());

        NewVideoDetailActivity detail = Robolectric.buildActivity(NewVideoDetailActivity.class, open).setup().get();
        assertEquals("海边的日落", detail.vndvTextTitle.getText().toString());
        waitFor(() -> detail.movieView.QkmIsPlaying());
        waitFor(() -> "评论 · 0".equals(detail.vndchTextNum.getText().toString()));

        detail.avndEdtComment.setText("");
        detail.acommentBtnSend.performClick();
        detail.avndEdtComment.setText("好看");
        detail.acommentBtnSend.performClick();
        waitFor(() -> "评论 · 1".equals(detail.vndchTextNum.getText().toString()));
        CommentListModel comments = (CommentListModel) call(10, RequestParams.create().put("file_id", "f201").put("page", 1));
        assertEquals("好看", comments.getItems().get(0).getData().getComment());

        detail.anvdImgLike.performClick();
        waitFor(() -> ((VideoItemModel) call(8, RequestParams.create().put("file_id", "f201")
                .put("token", NetworkUtils.getToken(app)))).getHas_like() == 1);
        assertTrue(detail.movieView.QkmIsPlaying());
    }

    private static Object call(int requestId, RequestParams params) {
        AtomicReference<Object> result = new AtomicReference<>();
        HttpRequest.get(RuntimeEnvironment.getApplication(), requestId, params.build(),
                (success, code, id, msg, data) -> result.set(success ? data : "failed " + msg));
        try {
            waitFor(() -> result.get() != null);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return result.get();
    }
}
