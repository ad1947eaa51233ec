package com.app.cache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A size-bounded disk cache. Each entry is a key with a fixed number of values, stored one file a
 * value ("key.N"); the least recently used entries are removed once the total exceeds maxSize.
 * Opening with another appVersion or valueCount starts from an empty cache.
 */
public final class DiskLruCache implements Closeable {

    private static final String VERSION_FILE = "cache.version";
    private static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private long size;
    private boolean closed;
    /** Entry sizes in access order, least recently used first. */
    private final LinkedHashMap<String, Long> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    private final Set<String> editing = new HashSet<>();

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        String version = appVersion + "," + valueCount;
        File versionFile = new File(directory, VERSION_FILE);
        if (!version.equals(readFile(versionFile))) {
            deleteContents(directory);
            Writer writer = new OutputStreamWriter(new FileOutputStream(versionFile), "UTF-8");
            try {
                writer.write(version);
            } finally {
                writer.close();
            }
        }
        cache.readEntries();
        cache.trimToSize();
        return cache;
    }

    private void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> firsts = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".tmp")) {
                file.delete();
            } else if (name.endsWith(".0")) {
                firsts.add(file);
            }
        }
        // Oldest first, so the access order starts from the file times.
        File[] sorted = firsts.toArray(new File[firsts.size()]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.lastModified() < b.lastModified() ? -1 : (a.lastModified() == b.lastModified() ? 0 : 1);
            }
        });
        for (File first : sorted) {
            String name = first.getName();
            String key = name.substring(0, name.length() - 2);
            long entrySize = 0;
            boolean complete = true;
            for (int i = 0; i < valueCount; i++) {
                File value = valueFile(key, i);
                if (!value.exists()) {
                    complete = false;
                    break;
                }
                entrySize += value.length();
            }
            if (complete) {
                lruEntries.put(key, entrySize);
                size += entrySize;
            } else {
                deleteValues(key);
            }
        }
    }

    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        if (lruEntries.get(key) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(valueFile(key, i));
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                IoUtils.closeQuietly(in);
            }
            return null;
        }
        valueFile(key, 0).setLastModified(System.currentTimeMillis());
        return new Snapshot(ins);
    }

    /**
     * Returns null while another edit of the same key is open.
     */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        if (editing.contains(key)) {
            return null;
        }
        editing.add(key);
        return new Editor(key);
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    @Override
    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        trimToSize();
        closed = true;
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = lruEntries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            if (editing.contains(eldest.getKey())) {
                continue;
            }
            size -= eldest.getValue();
            deleteValues(eldest.getKey());
            it.remove();
        }
    }

    private synchronized boolean completeEdit(Editor editor, boolean success) {
        String key = editor.key;
        editing.remove(key);
        if (closed) {
            success = false;
        }
        if (success) {
            // A value not written in this edit must exist from an earlier one.
            for (int i = 0; i < valueCount; i++) {
                if (!editor.written[i] && (lruEntries.get(key) == null || !valueFile(key, i).exists())) {
                    success = false;
                    break;
                }
            }
        }
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                tempFile(key, i).delete();
            }
            return false;
        }
        long entrySize = 0;
        for (int i = 0; i < valueCount; i++) {
            File clean = valueFile(key, i);
            if (editor.written[i]) {
                File temp = tempFile(key, i);
                clean.delete();
                if (!temp.renameTo(clean)) {
                    deleteValues(key);
                    Long old = lruEntries.remove(key);
                    if (old != null) {
                        size -= old;
                    }
                    return false;
                }
            }
            entrySize += clean.length();
        }
        Long old = lruEntries.put(key, entrySize);
        size += entrySize - (old != null ? old : 0);
        trimToSize();
        return true;
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File tempFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    private void deleteValues(String key) {
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).delete();
            tempFile(key, i).delete();
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private void validateKey(String key) {
        if (key == null || !KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match [a-z0-9_-]{1,120}: \"" + key + "\"");
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    private static String readFile(File file) {
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return readFully(in);
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    private static String readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    /**
     * The values of one entry as read when get was called.
     */
    public final class Snapshot implements Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public String getString(int index) throws IOException {
            return readFully(ins[index]);
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                IoUtils.closeQuietly(in);
            }
        }
    }

    /**
     * Writes the values of one entry; nothing is visible to get until commit.
     */
    public final class Editor {
        private final String key;
        private final boolean[] written = new boolean[valueCount];
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                if (done) {
                    throw new IllegalStateException("edit already completed");
                }
                written[index] = true;
                return new FileOutputStream(tempFile(key, index));
            }
        }

        public void set(int index, String value) throws IOException {
            Writer writer = new OutputStreamWriter(newOutputStream(index), "UTF-8");
            try {
                writer.write(value);
            } finally {
                writer.close();
            }
        }

        /**
         * Publishes the written values; false when a value is missing or could not be stored.
         */
        public boolean commit() throws IOException {
            if (done) {
                throw new IllegalStateException("edit already completed");
            }
            done = true;
            return completeEdit(this, true);
        }

        public void abort() throws IOException {
            if (done) {
                return;
            }
            done = true;
            completeEdit(this, false);
        }
    }
}
