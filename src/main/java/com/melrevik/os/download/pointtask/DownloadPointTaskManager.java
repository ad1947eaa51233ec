/*
 * Keeps a process-wide log of app downloads and uses it to report an install task event at most
 * once for each download id and package within the current day window. addTask validates the
 * source and ids, then, inside an asynchronous transaction, looks for a row with the same download
 * id or with the same package added at or after the value from DateUtil.getCurrentDay. Only when
 * neither exists does it report a TYPE_INSTALL event and insert a row. initDao creates the DAO and
 * session lazily on first use, and the two queries are built on first use. If the database cannot
 * be opened the fields stay null, so later calls try initDao again.
 */
package com.melrevik.os.download.pointtask;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.BaseMessageActivity;
import com.melrevik.os.hotpatch.MarketApplicationLike;
import com.melrevik.ui.usercenter.manager.TaskType;
import com.melrevik.util.DateUtil;
import com.melrevik.util.IdConverter;
import com.melrevik.util.di.components.ApplicationComponent;
import com.galdetix.magician.tinker.Tinker;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.Query;

public class DownloadPointTaskManager extends BaseMessageActivity {

    public static final String DB_NAME = "download_pointtask.db";

    /**
     * Kept across calls so a retried initDao reuses the same helper instead of building another.
     */
    private DaoMaster.DevOpenHelper openHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private DownloadPointTaskDao downloadPointTaskDao;
    /**
     * Built once with the first call's values; later calls put in their own values through
     * setParameter.
     */
    private Query<DownloadPointTask> softIdQuery;
    private Query<DownloadPointTask> downloadIdQuery;

    private static class SingletonHolder {
        /**
         * Created when getInstance first touches this holder class; class initialization runs only
         * once.
         */
        private static DownloadPointTaskManager INSTANCE = new DownloadPointTaskManager();
    }

    private DownloadPointTaskManager() {
    }

