/*
 * Checks the first-start guide: its views are bound, one pager page is created per guide image,
 * and the enter view shows only while the pager is on the last page.
 */
package com.lanmerio.veltezo.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirstStartActivityTest {

    @Test
    public void guideBindsItsViewsRunsItsHooksAndShowsEnterOnTheLastPage() {
        FirstStartActivity activity = Robolectric.buildActivity(FirstStartActivity.class).setup().get();

        assertNotNull(activity.mViewPager);
        assertNotNull(activity.afsView);
        // initFields and initData filled one page per guide image.
        assertEquals(2, activity.mViewPager.getAdapter().getCount());
        assertEquals(View.GONE, activity.afsView.getVisibility());

        // bindListeners put the page listener on the pager: the last page shows the enter view.
        activity.mViewPager.setCurrentItem(1);
        assertEquals(View.VISIBLE, activity.afsView.getVisibility());
        activity.mViewPager.setCurrentItem(0);
        assertEquals(View.GONE, activity.afsView.getVisibility());
    }
}
