/*
 * Posts a push message as a system notification; tapping it sends an in-app broadcast that carries
 * the push model as JSON. It also reports whether notifications are enabled. One id serves as the
 * notification id, the PendingIntent request code and the PUSH_ID extra, which ties a tap to its
 * notification.
 */
package com.lanmerio.ypbasemodule.helper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanmerio.ypcommondefinemodule.model.PushExtraModel;
import com.lanmerio.ypcommondefinemodule.util.ManagerHolder;

/**
 * 推送消息进通知栏; 点击后由 YPPushReceiver 处理
 */
public class NotificationHelper {

    /**
     * @param content the push text
     * @param sound   whether the notification makes the default sound
     */
    public static void show(Activity activity, PushExtraModel model, String content, boolean sound) {
        Context context = activity.getApplicationContext();
        // The id is current millis modulo 100000, so it falls in 0..99999; two pushes whose times
        // differ by a multiple of 100000 ms share an id, and the later one replaces the earlier.
        int id = (int) (System.currentTimeMillis() % 100000);
        Intent intent = new Intent("com.lanmerio.veltezo.intent.NOTIFICATION_OPENED");
        // setPackage limits delivery of the broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.lanmerio.veltezo.EXTRA_EXTRA", JsonUtils.toJson(model));
        intent.putExtra("com.lanmerio.veltezo.PUSH_ID", String.valueOf(id));
        // Each id gets its own PendingIntent with its own extras; FLAG_UPDATE_CURRENT replaces the
        // extras when a request code repeats.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The title is the app label and the small icon is the app icon.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (sound) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(id, builder.build());
        }
    }

    /**
     * Whether the user allows notifications of the app.
     */
    public static boolean getNetworkType() {
        // Uses the registry's app context, so it can be called without an activity.
        return DensityUtils.areNotificationsEnabled(ManagerHolder.getRegistry().getAppContext());
    }
}