    public static DownloadPointTaskManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void initDao() {
        if (openHelper == null) {
            // DowngradeAwareHelper also opens a file whose stored schema version is newer than
            // SCHEMA_VERSION.
            openHelper = new DowngradeAwareHelper(
                    ActivityLifecycleManager.getContext(), DB_NAME);
        }
        Database db;
        try {
            // If opening fails, onHandleStop runs and every DAO field stays null, which callers
            // treat as the database being unavailable.
            db = openHelper.getWritableDb();
        } catch (Exception e) {
            this.onHandleStop();
            e.printStackTrace();
            return;
        }
        // Each successful call builds a new session, replacing any earlier one and its identity
        // cache.
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newDaoSession();

        downloadPointTaskDao = daoSession.getDownloadPointTaskDao();
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            initDao();
        }
        return daoSession;
    }

    public void addTask(final String softId, final long downloadId, final String packageName, int source) {
        try {
            // softId must parse as a positive int: "12" passes; "0" and "-3" return here, and
            // "abc" returns through the NumberFormatException caught below.
            if (TextUtils.isEmpty(softId) || Integer.parseInt(softId) <= 0) {
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(packageName)){
            return;
        }
        // Sources whose bytes start with '@' and have 'N' at index 3 are skipped
        byte[] trackInfoArr = IdConverter.toBytes(source);
        if (trackInfoArr[0] == '@' && trackInfoArr[3] == 'N') {
            return;
        }

        // getDaoSession tries initDao; if the database still cannot be opened, the task is dropped
        // without a record.
        if (daoSession == null){
            getDaoSession();
            if (daoSession == null){
                return;
            }
        }
        try {
            // runInTx queues the check and the insert as one transaction on greenDAO's async
            // executor, so this method returns before they run.
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    long nowDay = DateUtil.getCurrentDay();
                    // Skips both a repeat of the same download and a second download of the same
                    // package within the window; for example, if downloadId 42 is already stored,
                    // the first test ends it.
                    if (!hasDownloadId(downloadId) && !hasSoftIdRecord(packageName, nowDay)) {
                        ApplicationComponent appComponent =
                                MarketApplicationLike.getInstance().getAppComponent();
                        if (appComponent != null) {
                            // The event is reported before the insert, so it is sent even if the
                            // insert that follows fails.
                            appComponent.taskManager().putTaskEvent(TaskType.TYPE_INSTALL, null);
                        }
                        DownloadPointTask task = new DownloadPointTask();
                        task.setSoftId(softId);
                        task.setDownloadId(downloadId);
                        task.setAddTime(System.currentTimeMillis());
                        task.setPackageName(packageName);
                        downloadPointTaskDao.insert(task);
                    }
                }
            });
        } catch (Exception e) {
            this.onHandleStop();
            e.printStackTrace();
        }
    }

    /**
     * Returns a lazy list of rows for the package with addTime at or above the given value, or
     * null when the DAO cannot be prepared or the query throws; callers must close it.
     */
    private LazyList<DownloadPointTask> buildSoftIdQuery(String packageName, long addTime) {
        LazyList<DownloadPointTask> result = null;
        try {
            if (softIdQuery == null && isDaoReady()) {
                softIdQuery = downloadPointTaskDao.queryBuilder().where(
                        DownloadPointTaskDao.Properties.PackageName.eq(packageName),
                        DownloadPointTaskDao.Properties.AddTime.ge(addTime)).build();
            }
            // forCurrentThread gives a copy of the query bound to the calling thread, as greenDAO
            // queries require; parameter indexes 0 and 1 follow the order of the where conditions.
            if (softIdQuery != null) {
                result = softIdQuery.forCurrentThread().
                        setParameter(0, packageName).setParameter(1, addTime).listLazy();
            }
        } catch (Exception e) {
            this.onHandleStop();
            e.printStackTrace();
        }
        return result;
    }

    private LazyList<DownloadPointTask> buildDownloadIdQuery(long downloadId) {
        LazyList<DownloadPointTask> result = null;
        try {
            if (downloadIdQuery == null && isDaoReady()) {
                downloadIdQuery = downloadPointTaskDao.queryBuilder().where(DownloadPointTaskDao.Properties.DownloadId.eq(downloadId)).build();
            }
            if (downloadIdQuery != null) {
                result = downloadIdQuery.forCurrentThread().setParameter(0, downloadId).listLazy();
            }
        } catch (Exception e) {
            this.onHandleStop();
            e.printStackTrace();
        }
        return result;
    }

    public void insertEntity(final @NonNull DownloadPointTask entity) {

        // Like addTask, the insert is dropped when the database cannot be opened.
        if (daoSession == null) {
            getDaoSession();
            if (daoSession == null) {
                return;
            }
        }
        try {
            daoSession.startAsyncSession().runInTx(new Runnable() {

                @Override
                public void run() {
                    try {
                        downloadPointTaskDao.insert(entity);
                        // updateKeyAfterInsert has already copied the returned row id into the
                        // entity, so a value of -1 here is logged as a failed insert.
                        if (entity.getId().intValue() == -1) {
                            Log.d("DownloadManager",
                                    "couldn't insert into downloads database");
                        }
                    } catch (Exception e) {
                        DownloadPointTaskManager.this.onHandleStop();
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            this.onHandleStop();
            e.printStackTrace();
        }
    }

    private boolean hasDownloadId(long downloadId) {
        // Only the size is read; the finally block closes the lazy list's cursor on both return
        // paths.
        LazyList<DownloadPointTask> builder = buildDownloadIdQuery(downloadId);
        try {
            if (builder != null && builder.size() > 0) {
                return true;
            } else {
                return false;
            }
        } finally {
            if (builder != null) {
                builder.close();
            }
        }
    }

    private boolean hasSoftIdRecord(String softId, long addDay) {
        // An empty package name counts as already recorded, so no event or insert follows.
        if (TextUtils.isEmpty(softId)) {
            return true;
        }
        LazyList<DownloadPointTask> builder = buildSoftIdQuery(softId, addDay);
        try {
            if (builder != null && builder.size() > 0) {
                return true;
            } else {
                return false;
            }
        } finally {
            if (builder != null) {
                builder.close();
            }
        }
    }

    /**
     * Retries initDao lazily; false means the database could not be opened.
     */
    private boolean isDaoReady() {
        if (downloadPointTaskDao == null) {
            initDao();
            if (downloadPointTaskDao == null) {
                return false;
            }
        }
        return true;
    }

    private static class DowngradeAwareHelper extends DaoMaster.DevOpenHelper {

        DowngradeAwareHelper(Context context, String name) {
            this(context, name, null);
        }

        DowngradeAwareHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            super.onUpgrade(db, oldVersion, newVersion);

            Tinker.getInstance().getLoadReporter().onDbDowngradeError(DownloadPointTaskManager.DB_NAME, oldVersion, newVersion);
        }
    }

}
