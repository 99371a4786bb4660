/*
 * Inflates a real banner layout and checks that CountdownTextView counts down a number of seconds
 * and shows it as hours, minutes and seconds.
 */
package com.lanmerio.veltezo.mine.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.lanmerio.veltezo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownTextViewTest {

    @Test
    public void bannerLayoutInflatesAndTheTimerCountsDown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms the app's own resources resolved before its layout is inflated.
        assertEquals("Veltezo", app.getString(R.string.app_name));

        View banner = LayoutInflater.from(app).inflate(R.layout.card_contribution_publish_banner_2, null);
        CountdownTextView timer = banner.findViewById(R.id.tv_contribution_timer);
        // 3725 seconds is 1 h 2 min 5 s, but the expected text below reads 01:02:04. The first
        // tick therefore shows the value after one second has been counted off.
        timer.setCountdown("left %s", 3725);
        timer.startTimer(0);

        // The first tick fires at once on the timer's thread and is drawn on the main looper.
        long deadline = System.currentTimeMillis() + 5000;
        // Loops until text appears or 5 s pass. Each round lets the timer thread post, then runs
        // that post on the main looper.
        while (timer.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("left 01:02:04", timer.getText().toString());
    }
}
