package com.lanmerio.veltezo.main.view.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.iclicash.advlib.core.ICliBundle;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.veltezo.detail.video.adv.AdCacheEntry;
import com.lanmerio.veltezo.detail.video.adv.AdDisplayHelper;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A feed ad row binds its ad again whenever the list binds the row again: the earlier ad's layout
 * and click don't stay behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YPApp.class)
public class FeedCommercialViewTest {

    @Test
    public void aSecondBindReplacesTheFirstAdAndNoAdLeavesNothingToTap() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FeedCommercialView view = new FeedCommercialView(screen);
        VideoItemModel row = new VideoItemModel();
        row.setType(4);
        ICliBundle bundle = new ICliBundle();
        bundle.bmpurlarr = new String[]{"/media/ad.png"};
        AdCacheEntry entry = new AdCacheEntry();
        entry.setBundle(bundle);
        AdDisplayHelper ad = new AdDisplayHelper(entry, 1);

        view.bindAd(ad, row);
        view.bindAd(ad, row);
        assertEquals(1, view.getChildCount());
        assertTrue(view.hasOnClickListeners());

        view.bindAd(null, row);
        assertEquals(0, view.getChildCount());
        view.performClick();
    }
}
