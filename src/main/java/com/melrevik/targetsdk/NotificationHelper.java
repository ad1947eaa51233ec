/*
 * Sets up notification channels and builders across Android versions. createNotificationChannels
 * registers two channels on Android O and later, and createNotificationBuilder returns a
 * NotificationCompat.Builder bound to a given channel ID when it can, otherwise one without a
 * channel.
 */
package com.melrevik.targetsdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.melrevik.os.ActivityLifecycleManager;

import java.lang.reflect.Constructor;

public class NotificationHelper {

    public static final String CHANNEL_ID_RESIDENT = "resident";
    public static final String CHANNEL_NAME_RESIDENT = "常驻快捷工具";

    public static final String CHANNEL_ID_NORMAL = "normal";
    public static final String CHANNEL_NAME_NORMAL = "消息提示";

    /**
     * A null context or an SDK below O makes this a no-op, and channels are created only when the
     * system NotificationManager is available.
     */
    public static void createNotificationChannels(Context context) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel residentChannel = new NotificationChannel(CHANNEL_ID_RESIDENT
                    , CHANNEL_NAME_RESIDENT
                    , NotificationManager.IMPORTANCE_LOW);

            NotificationChannel normalChannel = new NotificationChannel(CHANNEL_ID_NORMAL
                    , CHANNEL_NAME_NORMAL
                    , NotificationManager.IMPORTANCE_HIGH);
            // The high-importance channel is registered with vibration turned off.
            normalChannel.enableVibration(false);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(residentChannel);
                manager.createNotificationChannel(normalChannel);
            }
        }
    }

    public static  NotificationCompat.Builder createNotificationBuilder(String channelId) {
        NotificationCompat.Builder builder = null;
        // On O and later the two-argument (Context, channel ID) constructor is looked up by
        // reflection; any Throwable, such as a missing class or constructor, is caught and leaves
        // builder null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class _class = Class.forName("android.support.v4.app.NotificationCompat$Builder");
                Constructor constructor = _class.getConstructor(Context.class, String.class);
                builder = (NotificationCompat.Builder) constructor.newInstance(ActivityLifecycleManager.getContext(), channelId);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        // Fallback for pre-O devices and for reflection failures: the single-argument constructor
        // carries no channel ID, so channelId is dropped here. Both paths take their context from
        // ActivityLifecycleManager.getContext().
        if (builder == null) {
            builder = new NotificationCompat.Builder(ActivityLifecycleManager.getContext());
        }
        return builder;
    }

}
