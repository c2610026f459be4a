package com.dorlelor.adsdk.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Runs a service again and again through AlarmManager.
 */
public class PollingUtils {
    /** Preference key of the service's last run time, a millisecond count stored as a string. */
    private static final String KEY_SERVICE_LAST_TIME = "optimize_service_last_time";
    private static final long POLLING_INTERVAL = AlarmManager.INTERVAL_HALF_DAY;

    private PollingUtils() {
    }

    public static String getServiceLastTime() {
        return KEY_SERVICE_LAST_TIME;
    }

    /**
     * Starts the service now and then every POLLING_INTERVAL; scheduling again replaces the
     * earlier alarm, since the PendingIntent is the same.
     */
    public static void startPollingService(Context context, Class<?> cls) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        // FLAG_IMMUTABLE gives the mutability flag that Android 12 and later require.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // ELAPSED_REALTIME does not wake the device, so a run due during sleep waits until it
        // wakes. The first run is due now.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                POLLING_INTERVAL, pendingIntent);
    }
}
