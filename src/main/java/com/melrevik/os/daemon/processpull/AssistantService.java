package com.melrevik.os.daemon.processpull;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the assistant process alive; it has no work of its own.
 */
public class AssistantService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
