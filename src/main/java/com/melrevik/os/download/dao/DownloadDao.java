package com.melrevik.os.download.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.melrevik.os.ActivityLifecycleManager;

import org.greenrobot.greendao.query.LazyList;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The downloads database: one DOWNLOADS row per download task, written on a single db thread.
 */
public class DownloadDao {
    private static final String DB_NAME = "downloads.db";

    private static volatile DownloadDao instance;

    private final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
    private DownloadsDaoSession session;

    private DownloadDao() {
    }

    public static DownloadDao getInstance() {
        if (instance == null) {
            synchronized (DownloadDao.class) {
                if (instance == null) {
                    instance = new DownloadDao();
                }
            }
        }
        return instance;
    }

    /** Null when the database can't be opened. */
    public synchronized DownloadsDao getDownloadsDao() {
        if (session == null) {
            try {
                session = DownloadsDaoMaster.newDevSession(ActivityLifecycleManager.getContext(), DB_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return session.getDownloadsDao();
    }

    /** Runs the job on the db thread, after the writes queued before it. */
    public void execute(Runnable runnable) {
        dbExecutor.execute(runnable);
    }

    /**
     * Selects the given columns of the DOWNLOADS rows matching the selection (with ? for each
     * of selectionArgs); null when the database can't be opened. The caller closes the cursor.
     */
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String orderBy) {
        DownloadsDao dao = getDownloadsDao();
        if (dao == null) {
            return null;
        }
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null || projection.length == 0 ? "*" : TextUtils.join(",", projection));
        sql.append(" FROM ").append(DownloadsDao.TABLENAME);
        if (!TextUtils.isEmpty(selection)) {
            sql.append(" WHERE ").append(selection);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        try {
            return dao.getDatabase().rawQuery(sql.toString(), selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Up to limit records created after the given time, newest first. The caller closes the list.
     */
    public LazyList<DownloadInfo> queryRecent(int limit, long since) {
        DownloadsDao dao = getDownloadsDao();
        if (dao == null) {
            return null;
        }
        return dao.queryBuilder()
                .where(DownloadsDao.Properties.CreateTime.gt(since))
                .orderDesc(DownloadsDao.Properties.CreateTime)
                .limit(limit)
                .listLazy();
    }

    public List<DownloadInfo> loadAll() {
        DownloadsDao dao = getDownloadsDao();
        if (dao == null) {
            return null;
        }
        return dao.loadAll();
    }

    public long insert(DownloadInfo info) {
        DownloadsDao dao = getDownloadsDao();
        if (dao == null || info == null) {
            return -1;
        }
        return dao.insert(info);
    }

    public void update(DownloadInfo info) {
        DownloadsDao dao = getDownloadsDao();
        if (dao == null || info == null) {
            return;
        }
        try {
            dao.update(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(long id) {
        DownloadsDao dao = getDownloadsDao();
        if (dao == null) {
            return;
        }
        dao.deleteByKey(id);
    }
}
