// Stand-in for com.providers.downloads.DownloadManager (a download-provider library): downloads
// over HTTP(S) in the background, keeps each download's record in a small SQLite table (so query
// answers across restarts), resumes with a Range request and tells each url's notifiers, on the
// main thread, of its start, progress, path and status.
package com.providers.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    private static final String TAG = "DownloadManager";

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_TOO_MANY_REDIRECTS = 1005;
    public static final int ERROR_CANNOT_RESUME = 1008;

    private static final int MAX_REDIRECTS = 5;
    private static final long PROGRESS_INTERVAL_MS = 300;

    private static DownloadManager instance;

    private final Store store;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<String, List<DownloadNotifier>> notifiers = new HashMap<>();
    private final Map<String, Task> running = new HashMap<>();
    private boolean debug;

    private DownloadManager(Context context) {
        store = new Store(context);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Downloads still marked pending or running belong to an earlier process; they are marked
     * paused so that resumeDownload continues them.
     */
    public void initDownloadStatus() {
        synchronized (running) {
            for (DownloadEntity e : store.query(null)) {
                if ((e.mStatus == STATUS_PENDING || e.mStatus == STATUS_RUNNING) && !running.containsKey(e.mUri)) {
                    e.mStatus = STATUS_PAUSED;
                    store.save(e);
                }
            }
        }
    }

    public List<DownloadEntity> query(Query query) {
        return store.query(query == null ? null : query.uri);
    }

    /** Stops a running download of the url and forgets its record; the file is left as it is. */
    public void clearDownloadRecordIfExists(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        synchronized (running) {
            Task task = running.remove(url);
            if (task != null) {
                task.cancelled = true;
            }
        }
        store.delete(url);
    }

    public void unregisterNotifiers(String url) {
        synchronized (notifiers) {
            notifiers.remove(url);
        }
    }

    /** Starts the request unless the url is already downloading; the notifier is added either way. */
    public void startDownload(Request request, DownloadNotifier notifier) {
        register(request.url, notifier);
        synchronized (running) {
            if (running.containsKey(request.url)) {
                return;
            }
            DownloadEntity entity = store.get(request.url);
            if (entity == null) {
                entity = new DownloadEntity();
                entity.mUri = request.url;
            }
            entity.mStatus = STATUS_PENDING;
            entity.mReason = 0;
            store.save(entity);
            start(request, entity);
        }
    }

    /** Continues a paused or failed download from the bytes it already has. */
    public void resumeDownload(String url, DownloadNotifier notifier) {
        register(url, notifier);
        synchronized (running) {
            if (running.containsKey(url)) {
                return;
            }
            DownloadEntity entity = store.get(url);
            if (entity == null || entity.mStatus == STATUS_SUCCESSFUL) {
                return;
            }
            Request request = new Request(url);
            if (!TextUtils.isEmpty(entity.mActualDes)) {
                request.setDestinationUri(Uri.parse(entity.mActualDes));
            }
            entity.mStatus = STATUS_PENDING;
            entity.mReason = 0;
            store.save(entity);
            start(request, entity);
        }
    }

    /** Drops any earlier download of the url and downloads it again from the start. */
    public void forceDownload(Request request, DownloadNotifier notifier) {
        clearDownloadRecordIfExists(request.url);
        startDownload(request, notifier);
    }

    public static String reasonToString(int reason) {
        switch (reason) {
            case ERROR_FILE_ERROR:
                return "file_error";
            case ERROR_UNHANDLED_HTTP_CODE:
                return "unhandled_http_code";
            case ERROR_HTTP_DATA_ERROR:
                return "http_data_error";
            case ERROR_TOO_MANY_REDIRECTS:
                return "too_many_redirects";
            case ERROR_CANNOT_RESUME:
                return "cannot_resume";
            case ERROR_UNKNOWN:
                return "unknown";
            default:
                return reason >= 400 && reason < 600 ? "http_" + reason : String.valueOf(reason);
        }
    }

    private void register(String url, DownloadNotifier notifier) {
        if (notifier == null) {
            return;
        }
        synchronized (notifiers) {
            List<DownloadNotifier> list = notifiers.get(url);
            if (list == null) {
                list = new ArrayList<>();
                notifiers.put(url, list);
            }
            if (!list.contains(notifier)) {
                list.add(notifier);
            }
        }
    }

    private List<DownloadNotifier> notifiersOf(String url) {
        synchronized (notifiers) {
            List<DownloadNotifier> list = notifiers.get(url);
            return list == null ? new ArrayList<DownloadNotifier>() : new ArrayList<>(list);
        }
    }

    private void start(Request request, DownloadEntity entity) {
        Task task = new Task(request, entity);
        running.put(request.url, task);
        executor.execute(task);
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private void notifyStart(final String url) {
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadNotifier n : notifiersOf(url)) {
                    if (n instanceof DownloadNotifierAdapter) {
                        ((DownloadNotifierAdapter) n).notifyStart();
                    }
                }
            }
        });
    }

    private void notifyPath(final String url, final String path) {
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadNotifier n : notifiersOf(url)) {
                    n.notifyPathChange(path);
                }
            }
        });
    }

    private void notifyProgress(DownloadEntity entity, final long speed) {
        final DownloadEntity e = entity.copy();
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadNotifier n : notifiersOf(e.mUri)) {
                    n.notifyProgress(e.mTotalBytes, e.mCurrentBytes, speed);
                    if (n instanceof DownloadNotifierAdapter) {
                        ((DownloadNotifierAdapter) n).notifyEntity(e);
                    }
                }
            }
        });
    }

    private void notifyStatus(DownloadEntity entity) {
        final DownloadEntity e = entity.copy();
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadNotifier n : notifiersOf(e.mUri)) {
                    n.notifyStatus(e.mStatus, e.mStatus == STATUS_FAILED ? e.mReason : 0);
                    if (n instanceof DownloadNotifierAdapter) {
                        ((DownloadNotifierAdapter) n).notifyEntity(e);
                    }
                }
            }
        });
    }

    /** A failure with the reason to report. */
    private static class DownloadException extends Exception {
        final int reason;

        DownloadException(int reason, String message) {
            super(message);
            this.reason = reason;
        }
    }

    private class Task implements Runnable {
        final Request request;
        final DownloadEntity entity;
        volatile boolean cancelled;

        Task(Request request, DownloadEntity entity) {
            this.request = request;
            this.entity = entity;
        }

        @Override
        public void run() {
            notifyStart(entity.mUri);
            int attempts = 0;
            while (true) {
                try {
                    download();
                    if (!cancelled) {
                        entity.mStatus = STATUS_SUCCESSFUL;
                        entity.mReason = 0;
                        store.save(entity);
                        notifyStatus(entity);
                    }
                    break;
                } catch (DownloadException e) {
                    log("download failed " + entity.mUri + ": " + e.getMessage());
                    boolean retry = e.reason == ERROR_HTTP_DATA_ERROR && attempts++ < request.maxRetry;
                    if (cancelled || !retry) {
                        if (!cancelled) {
                            entity.mStatus = STATUS_FAILED;
                            entity.mReason = e.reason;
                            store.save(entity);
                            notifyStatus(entity);
                        }
                        break;
                    }
                }
            }
            synchronized (running) {
                if (running.get(entity.mUri) == this) {
                    running.remove(entity.mUri);
                }
            }
        }

        private void download() throws DownloadException {
            HttpURLConnection conn = null;
            try {
                File target = entity.mActualDes == null ? null : new File(entity.mActualDes);
                long have = target != null && target.exists() ? target.length() : 0;
                URL url = new URL(entity.mUri);
                int redirects = 0;
                while (true) {
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setInstanceFollowRedirects(false);
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    if (have > 0) {
                        conn.setRequestProperty("Range", "bytes=" + have + "-");
                    }
                    int code = conn.getResponseCode();
                    if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
                        if (++redirects > MAX_REDIRECTS) {
                            throw new DownloadException(ERROR_TOO_MANY_REDIRECTS, "too many redirects");
                        }
                        url = new URL(url, conn.getHeaderField("Location"));
                        conn.disconnect();
                        continue;
                    }
                    if (code == 416 && have > 0 && entity.mTotalBytes == have) {
                        // The file was already complete.
                        entity.mCurrentBytes = have;
                        return;
                    }
                    if (code != 200 && code != 206) {
                        throw new DownloadException(code >= 400 ? code : ERROR_UNHANDLED_HTTP_CODE, "HTTP " + code);
                    }
                    if (code == 200) {
                        have = 0;
                    }
                    break;
                }
                if (target == null) {
                    target = destination(conn);
                    entity.mActualDes = target.getAbsolutePath();
                    notifyPath(entity.mUri, entity.mActualDes);
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new DownloadException(ERROR_FILE_ERROR, "cannot create " + parent);
                }
                long length = conn.getContentLength();
                entity.mTotalBytes = length > 0 ? have + length : -1;
                entity.mCurrentBytes = have;
                entity.mStatus = STATUS_RUNNING;
                if (cancelled) {
                    return;
                }
                store.save(entity);
                notifyStatus(entity);
                copy(conn.getInputStream(), target, have);
                if (entity.mTotalBytes > 0 && entity.mCurrentBytes != entity.mTotalBytes && !cancelled) {
                    throw new DownloadException(ERROR_HTTP_DATA_ERROR, "short body");
                }
                entity.mTotalBytes = entity.mCurrentBytes;
            } catch (IOException e) {
                throw new DownloadException(ERROR_HTTP_DATA_ERROR, String.valueOf(e));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private File destination(HttpURLConnection conn) {
            if (request.destination != null) {
                return new File(request.destination.getPath());
            }
            String name = URLUtil.guessFileName(entity.mUri, conn.getHeaderField("Content-Disposition"),
                    conn.getContentType());
            String dir = request.dir != null ? request.dir.getPath() : store.context.getFilesDir().getPath() + "/downloads";
            return new File(dir, name);
        }

        private void copy(InputStream in, File target, long offset) throws IOException, DownloadException {
            RandomAccessFile out;
            try {
                out = new RandomAccessFile(target, "rw");
                out.setLength(offset);
                out.seek(offset);
            } catch (IOException e) {
                throw new DownloadException(ERROR_FILE_ERROR, String.valueOf(e));
            }
            try {
                byte[] buf = new byte[16 * 1024];
                long lastNotify = 0;
                long lastBytes = entity.mCurrentBytes;
                int n;
                while (!cancelled && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    entity.mCurrentBytes += n;
                    long now = System.currentTimeMillis();
                    if (now - lastNotify >= PROGRESS_INTERVAL_MS && !cancelled) {
                        long speed = lastNotify == 0 ? 0 : (entity.mCurrentBytes - lastBytes) * 1000 / (now - lastNotify);
                        lastNotify = now;
                        lastBytes = entity.mCurrentBytes;
                        store.save(entity);
                        notifyProgress(entity, speed);
                    }
                }
                if (!cancelled) {
                    store.save(entity);
                    notifyProgress(entity, 0);
                }
            } finally {
                out.close();
                in.close();
            }
        }
    }

    public static class Query {
        private String uri;

        /** Only the record of this url. */
        public Query setFilterByUri(String uri) {
            this.uri = uri;
            return this;
        }
    }

    public static class Request {
        private final String url;
        private Uri dir;
        private Uri destination;
        private int maxRetry = 3;

        /** Only http and https urls can be downloaded. */
        public Request(String url) {
            if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                throw new IllegalArgumentException("Can only download HTTP URIs: " + url);
            }
            this.url = url;
        }

        /** How often a broken transfer is tried again; 0 for none. */
        public Request setMaxRetryNumber(int maxRetry) {
            this.maxRetry = maxRetry;
            return this;
        }

        /** The folder the file goes to, named after the url or the server's file name. */
        public Request setDownloadDir(Uri dir) {
            this.dir = dir;
            return this;
        }

        /** The file's full path. */
        public Request setDestinationUri(Uri destination) {
            this.destination = destination;
            return this;
        }
    }

    /** The download records, one row per url. */
    private static class Store extends SQLiteOpenHelper {
        private static final String TABLE = "downloads";
        final Context context;

        Store(Context context) {
            super(context, "provider_downloads.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT UNIQUE,"
                    + " des TEXT, status INTEGER, reason INTEGER, total INTEGER, current INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        synchronized List<DownloadEntity> query(String uri) {
            List<DownloadEntity> list = new ArrayList<>();
            Cursor c = uri == null
                    ? getReadableDatabase().query(TABLE, null, null, null, null, null, "_id")
                    : getReadableDatabase().query(TABLE, null, "uri = ?", new String[]{uri}, null, null, null);
            try {
                while (c.moveToNext()) {
                    DownloadEntity e = new DownloadEntity();
                    e.mId = c.getLong(c.getColumnIndex("_id"));
                    e.mUri = c.getString(c.getColumnIndex("uri"));
                    e.mActualDes = c.getString(c.getColumnIndex("des"));
                    e.mStatus = c.getInt(c.getColumnIndex("status"));
                    e.mReason = c.getInt(c.getColumnIndex("reason"));
                    e.mTotalBytes = c.getLong(c.getColumnIndex("total"));
                    e.mCurrentBytes = c.getLong(c.getColumnIndex("current"));
                    list.add(e);
                }
            } finally {
                c.close();
            }
            return list;
        }

        synchronized DownloadEntity get(String uri) {
            List<DownloadEntity> list = query(uri);
            return list.isEmpty() ? null : list.get(0);
        }

        synchronized void save(DownloadEntity e) {
            ContentValues v = new ContentValues();
            v.put("uri", e.mUri);
            v.put("des", e.mActualDes);
            v.put("status", e.mStatus);
            v.put("reason", e.mReason);
            v.put("total", e.mTotalBytes);
            v.put("current", e.mCurrentBytes);
            SQLiteDatabase db = getWritableDatabase();
            if (e.mId > 0 && db.update(TABLE, v, "_id = ?", new String[]{String.valueOf(e.mId)}) > 0) {
                return;
            }
            e.mId = db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }

        synchronized void delete(String uri) {
            getWritableDatabase().delete(TABLE, "uri = ?", new String[]{uri});
        }
    }
}
