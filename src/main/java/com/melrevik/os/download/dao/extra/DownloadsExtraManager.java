/*
 * Keeps a lazily opened database of extra rows tied to a download id, reached through one shared
 * instance. Each public method first makes sure the session exists through initDatabase; if
 * opening fails the fields stay null and the call returns without doing anything. Inserts, updates
 * and deletes are queued on an async session inside a transaction, so they return before the write
 * happens and their errors are only printed. queryExtras runs on the calling thread and returns a
 * LazyList that the caller must close; deleteByDownloadId calls it from inside its queued
 * transaction.
 */
package com.melrevik.os.download.dao.extra;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.BaseMessageActivity;
import com.galdetix.magician.tinker.Tinker;
import com.app.cache.LogUtils;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.Query;

/**
 * Download行为的额外数据
 */
public class DownloadsExtraManager extends BaseMessageActivity {
    /**
     * The file name given to the open helper, and also passed to the load reporter when a
     * downgrade is seen.
     */
    private static final String DB_NAME = "downloads_extra.db";

    public static DownloadsExtraManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static DownloadsExtraManager INSTANCE = new DownloadsExtraManager();
    }

    private DownloadsExtraManager() {
    }

    private DownloadsExtraDaoMaster.DevOpenHelper dbHelper;
    private DownloadsExtraSession daoSession;
    private DownloadsExtraDao extraDao;

    /**
     * The helper is kept across calls. If getWritableDb throws, daoSession and extraDao keep their
     * old values, which are null at first, so the next call that needs them tries to open the
     * database again.
     */
    private void initDatabase() {
        if (dbHelper == null) {
            dbHelper = new DownloadsExtraDbHelper(ActivityLifecycleManager.getContext(), DB_NAME);
        }

        Database db;
        try {
            db = dbHelper.getWritableDb();
        } catch (Exception e) {
            onHandleStop();
            e.printStackTrace();
            return;
        }
        DownloadsExtraDaoMaster daoMaster = new DownloadsExtraDaoMaster(db);
        daoSession = daoMaster.newSession();
        extraDao = daoSession.getDownloadsExtraDao();
    }

    private void ensureDaoSession() {
        if (daoSession == null) {
            initDatabase();
        }
    }

    /**
     * Returns whether the DAO exists after the open attempt; queryExtras relies on this because it
     * never touches daoSession.
     */
    private boolean ensureDao() {
        if (extraDao == null) {
            initDatabase();
        }
        return extraDao != null;
    }

    public void insertExtra(final DownloadExtra extra) {
        if (extra == null) {
            return;
        }

        if (daoSession == null) {
            ensureDaoSession();
        }
        if (daoSession == null) return;

        try {
            // runInTx on the async session only queues the Runnable, so this method returns before
            // the insert runs. The outer catch covers only failures while queueing; failures of
            // the insert itself are caught inside run.
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    try {
                        long id;
                        id = extraDao.insert(extra);
                        // A row id of -1 means the row was not stored, so the failure is logged
                        // and nothing else is done.
                        if (id == -1) {
                            LogUtils.log("DownloadManager", "couldn't insert into push_msg database");
                            return;
                        }
                    } catch (Exception e) {
                        onHandleStop();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            onHandleStop();
            e.printStackTrace();
        }
    }

    public void deleteByDownloadId(final int downloadId) {
        if (daoSession == null) {
            ensureDaoSession();
        }
        if (daoSession == null) return;

        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so the finally block can close the lazy list even when
                // a delete throws partway through.
                LazyList<DownloadExtra> extras = null;
                try {
                    // Runs on the async worker thread, so on later calls queryExtras binds the
                    // parameter on a per-thread copy of the cached query.
                    extras = queryExtras(downloadId);
                    if (extras != null && !extras.isEmpty()) {
                        for (DownloadExtra extra : extras) {
                            if (extra == null) continue;
                            extraDao.delete(extra);
                        }
                    }
                } catch (Exception e) {
                    onHandleStop();
                    e.printStackTrace();
                } finally {
                    if (extras != null)
                        extras.close();
                }
            }
        });
    }

    /**
     * A null extra is ignored; otherwise the stored row for extra is updated inside the
     * Runnable.
     */
    public void updateExtra(final DownloadExtra extra) {
        if (extra == null) {
            return;
        }

        if (daoSession == null) {
            ensureDaoSession();
        }
        if (daoSession == null) return;

        // Unlike insertExtra, there is no outer try here, so an exception raised while queueing
        // reaches the caller.
        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                try {
                    extraDao.update(extra);
                } catch (Exception e) {
                    onHandleStop();
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * queryExtras方法调用在子线程，一定要有close动作
     */
    private Query<DownloadExtra> extraQuery;

    /**
     * The first call builds the query with downloadId already bound and lists it. Later calls take
     * a copy for the current thread and bind parameter 0 to the new id. For example,
     * queryExtras(5) builds the query, and a following queryExtras(7) rebinds it to 7. Returns
     * null if the DAO cannot be opened or the query throws.
     */
    public LazyList<DownloadExtra> queryExtras(int downloadId) {
        LazyList<DownloadExtra> extras = null;
        try {
            if (extraQuery != null) {
                extras = extraQuery.forCurrentThread().
                        setParameter(0, downloadId).
                        listLazy();
            }

            // The two branches exclude each other: once extraQuery is built, only the first branch
            // runs.
            if (extraQuery == null && ensureDao()) {
                extraQuery = extraDao.
                        queryBuilder().
                        where(DownloadsExtraDao.Properties.DownloadId.eq(downloadId)).
                        orderDesc(DownloadsExtraDao.Properties.DownloadId).
                        build();
                extras = extraQuery.listLazy();
            }
        } catch (Exception e) {
            onHandleStop();
            e.printStackTrace();
        }

        return extras;
    }

    /**
     * Changes only the downgrade path; creation and upgrade come from the parent helper.
     */
    private static class DownloadsExtraDbHelper extends DownloadsExtraDaoMaster.DevOpenHelper {
        DownloadsExtraDbHelper(Context context, String name) {
            this(context, name, null);
        }

        DownloadsExtraDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        // A downgrade rebuilds the tables like an upgrade and is reported.
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            super.onUpgrade(db, oldVersion, newVersion);
            // Passes the database name and both version numbers to the load reporter after the
            // tables have been rebuilt.
            Tinker.getInstance().getLoadReporter().onDbDowngradeError(DB_NAME, oldVersion, newVersion);
        }
    }
}
