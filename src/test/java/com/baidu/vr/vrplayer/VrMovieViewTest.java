/*
 * Robolectric test that builds a VrMovieView in a bare activity, supplies its surface by hand, and
 * checks that it prepares, plays, advances its position with the main looper's clock, and stops on
 * pause.
 */
package com.baidu.vr.vrplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The older detail screen's player: set up as VideoDetailActivity does (ijk player, spherical
 * projection, GL view), a video from the app's host prepares and plays through the ijkplayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VrMovieViewTest {

    @Test
    public void aVideoPreparesAndPlaysThroughTheIjkStandIn() {
        String url = "http://127.0.0.1:8080/media/v1.mp4";
        // Registers the url with ShadowMediaPlayer as a 15000 ms clip with zero preparation delay,
        // so a shadowed player treats it as ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(15000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VrMovieView player = new VrMovieView(activity);
        activity.setContentView(player, new FrameLayout.LayoutParams(720, 1280));

        // An array lets the lambda record the callback, since a plain local would have to be
        // effectively final.
        final boolean[] prepared = {false};
        player.setOnPreparedListener(() -> prepared[0] = true);
        player.initPlayerWithParams(1, 5, 101, 207, 2);
        player.setVideoPath(url);
        player.resume();
        // The GL view's texture comes up: the renderer hands its surface to the player.
        TextureView view = (TextureView) player.getChildAt(0);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // Runs the main-looper tasks due within 500 ms, which must cover preparation and start for
        // the asserts below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(prepared[0]);
        assertTrue(player.isPlaying());
        int at = player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The playback position must move once another 1000 ms of looper time passes.
        assertTrue(player.getCurrentPosition() > at);
        player.pause();
        assertTrue(!player.isPlaying());
        player.destroy();
    }
}
