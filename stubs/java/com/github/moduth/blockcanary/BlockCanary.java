// Stand-in for com.github.moduth.blockcanary.BlockCanary (BlockCanary): watches how long the main
// looper takes for each message; the main thread's stack is taken once a message has run for the
// threshold, and when it ends late the block is logged with that stack and appended to a file in
// the context's log folder.
package com.github.moduth.blockcanary;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Printer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class BlockCanary {

    private static final String TAG = "BlockCanary";
    private static BlockCanary instance;

    private final Context context;
    private final BlockCanaryContext config;
    private boolean monitoring;
    private Handler sampler;
    private volatile String stack;

    private BlockCanary(Context context, BlockCanaryContext config) {
        this.context = context;
        this.config = config;
    }

    public static synchronized BlockCanary install(Context context, BlockCanaryContext config) {
        if (instance == null) {
            instance = new BlockCanary(context, config);
        }
        return instance;
    }

    /** Starts watching the main looper. */
    public void start() {
        if (monitoring) {
            return;
        }
        monitoring = true;
        HandlerThread thread = new HandlerThread("blockcanary-sampler");
        thread.start();
        sampler = new Handler(thread.getLooper());
        final Runnable sample = new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                for (StackTraceElement e : Looper.getMainLooper().getThread().getStackTrace()) {
                    sb.append("    at ").append(e).append('\n');
                }
                stack = sb.toString();
            }
        };
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private long start;

            @Override
            public void println(String x) {
                // The looper prints ">>>>> Dispatching" before and "<<<<< Finished" after each message.
                if (x.startsWith(">>>>>")) {
                    start = System.currentTimeMillis();
                    stack = null;
                    sampler.postDelayed(sample, config.getConfigBlockThreshold());
                } else if (x.startsWith("<<<<<") && start > 0) {
                    sampler.removeCallbacks(sample);
                    long cost = System.currentTimeMillis() - start;
                    start = 0;
                    if (cost > config.getConfigBlockThreshold()) {
                        onBlock(cost, x);
                    }
                }
            }
        });
    }

    private void onBlock(long cost, String message) {
        String sampled = stack;
        String text = "block " + cost + "ms " + message + "\n" + (sampled == null ? "" : sampled);
        Log.w(TAG, text);
        File dir = new File(Environment.getExternalStorageDirectory(), config.getLogPath());
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, "block_" + context.getPackageName() + ".log"), true);
            writer.write(text);
        } catch (IOException e) {
            Log.w(TAG, "cannot write block log", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
