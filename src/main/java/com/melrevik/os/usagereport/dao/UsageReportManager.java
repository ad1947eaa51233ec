/*
 * Singleton access to the usage report table, opening the database the first time it is needed.
 * Writes run as transactions on a greenDAO async session, so save and delete calls return before
 * the change is applied. Reads run on the calling thread through lazily built queries rebound with
 * forCurrentThread. Failures in setup or in an operation are caught and passed to onHandleStop, so
 * callers get null or no change rather than an exception. saveReport replaces any rows that share
 * the report's key.
 */
package com.melrevik.os.usagereport.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.BaseMessageActivity;
import com.galdetix.magician.tinker.Tinker;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.Query;

public class UsageReportManager extends BaseMessageActivity {

    private static final String DB_NAME = "usage_report.db";

    /**
     * Each query is built once and then reused. forCurrentThread gives each thread its own copy
     * before parameters are set.
     */
    private Query<UsageReport> byIdQuery;

    private Query<UsageReport> byKeyQuery;

    private Query<UsageReport> allQuery;

    private UsageReportDaoMaster.DevOpenHelper devOpenHelper;

    private UsageReportDaoSession daoSession;

    private UsageReportDao usageReportDao;

    private UsageReportManager() {
    }

    public static UsageReportManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        /**
         * Holder idiom: the instance is created the first time getInstance touches Holder.
         */
        private static UsageReportManager INSTANCE = new UsageReportManager();
    }

    public void saveReport(final UsageReport report) {
        // A report needs a non-empty key and a positive id. hasSession may open the database at
        // this point.
        if (report == null || TextUtils.isEmpty(report.getKey()) || report.getId() <= 0 || !hasSession()) {
            return;
        }
        try {
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Deleting and then inserting inside one transaction makes the new report
                        // replace earlier rows with the same key. Its time is stamped with the
                        // current milliseconds just before the insert.
                        deleteByKey(report.getKey());
                        if (hasDao()) {
                            report.setTime(System.currentTimeMillis());
                            usageReportDao.insert(report);
                        }
                    } catch (Throwable throwable) {
                        onHandleStop();
                    }
                }
            });
        } catch (Throwable e) {
            onHandleStop();
        }
    }

    private void deleteByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        LazyList<UsageReport> reports = null;
        try {
            reports = queryByKey(key);
            if (reports != null && reports.size() > 0) {
                if (hasDao()) {
                    usageReportDao.deleteInTx(reports);
                }
            }
        } catch (Throwable e) {
            onHandleStop();
        } finally {
            if (reports != null) {
                // A LazyList keeps its cursor open, so it is closed in finally on every path.
                reports.close();
            }
        }
    }

    private LazyList<UsageReport> queryByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        LazyList<UsageReport> result = null;
        try {
            if (byKeyQuery == null) {
                if (hasDao()) {
                    // The first key is built into the cached query. setParameter(0, key) below
                    // rebinds it on each call, so the one query serves any key.
                    Query<UsageReport> baseQuery = usageReportDao.queryBuilder().where(UsageReportDao.Properties.Key.eq((Object) key)).build();
                    byKeyQuery = baseQuery;
                }
            }
            if (byKeyQuery != null) {
                result = byKeyQuery.forCurrentThread().setParameter(0, key).listLazy();
            }
        } catch (Throwable e) {
            onHandleStop();
        }
        return result;
    }

    public void deleteReport(final UsageReport report) {
        // Only a null content blocks the delete. The row itself is removed by the report's primary
        // key.
        if (report == null || report.getContent() == null || !hasSession()) {
            return;
        }
        try {
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (hasDao()) {
                            usageReportDao.deleteInTx(new UsageReport[]{report});
                        }
                    } catch (Throwable e1) {
                        onHandleStop();
                    }
                }
            });
        } catch (Throwable e) {
            onHandleStop();
        }
    }

    public void saveReports(final List<UsageReport> reports) {
        if (reports == null || reports.size() <= 0 || !hasSession()) {
            return;
        }
        try {
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (hasDao()) {
                            // insertOrReplace overwrites rows with the same primary key. Unlike
                            // saveReport, it does not remove other rows that share the key string.
                            usageReportDao.insertOrReplaceInTx(reports);
                        }
                    } catch (Throwable e1) {
                        onHandleStop();
                    }
                }
            });
        } catch (Throwable e) {
            onHandleStop();
        }
    }

    public void deleteReports(final List<Long> ids) {
        if (ids == null || ids.size() <= 0 || !hasSession()) {
            return;
        }
        try {
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (hasDao()) {
                            // The ids are primary keys, and an id with no row simply deletes
                            // nothing.
                            usageReportDao.deleteByKeyInTx(ids);
                        }
                    } catch (Throwable e1) {
                        onHandleStop();
                    }
                }
            });
        } catch (Throwable e) {
            onHandleStop();
        }
    }

    /**
     * Returns an open LazyList that the caller must close. It returns null when the database can't
     * be opened or the query fails.
     */
    public LazyList<UsageReport> loadAll() {
        LazyList<UsageReport> allResult = null;
        try {
            if (allQuery == null) {
                if (hasDao()) {
                    allQuery = usageReportDao.queryBuilder().build();
                }
            }
            if (allQuery != null) {
                allResult = allQuery.forCurrentThread().listLazy();
            }
        } catch (Throwable throwable) {
            onHandleStop();
        }
        return allResult;
    }

    public UsageReport loadById(long id) {
        LazyList<UsageReport> result = null;
        try {
            if (byIdQuery == null) {
                if (hasDao()) {
                    byIdQuery = usageReportDao.queryBuilder().where(UsageReportDao.Properties.Id.eq(id)).orderDesc(UsageReportDao.Properties.Id).build();
                }
            }
            if (byIdQuery != null) {
                result = byIdQuery.forCurrentThread().setParameter(0, id).listLazy();
            }
            if (result != null && result.size() > 0) {
                // Only the first match is returned. The list is closed in finally, so its cursor
                // is released even on this early return.
                return result.get(0);
            }
        } catch (Throwable e) {
            onHandleStop();
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return null;
    }

    private boolean hasSession() {
        if (daoSession == null) {
            // While the database can't be opened, initDao runs again on each call, so every call
            // retries.
            initDao();
        }
        return daoSession != null;
    }

    private void initDao() {
        if (devOpenHelper == null) {
            // The helper is kept across retries; only getWritableDb is repeated.
            devOpenHelper = new DowngradeHelper(ActivityLifecycleManager.getContext(), DB_NAME);
        }
        Database database;
        try {
            database = devOpenHelper.getWritableDb();
        } catch (Throwable throwable) {
            onHandleStop();
            return;
        }
        UsageReportDaoMaster daoMaster = new UsageReportDaoMaster(database);
        daoSession = daoMaster.newSession();
        usageReportDao = daoSession.getUsageReportDao();
    }

    private boolean hasDao() {
        if (usageReportDao == null) {
            initDao();
        }
        return usageReportDao != null;
    }

    private static class DowngradeHelper extends UsageReportDaoMaster.DevOpenHelper {

        DowngradeHelper(Context context, String name) {
            this(context, name, null);
        }

        DowngradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A newer schema on disk is treated like an upgrade, so the table is dropped and
            // recreated empty. The downgrade is then reported to the Tinker load reporter with the
            // database name and both versions.
            super.onUpgrade(db, oldVersion, newVersion);
            Tinker.getInstance().getLoadReporter().onDbDowngradeError(DB_NAME, oldVersion, newVersion);
        }
    }
}
