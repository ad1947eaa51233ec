/*
 * Singleton that keeps a per-type history of records and answers, through canShowAd or noAdToShow,
 * whether a record for a given activity id and type exists. checkAdToShow runs the lookup, reports
 * through the callback and then trims that type's history; insertRecord adds a row; trimHistory
 * keeps only the ten records with the latest showTime per type. Each public method first makes
 * sure a session exists and returns silently if the database cannot be opened. Queries are built
 * once, cached in fields and rebound with new parameters on each call.
 */
package com.melrevik.os.adshistory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.BaseMessageActivity;
import com.melrevik.ui.home.presenter.FloatActPresenter;
import com.galdetix.magician.tinker.Tinker;
import com.app.cache.Logger3;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.Query;

/**
 * Lazily opens ads_history.db and runs all reads and writes through the runnable passed to
 * daoSession.startAsyncSession().runInTx.
 */
public class AdsHistoryManager extends BaseMessageActivity {

    public static final String DATABASE_NAME = "ads_history.db";

    /**
     * Created once and reused; initDatabase only builds it while it is null.
     */
    private AdsHistoryMaster.DevOpenHelper openHelper;
    private AdsHistoryMaster daoMaster;
    private AdsHistorySession daoSession;
    private AdsHistoryDao adsHistoryDao;
    private Query<AdsHistoryRecord> activityAndTypeQuery;
    private Query<AdsHistoryRecord> typeQuery;

