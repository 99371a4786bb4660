/*
 * Builds a Banner with three image paths that do not exist and the app's BannerImageLoader, then
 * drives its auto-turn timer with the paused main looper. Each 3000 ms of emulated time turns one
 * page, going 0, 1, and back to 0 after two more turns, so failed loads must not break paging. A
 * tap on the visible page reports that page's index to the listener.
 */
package com.lanmerio.veltezo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerImageLoaderTest {

    @Test
    public void bannerCyclesThroughItsImagesAndReportsTheTappedPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity, null);
        List<Integer> clicks = new ArrayList<>();
        banner.setImages(Arrays.asList("/no/such/a.png", "/no/such/b.png", "/no/such/c.png"));
        banner.setImageLoader(new BannerImageLoader());
        banner.setDelayTime(3000);
        banner.setOnBannerListener(clicks::add);
        banner.start();
        activity.setContentView(banner);
        // Runs layout and the queued tasks so the ViewPager exists as child 0 with a real width.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(0, pager.getCurrentItem());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Picks the page laid out at currentItem times width, the one on screen; for item 1
            // that is the child whose left edge is one pager width.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                shown = pager.getChildAt(i);
            }
        }
        assertTrue(shown.performClick());
        // The listener gets the 0-based image index: 1 for the second image.
        assertEquals(Arrays.asList(1), clicks);

        // Two more turns wrap round to the first image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentItem());
    }
}
