package com.galdetix.magician.loader.shareutil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * An exclusive lock on a file, shared between processes, held until closed.
 */
public class SharePatchInfoLock implements Closeable {
    private static final int MAX_TRIES = 3;
    private static final long WAIT_MS = 10;

    private final RandomAccessFile file;
    private final FileChannel channel;
    private final FileLock lock;

    private SharePatchInfoLock(File lockFile) throws IOException {
        file = new RandomAccessFile(lockFile, "rw");
        channel = file.getChannel();
        FileLock acquired = null;
        IOException failure = null;
        for (int i = 0; i < MAX_TRIES && acquired == null; i++) {
            try {
                acquired = channel.lock();
            } catch (IOException e) {
                failure = e;
                try {
                    Thread.sleep(WAIT_MS);
                } catch (InterruptedException ignored) {
                    break;
                }
            }
        }
        if (acquired == null) {
            channel.close();
            file.close();
            throw new IOException("could not lock " + lockFile, failure);
        }
        lock = acquired;
    }

    public static SharePatchInfoLock getFileLock(File lockFile) throws IOException {
        File parent = lockFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new SharePatchInfoLock(lockFile);
    }

    @Override
    public void close() throws IOException {
        try {
            lock.release();
        } finally {
            channel.close();
            file.close();
        }
    }
}
