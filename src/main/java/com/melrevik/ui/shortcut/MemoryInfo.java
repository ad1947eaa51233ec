package com.melrevik.ui.shortcut;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;

import java.util.List;

/**
 * The device's memory use, and the one-key speed-up: ends the background processes of other apps
 * and reports how much memory that freed.
 */
public class MemoryInfo {

    /**
     * The "what" of the message {@link #measure(Handler)} sends; its data holds the freed size
     * under "process_size".
     */
    public static final int MSG_MEASURED = 3;

    private final Context context;
    private final ActivityManager activityManager;

    public MemoryInfo(Context context) {
        this.context = context.getApplicationContext();
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Used memory in percent of the total, 0 when unknown.
     */
    public int getMemoryPercent() {
        if (activityManager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    public int getUsedPercent() {
        return getMemoryPercent();
    }

    private long getAvailableMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info.availMem;
    }

    /**
     * Ends the other apps' background processes on a worker thread, then sends
     * {@link #MSG_MEASURED} to the handler with the freed memory as text.
     */
    public void measure(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long freed = 0;
                if (activityManager != null) {
                    long before = getAvailableMemory();
                    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                    if (processes != null) {
                        String self = context.getPackageName();
                        for (ActivityManager.RunningAppProcessInfo process : processes) {
                            if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                                    || process.pkgList == null) {
                                continue;
                            }
                            for (String pkg : process.pkgList) {
                                if (!self.equals(pkg)) {
                                    activityManager.killBackgroundProcesses(pkg);
                                }
                            }
                        }
                    }
                    freed = Math.max(0, getAvailableMemory() - before);
                }
                if (handler != null) {
                    Message msg = handler.obtainMessage(MSG_MEASURED);
                    Bundle data = new Bundle();
                    data.putString("process_size", Formatter.formatFileSize(context, freed));
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }
        }, "memory-boost").start();
    }
}
