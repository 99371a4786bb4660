/*
 * Shows a countdown of seconds as HH:MM:SS text, optionally wrapped in a format string.
 * setCountdown must run before startTimer, because it builds the timer map and the shared
 * TimerTask. Each started Timer runs that task every 1000 ms on a background thread; the task
 * decrements remainingSeconds and sends a message to the Handler, so setText runs on the Handler's
 * looper thread. Detaching cancels the timers, and reattaching rebuilds the task with the current
 * remainingSeconds and restarts the same ids.
 */
package com.lanmerio.veltezo.mine.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CountdownTextView extends AppCompatTextView {
    TimerTask tickTask;
    String format;
    /**
     * Timers are keyed by an id the caller chooses. startTimer ignores an id that is already
     * present, so repeated calls with one id do not stack ticks.
     */
    Map<Integer, Timer> timers;
    final int tickMessageId = 0x1;
    long remainingSeconds;
    String logTag = "CountdownTextView";
    boolean detached;

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Earlier timers are cancelled before the map is replaced, so ids from a previous countdown
     * are dropped. A null or empty format keeps the previous one, which onAttachedToWindow relies
     * on.
     */
    public void setCountdown(String format, long remainingSeconds) {
        cancelTimers();
        timers = new HashMap<>();
        if (!TextUtils.isEmpty(format)) this.format = format;
        this.remainingSeconds = remainingSeconds;
        tickTask = new TimerTask() {
            @Override
            public void run() {
                // The task keeps decrementing until the value drops below zero. The handler shows
                // 00:00:00 for any value at or below zero.
                if (CountdownTextView.this.remainingSeconds >= 0) {
                    CountdownTextView.this.remainingSeconds--;
                    handler.sendEmptyMessage(tickMessageId);
                }
            }
        };
    }

    public void setmSeconds(long remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public void startTimer(int id) {
        if (timers.get(id) == null) {
            Timer timer = new Timer();
            timers.put(id, timer);
            timers.get(id).schedule(tickTask, 0, 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Timers restart only after a real detach followed by an attach, because the first attach
        // finds detached false.
        if (detached && timers != null && !timers.isEmpty()) {
            // The ids are copied first because setCountdown replaces the map with an empty one.
            Integer[] ids = timers.keySet().toArray(new Integer[0]);
            setCountdown(null, remainingSeconds);
            for (Integer id : ids) startTimer(id);
        }
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        cancelTimers();
        super.onDetachedFromWindow();
    }

    private void cancelTimers() {
        if (timers == null) return;
        for (Timer timer : timers.values()) timer.cancel();
    }

    @Override
    public void removeOnLayoutChangeListener(OnLayoutChangeListener listener) {
        Log.e(logTag,"removeOnLayoutChangeListener");
        super.removeOnLayoutChangeListener(listener);
    }

    @Override
    public void removeOnAttachStateChangeListener(OnAttachStateChangeListener listener) {
        Log.e(logTag,"removeOnAttachStateChangeListener");
        super.removeOnAttachStateChangeListener(listener);
    }

    /**
     * The Handler is created during construction, so it delivers messages on the looper of the
     * thread that built the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case tickMessageId:
                    if (remainingSeconds <= 0) {
                        // format is used as a String.format pattern with the time string as its
                        // single argument. For example, "Ends in %s" gives "Ends in 00:00:00".
                        setText(format == null ? "00:00:00" : String.format(format, "00:00:00"));
                    } else {
                        setText(format==null?formatTime(remainingSeconds):
                                String.format(format, formatTime(remainingSeconds)));
                    }
                    break;
            }
        }
    };

    /**
     * Splits the seconds into zero-padded fields. For 3725: hours 3725/3600 = 1, minutes 125/60 =
     * 2 and seconds 5, giving "01:02:05". Fields of 10 or more are appended without padding, so
     * 360000 gives "100:00:00".
     */
    private String formatTime(long seconds) {
        long mins;
        long hours;
        hours = seconds / 3600;
        mins = seconds % 3600 / 60;
        seconds = seconds % 60;
        StringBuilder buffer = new StringBuilder();
        buffer.append(hours < 10 ? hours == 0 ? "0" + 0 : 0 + String.valueOf(hours) : hours)
                .append(":")
                .append(mins < 10 ? mins == 0 ? "0" + 0 : 0 + String.valueOf(mins) : mins)
                .append(":")
                .append(seconds < 10 ? seconds == 0 ? "0" + 0 : 0 + String.valueOf(seconds) :
                        seconds);
        return buffer.toString();
    }
}
