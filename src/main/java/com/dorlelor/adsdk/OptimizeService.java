package com.dorlelor.adsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorlelor.adsdk.util.PollingUtils;
import com.dorlelor.adsdk.util.SettingHelper;

/**
 * The service PollingUtils runs repeatedly; each run records its time, which tells
 * NativeAdsManager.init that the polling is already scheduled.
 */
public class OptimizeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The time is stored as a string of milliseconds under PollingUtils' key.
        SettingHelper.setPreferenceString(this, PollingUtils.getServiceLastTime(), String.valueOf(System.currentTimeMillis()));
        // The run only records the time, so the service stops at once. It is not sticky because
        // the next alarm starts it again.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
