package com.lanmerio.veltezo.main.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The progress bar redraws when its value passes the maximum from below, so it shows full.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessViewTest {

    @Test
    public void aValueRaisedPastTheMaximumRedrawsTheBar() {
        ProcessView bar = new ProcessView(RuntimeEnvironment.getApplication());
        bar.setMaxVal(100);
        bar.setCurrentVal(50);
        shadowOf(bar).clearWasInvalidated();
        bar.setCurrentVal(150);
        assertTrue(shadowOf(bar).wasInvalidated());
    }
}
