/*
 * Base activity that, only when BuildConfigValues.debug is set, lays a scrolling log panel over
 * the window content and fills it with strings published on the EventBus2 channel "rxbug_log".
 * onCreate computes the panel's scroll threshold and subscribes. Each message moves to the main
 * thread and showGain appends it with a time stamp. onKeyUp toggles the panel from the volume
 * keys, and onDestroy unregisters the processor. With debug off, every override goes straight to
 * the superclass behaviour.
 */
package com.lanmerio.veltezo.ypcommonui.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmerio.veltezo.ypcommonutils.R;
import com.lanmerio.ypcommondefinemodule.config.BuildConfigValues;
import com.lanmerio.ypnetmodule.bus.EventBus2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.FlowableProcessor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugActivity extends AppCompatActivity {
    /**
     * Volume-key state read by onKeyUp: the panel toggles only when this equals 2. This class only
     * ever resets it to 0; it is protected, so subclasses can change it.
     */
    protected int keyPressCount;
    private int maxLogHeight;
    /**
     * Shared by all instances and not thread-safe; its only format call is in showGain, which the
     * subscription runs on the main thread.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    FlowableProcessor<String> logBus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BuildConfigValues.debug) {
            return;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Three quarters of the screen height in integer math, e.g. 1920 px gives 1920/4=480, then
        // 480*3=1440. Once the log text is taller than this, showGain starts scrolling.
        maxLogHeight = outMetrics.heightPixels / 4 * 3;
        subscribeLogs();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!BuildConfigValues.debug) {
            return super.onKeyUp(keyCode, event);
        }
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            if (keyPressCount == 2) {
                toggleDebugView();
            }
            // A key-up with repeat count 0 resets the counter and consumes the event.
            // Auto-repeated key-ups fall through to the superclass.
            if (event.getRepeatCount() == 0) {
                keyPressCount = 0;
                return true;
            } else {
                return super.onKeyUp(keyCode, event);
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * On first call, creates the overlay TextView with id debug_view inside android.R.id.content
     * and adds it hidden, so the check below shows it right away. Later calls flip it between
     * VISIBLE and GONE, reusing the same view.
     */
    private synchronized void toggleDebugView() {
        final ViewGroup parentView = (ViewGroup) findViewById(android.R.id.content);
        TextView logView = (TextView) parentView.findViewById(R.id.debug_view);
        if (logView == null) {
            logView = new TextView(getApplicationContext());
            logView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            logView.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            logView.setTextColor(Color.WHITE);
            logView.setBackgroundColor(0xB3000000);
            logView.setTextSize(15F);
            logView.setPadding(20, 20, 20, 20);
            logView.setId(R.id.debug_view);
            parentView.addView(logView);
            logView.setVisibility(View.GONE);
        }

        if (logView.getVisibility() == View.GONE) {
            logView.setVisibility(View.VISIBLE);
            // Showing the panel replaces any earlier log text with the hint line, so each reopen
            // starts an empty log.
            logView.setText("\n\n同时按下音量加减键，关闭调试信息");
            logView.append("\n");
            logView.append("\n");
        } else {
            logView.setVisibility(View.GONE);
        }
    }

    private void showGain(String gain) {
        if (!BuildConfigValues.debug) {
            return;
        }
        // Messages that arrive before the panel was first created are dropped, not kept for later.
        if (findViewById(R.id.debug_view) == null) {
            return;
        }
        TextView logView = (TextView) findViewById(R.id.debug_view);
        logView.append("\n");
        logView.append(timeFormat.format(new Date()).toString() + " -> ");
        logView.append(gain);
        if (logView.getLineHeight() * logView.getLineCount() > maxLogHeight) {
            logView.scrollBy(0, logView.getLineHeight());
        }
    }

    private void subscribeLogs() {
        logBus = EventBus2.getInstance().register("rxbug_log", String.class);
        // onBackpressureBuffer queues bursts of log strings instead of failing while the main
        // thread catches up.
        logBus.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(gain -> {
            showGain(gain);
        });
    }


    @Override
    protected void onDestroy() {
        if (BuildConfigValues.debug) {
            // Releases the processor from subscribeLogs. The debug guard matches onCreate, which
            // only registers logBus when debug is on.
            EventBus2.getInstance().unregister("rxbug_log", logBus);
        }
        super.onDestroy();
    }
}
