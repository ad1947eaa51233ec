package com.melrevik.ui.base.pure;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stands in for every service while the process runs in safe mode (ActivityThreadHandlerHook
 * swaps the class name): stops itself at once and binds to nothing.
 */
public class PureService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
