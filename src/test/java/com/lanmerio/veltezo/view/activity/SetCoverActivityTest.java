/*
 * Signs a member in against a local StubServer on port 8080, then drives SetCoverActivity with a
 * fake ten-second video and checks that choosing a cover ends in an uploaded image URL. In start,
 * routes are registered before ARouter starts, and the manager registry is faked with dynamic
 * proxies. The member then signs in by SMS code through the app's own ApiClient, and the token is
 * saved to prefs before any activity is built. The test registers the video with Robolectric's
 * media shadows and fires the preview surface's callbacks by hand between create and start. It
 * then clicks complete and pumps the main looper until the activity finishes. The server and its
 * seeded store are created per test and stopped in stop.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmerio.ypcommondefinemodule.contract.AppManager;
import com.lanmerio.ypcommondefinemodule.contract.DisplayManager;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;
import com.lanmerio.ypcommondefinemodule.util.PrefsHelper;
import com.lanmerio.ypnetmodule.ApiClient;
import com.lanmerio.ypnetmodule.ApiService;
import com.lanmerio.ypnetmodule.params.HeaderManager;
import com.lanmerio.ypnetmodule.util.ParamSigner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

/**
 * The cover step of the editor: the frame under the strip's centre is taken from the video, uploaded
 * to the app's host and handed back with result 100.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetCoverActivityTest {

    /**
     * Created in start and stopped in stop, so every test binds port 8080 afresh with a newly
     * seeded Store.
     */
    private server.StubServer stubServer;

    @Before
    public void start() throws Exception {
        server.Store store = server.Store.seeded();
        stubServer = new server.StubServer(store).start(8080);
        Application app = RuntimeEnvironment.getApplication();
        com.lanmerio.veltezo.app.AppRoutes.register(); // the first ARouter init lasts the whole run: with routes
        ARouter.init(app);
        // Any DisplayManager method returning int yields 0; every other return type gets null.
        DisplayManager pages = (DisplayManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DisplayManager.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        // getManager is checked by name first, so it always hands back the DisplayManager proxy
        // whatever is asked for. Methods returning ContextWrapper get a new wrapper around the
        // application, boolean methods get false, and all others get null.
        ManagerHolder.setRegistry((AppManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppManager.class}, (proxy, method, args) -> method.getName().equals("getManager") ? pages
                        : method.getReturnType() == ContextWrapper.class ? new ContextWrapper(app)
                        : method.getReturnType() == boolean.class ? false : null));
        // Signed in by SMS code, as the login screen leaves it.
        ApiService api = ApiClient.getInstance().getService();
        String phone = "13955556666";
        // The captcha is requested first because login sends the code the store recorded for this
        // phone, read back with store.smsTo. blockingFirst makes each call finish before the next
        // starts.
        api.sendSmsCaptcha(phone, 1).blockingFirst();
        String token = api.login(ParamSigner.sign(Arrays.asList(new HeaderManager.QueryParam("telephone", phone),
                new HeaderManager.QueryParam("captcha", store.smsTo(phone))))).blockingFirst().getData().getToken();
        // The token is stored under key_user_token before the activity is created, so requests
        // made from the screen run as this member.
        PrefsHelper.savePref(app, "key_user_token", token);
    }

    @After
    public void stop() {
        stubServer.stop();
    }

    @Test
    public void theChosenFrameIsUploadedAndReturnedWithResult100() throws Exception {
        String video = RuntimeEnvironment.getApplication().getCacheDir() + "/clip.mp4";
        DataSource source = DataSource.toDataSource(video);
        // Both shadows are keyed by the same DataSource built from the path. The player gets a
        // 10000 ms duration with no preparation delay, and the retriever reports the same duration
        // as metadata.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        // Only one 72x128 frame is registered, at time 0.
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetCoverActivity.class)
                .putExtra("key_video_path", video)
                .putExtra("key_video_duration", 10000L);
        // Only create() runs here, so the surface callbacks below are delivered before start and
        // resume. The fake holder does not invoke them on its own.
        ActivityController<SetCoverActivity> controller = Robolectric.buildActivity(SetCoverActivity.class, intent).create();
        SetCoverActivity activity = controller.get();
        // The preview surface comes up: the player opens the video there.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.ascSurfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        controller.start().resume().visible();
        // The strip holds 7 items for the 10000 ms video passed in the extras.
        assertEquals(7, activity.recyCoverList.getAdapter().getItemCount());

        activity.txtComplete.performClick();
        // Each round idles the main looper by 50 ms and also sleeps 50 ms of real time, so work
        // outside the main looper, such as the HTTP exchange with the server, can progress. After
        // 600 rounds, about 30 s each of simulated and wall time, the assertion below fails.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
        String url = shadowOf(activity).getResultIntent().getStringExtra("key_img_url");
        // The URL is also the assertion message, so a failure shows what came back.
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/media/upload_"));
    }
}