    /**
     * Holder-class idiom: the instance is created on the first call, with thread safety from class
     * initialization.
     */
    public static AdsHistoryManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static AdsHistoryManager instance = new AdsHistoryManager();
    }

    private AdsHistoryManager() {
    }

    /**
     * Rebuilds master, session and dao on each call. If the writable database cannot be opened,
     * onHandleStop runs and the three fields keep their previous values (null on first use), which
     * callers check before bailing out.
     */
    public void initDatabase() {
        if (openHelper == null) {
            openHelper = new AdsHistoryOpenHelper(ActivityLifecycleManager.getContext(), DATABASE_NAME);
        }
        Database db;
        try {
            db = openHelper.getWritableDb();
        } catch (Exception e) {
            onHandleStop();
            e.printStackTrace();
            return;
        }
        daoMaster = new AdsHistoryMaster(db);
        daoSession = daoMaster.createSession();
        adsHistoryDao = daoSession.getAdsHistoryDao();
    }

    public AdsHistorySession getDaoSession() {
        // The first caller opens the database; this can still return null if opening failed.
        if (daoSession == null) {
            initDatabase();
        }
        return daoSession;
    }

    public void checkAdToShow(final int activityId, final int activityType, final FloatActPresenter.CheckAdHistoryCallback callback) {
        // Returns without calling the callback when no session can be created, so the caller gets
        // neither answer.
        if (daoSession == null) {
            getDaoSession();
            if (daoSession == null) return;
        }
        // Runs on the async session's background executor, so the callback is invoked there rather
        // than on the calling thread.
        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                LazyList<AdsHistoryRecord> listRecord = null;
                try {
                    listRecord = queryAdsByActivity(activityId, activityType);
                    // A null list also stands for a failed or unready query, so that case reports
                    // canShowAd too; only a non-empty match reports noAdToShow, e.g. one stored
                    // record for (5, 2) makes checkAdToShow(5, 2, cb) call noAdToShow.
                    if (listRecord == null || listRecord.size() == 0) {
                        if (callback != null) {
                            callback.canShowAd();
                        }
                    } else {
                        if (callback != null) {
                            callback.noAdToShow();
                        }
                    }

                } catch (Exception e) {
                    // Any exception in the block, including one thrown by canShowAd, falls back to
                    // noAdToShow.
                    if (callback != null) {
                        callback.noAdToShow();
                    }
                } finally {
                    // LazyList holds an open cursor until it is closed.
                    if (listRecord != null) {
                        listRecord.close();
                    }
                }
                // Trimming follows the check as its own queued async transaction.
                trimHistory(activityType);
            }
        });

    }

    public void trimHistory(int activityType) {
        if (daoSession == null) {
            getDaoSession();
            if (daoSession == null) return;
        }
        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                LazyList<AdsHistoryRecord> listRecord = null;
                try {
                    listRecord = queryAdsByType(activityType);
                    if (listRecord != null && listRecord.size() > 0) {
                        // The list is newest first, so indexes 10 and up are the oldest entries;
                        // e.g. 13 records delete indexes 12, 11 and 10, leaving the ten latest.
                        for (int i = listRecord.size() - 1; i >= 10; i--) {
                            AdsHistoryRecord record = listRecord.get(i);
                            if (record != null) {
                                adsHistoryDao.delete(record);
                            }
                        }
                    }
                } finally {
                    if (listRecord != null) {
                        listRecord.close();
                    }
                }
            }
        });

    }

    private LazyList<AdsHistoryRecord> queryAdsByActivity(int activityId, int adType) {
        LazyList<AdsHistoryRecord> adsList = null;
        try {
            // Built only once; later calls reuse it with new parameters, so the where clause
            // cannot vary per call.
            if (activityAndTypeQuery == null && isReady()) {
                activityAndTypeQuery = adsHistoryDao.queryBuilder()
                        .where(AdsHistoryDao.Properties.activityId.eq(activityId),
                                AdsHistoryDao.Properties.activityType.eq(adType))
                        .build();
            }
            if (activityAndTypeQuery != null) {
                // forCurrentThread gives a query instance usable on this thread, and parameters 0
                // and 1 replace the values fixed at build time.
                adsList = activityAndTypeQuery.forCurrentThread()
                        .setParameter(0, activityId)
                        .setParameter(1, adType)
                        .listLazy();
            }
        } catch (Exception e) {
            // A failure yields null, which checkAdToShow treats like no match.
            onHandleStop();
            e.printStackTrace();
        }
        return adsList;
    }

    private LazyList<AdsHistoryRecord> queryAdsByType(int adType) {
        LazyList<AdsHistoryRecord> adsList = null;
        try {
            // Both conditions are the same activityType test, so parameters 0 and 1 are both
            // rebound below. The cached query orders by showTime.
            if (typeQuery == null && isReady()) {
                typeQuery = adsHistoryDao.queryBuilder()
                        .where(AdsHistoryDao.Properties.activityType.eq(adType),
                                AdsHistoryDao.Properties.activityType.eq(adType))
                        .orderDesc(AdsHistoryDao.Properties.showTime)
                        .build();
            }
            if (typeQuery != null) {
                adsList = typeQuery.forCurrentThread()
                        .setParameter(0, adType)
                        .setParameter(1, adType)
                        .listLazy();
            }
        } catch (Exception e) {
            // A null result makes trimHistory skip deleting.
            onHandleStop();
            e.printStackTrace();
        }
        return adsList;
    }

    /**
     * Queues the insert and returns before the row is written; the record's id is set only once
     * the transaction runs.
     */
    public void insertRecord(@NonNull final AdsHistoryRecord record) {
        if (daoSession == null) {
            getDaoSession();
            if (daoSession == null) return;
        }
        try {
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (record != null) {
                            adsHistoryDao.insert(record);//insert.
                            // insert writes the new row id back into the record through
                            // updateKeyAfterInsert, so -1 here is logged as a failed insert.
                            if (record.getId() == -1) {
                                Logger3.log("DownloadManager", (Object) "couldn't insert into history database");
                            }
                        }
                    } catch (Exception e) {
                        onHandleStop();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures from queuing the transaction itself; errors during the insert are
            // caught inside the runnable.
            onHandleStop();
            e.printStackTrace();
        }

    }

    /**
     * Tries one database open when the dao is missing; false means queries cannot be built.
     */
    private boolean isReady() {
        if (adsHistoryDao == null) {
            initDatabase();
            if (adsHistoryDao == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles a schema downgrade instead of leaving it to the platform default, which throws.
     */
    private static class AdsHistoryOpenHelper extends AdsHistoryMaster.DevOpenHelper {

        AdsHistoryOpenHelper(Context context, String name) {
            this(context, name, null);
        }

        AdsHistoryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Routes to onUpgrade, which DevOpenHelper implements by dropping and recreating the
            // table, so a downgrade discards the stored history; the version pair is then
            // reported.
            super.onUpgrade(db, oldVersion, newVersion);
            Tinker.getInstance().getLoadReporter().onDbDowngradeError(DATABASE_NAME, oldVersion, newVersion);
        }
    }
}
