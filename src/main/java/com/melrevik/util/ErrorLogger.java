package com.melrevik.util;

import android.content.Context;
import android.text.TextUtils;

import com.app.cache.ChannelHelper;
import com.melrevik.library.util.FileStorage;
import com.melrevik.library.util.statistic.StatisticReporter;

import java.io.File;

/**
 * Collects error texts in a file and reports them once as a statistic event, then forgets them.
 */
public class ErrorLogger {
    private static final String FILE_NAME = "error_log.txt";
    private static final int MAX_LENGTH = 16 * 1024;
    private static final int MAX_EVENT_LENGTH = 200;

    public static synchronized void log(String error) {
        if (TextUtils.isEmpty(error)) {
            return;
        }
        File file = logFile();
        String old = FileStorage.readFile(file);
        String text = (old != null ? old : "") + error + "\n";
        if (text.length() > MAX_LENGTH) {
            text = text.substring(text.length() - MAX_LENGTH);
        }
        FileStorage.writeFile(file, text);
    }

    /**
     * Reports the collected errors (each one's first line) and clears them.
     */
    public static synchronized void report() {
        File file = logFile();
        String text = FileStorage.readFile(file);
        file.delete();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        for (String line : text.split("\n")) {
            if (!TextUtils.isEmpty(line) && !line.startsWith("\t")) {
                String event = line.length() > MAX_EVENT_LENGTH ? line.substring(0, MAX_EVENT_LENGTH) : line;
                StatisticReporter.reportEventWithClient("error_" + event);
            }
        }
    }

    private static File logFile() {
        Context context = ChannelHelper.getContext();
        return new File(context.getFilesDir(), FILE_NAME);
    }
}
