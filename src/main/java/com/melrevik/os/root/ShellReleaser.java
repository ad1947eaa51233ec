package com.melrevik.os.root;

import java.io.Closeable;
import java.io.IOException;

/**
 * Holds the su process of a RootShell and frees it.
 */
public class ShellReleaser {
    private Process process;
    private Closeable[] streams;

    void hold(Process process, Closeable... streams) {
        this.process = process;
        this.streams = streams;
    }

    public synchronized void release() {
        if (streams != null) {
            for (Closeable stream : streams) {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            streams = null;
        }
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
