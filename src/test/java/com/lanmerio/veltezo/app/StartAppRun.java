/*
 * Boots the whole app under Robolectric as a launcher tap would, then follows the chain of started
 * activities. boot builds each activity from the intent the previous one started, passes the
 * first-run guide when shown, and waits on the main looper for the next start. hostDevice runs
 * before the first activity so that the sensor and raw sounds exist. run and nextStarted mix short
 * real sleeps with looper time so network threads can post back. show dumps visible text and, once
 * laid out, draws the screen to a PNG.
 */
package com.lanmerio.veltezo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import server.StubServer;
import server.Store;

/**
 * The README's start command ({@code mvn -B test -Dtest=StartAppRun}): starts the stand-in server,
 * boots the app from its manifest (application, launcher intent, then each activity it starts, as a
 * device would, with the permissions granted and the first start's guide paged through), prints each screen's visible text and saves a
 * screenshot of it under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppRun {

    /**
     * Granted in boot before any activity starts, so the app's permission checks at start pass.
     */
    static final String[] PERMISSIONS = {
            "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR"};

    @Test
    public void start() throws Exception {
        // Same port the other tests use. The server is stopped in finally even when boot throws.
        StubServer server = new StubServer(Store.seeded()).start(8080);
        try {
            boot("com.lanmerio.veltezo.main.activity.MainActivityEx", true);
        } finally {
            server.stop();
        }
    }

    /**
     * Starts the launcher activity and follows each started activity until one of class
     * {@code last} is up; returns it.
     */
    public static Activity boot(String last, boolean show) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // frames come only as the clock moves on (run()), so the feed's looping animations can't keep idle() busy
        ShadowChoreographer.setPaused(true);
        shadowOf(app).grantPermissions(PERMISSIONS);
        hostDevice(app);
        // The intent comes from the manifest's launcher entry. If it were null, the loop would not
        // run and boot would return null.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // At most five screens are built. If the target class never comes up, boot returns the
        // last activity it built. It also stops early when no activity starts within the timeout.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, postCreate, resume and visible, so
            // the screen is up before the guide check.
            activity = Robolectric.buildActivity(clazz, intent).setup().get();
            passGuide(activity);
            boolean isLast = clazz.getName().equals(last);
            // Nothing further is awaited after the target screen. Otherwise the next started
            // intent is polled for up to 10000 ms of looper time.
            intent = isLast ? null : nextStarted(app, 10000);
            if (isLast) {
                // 3000 ms of run lets the target screen's own network loads settle before show
                // runs or the caller reads it.
                run(3000);
            }
            if (show) {
                // screen counts from 1 and numbers both the printed header and the PNG name.
                show(screen, activity);
            }
        }
        return activity;
    }

    /**
     * What a device has that the host must be told of: an accelerometer (the red-packet game's
     * shakes), and the media info of the sounds the app plays from its raw resources
     * (MediaPlayer.create(context, R.raw.x)), each WAV's length from its header; Robolectric's
     * player prepares only a data source that is registered.
     */
    public static void hostDevice(Context context) throws Exception {
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Every public static field of R.raw is a resource id. getInt(null) reads the static
        // value.
        for (Field field : com.lanmerio.veltezo.R.raw.class.getFields()) {
            int id = field.getInt(null);
            TypedValue file = new TypedValue();
            // With resolveRefs true, file.string holds the resource's file path, and its suffix
            // decides whether the resource is treated as a WAV.
            context.getResources().getValue(id, file, true);
            if (String.valueOf(file.string).endsWith(".wav")) {
                // A standard WAV header is 44 bytes long. readFully throws EOFException if the
                // resource is shorter.
                byte[] header = new byte[44];
                try (DataInputStream in = new DataInputStream(context.getResources().openRawResource(id))) {
                    in.readFully(header);
                }
                // the data chunk's size over the byte rate
                ByteBuffer wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                // In that header, offset 40 holds the data size and offset 28 the byte rate, both
                // little-endian. Example: 88200 data bytes at 44100 bytes/s gives 88200 × 1000 /
                // 44100 = 2000 ms. The product is taken in long so it cannot overflow int before
                // the division.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                        new ShadowMediaPlayer.MediaInfo((int) (wav.getInt(40) * 1000L / wav.getInt(28)), 0));
            }
        }
    }

    /**
     * The first start's guide (a clean install): the user pages to its end and taps to enter.
     */
    private static void passGuide(Activity activity) {
        // Only the first-start screen has this pager. Elsewhere the lookup is null or another view
        // type, and nothing happens.
        View pager = activity.findViewById(com.lanmerio.veltezo.R.id.afs_viewpager);
        if (pager instanceof ViewPager) {
            ((ViewPager) pager).setCurrentItem(((ViewPager) pager).getAdapter().getCount() - 1);
            // Tapping afs_view after paging to the last item enters the app.
            activity.findViewById(com.lanmerio.veltezo.R.id.afs_view).performClick();
        }
    }

    /**
     * Runs the main looper (the clock moves on with it) until an activity is started.
     */
    private static Intent nextStarted(Application app, long timeoutMs) throws InterruptedException {
        // Each round advances 50 ms of looper time via run(50), which sleeps 20 ms for real. With
        // timeoutMs 10000 that is 200 rounds, about 4 s of sleeping. Returning null on timeout
        // ends boot's loop.
        for (long t = 0; t < timeoutMs; t += 50) {
            // getNextStartedActivity consumes the intent, so each start is returned only once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            run(50);
        }
        return null;
    }

    /**
     * Runs in 50 ms steps. Example: ms 3000 gives 60 rounds, each a 20 ms real sleep followed by
     * 50 ms of looper time. Any ms from 1 to 49 still runs one round, and 0 runs none.
     */
    static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            // background threads (network) post their results to the main looper
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("=== screen " + screen + ": " + activity.getClass().getSimpleName());
        System.out.println(text.length() > 0 ? text.toString().trim() : "(no text)");
        // The screenshot is skipped while the root has no size, as before layout. The text is
        // printed either way.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Named by screen number and class, for example target/start/3-MainActivityEx.png. A
            // rerun overwrites the file.
            File file = new File("target/start/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getPath());
        }
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE hides its whole subtree, so
     * text under an invisible or gone parent is left out.
     */
    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no blank line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
