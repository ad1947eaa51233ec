package com.app.cache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the channel an APK carries in its zip comment (the end-of-central-directory record).
 */
public class ApkChannelReader {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    /**
     * Returns the channel, or null when the file is missing, not a zip or has no comment.
     */
    public static String readChannel(File apkFile) {
        if (apkFile == null || !apkFile.isFile()) {
            return null;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apkFile, "r");
            long length = raf.length();
            long stop = Math.max(0, length - EOCD_MIN_SIZE - 0xffff);
            for (long pos = length - EOCD_MIN_SIZE; pos >= stop; pos--) {
                raf.seek(pos);
                if (readInt(raf) != EOCD_SIGNATURE) {
                    continue;
                }
                raf.seek(pos + 20);
                int commentLength = raf.read() | (raf.read() << 8);
                if (commentLength <= 0 || pos + EOCD_MIN_SIZE + commentLength > length) {
                    return null;
                }
                byte[] comment = new byte[commentLength];
                raf.readFully(comment);
                String channel = new String(comment, "UTF-8").trim();
                return channel.length() == 0 ? null : channel;
            }
        } catch (IOException e) {
            Logger3.log("ApkChannelReader", e);
        } finally {
            IoUtils.closeQuietly(raf);
        }
        return null;
    }

    private static int readInt(RandomAccessFile raf) throws IOException {
        int b0 = raf.read();
        int b1 = raf.read();
        int b2 = raf.read();
        int b3 = raf.read();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }
}
