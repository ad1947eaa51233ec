/*
 * Process-wide singleton that stores festivity download records in the local SQLite file
 * festivity_download.db through FestivityDownloadDao, opening the session lazily on first use.
 * saveItem, deleteItem and deleteByIds queue their writes in an async session transaction and
 * return before the database changes, while findItem and queryAndPurgeExpired read synchronously
 * through cached queries bound to the calling thread. queryAndPurgeExpired sorts the rows into
 * kept records, file keys to clean up and rows to delete, then queues those deletions. Most
 * failures are caught and passed to onHandleStop, which is inherited from BaseMessageActivity.
 */
package com.melrevik.os.festivitydownload.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.BaseMessageActivity;
import com.melrevik.util.AppUtil;
import com.galdetix.magician.tinker.Tinker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.Query;

/**
 * 功能：管理器
 */
public class FestivityDownloadManager extends BaseMessageActivity{

    private static final long EXPIRE_SECONDS = 15L*24L*60L*60L;

    private static final String DB_NAME = "festivity_download.db";

    /**
     * daoSession and dao stay null until the writable database opens, so each method rechecks them
     * through isSessionReady or isDaoReady. openHelper is kept even when opening fails, so later
     * retries reuse it.
     */
    private FestivityDownloadDao dao;
    private DaoMaster.OpenHelper openHelper;
    private DaoSession daoSession;

    /**
     * Built once by buildListQuery and reused; forCurrentThread gives each calling thread its own
     * copy.
     */
    private Query<FestivityDownloadItem> listQuery;

    /**
     * Built on the first findItem call, then reused by rebinding parameters 0 and 1 on every call.
     */
    private Query<FestivityDownloadItem> itemQuery;

    private FestivityDownloadManager(){
    }

    /**
     * Lazy holder idiom: the instance is created when SingletonHolder is first loaded, and JVM
     * class initialisation makes that thread-safe.
     */
    public static FestivityDownloadManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * 仅支持新增或覆盖
     * @param item
     */
    public void saveItem(final FestivityDownloadItem item){
        if(item==null || TextUtils.isEmpty(item.getFileKey())){
            return;
        }
        if(!isSessionReady()){
            return;
        }
        try {
            // runInTx queues the runnable and returns at once. The dao is checked again inside
            // because the write runs later on the async session's worker.
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(isDaoReady()){
                            // Overwrites any existing row with the same primary key.
                            dao.insertOrReplace(item);
                        }
                    } catch (Throwable ignored) {
                        onHandleStop();
                    }
                }
            });
        } catch (Throwable ignored) {
            onHandleStop();
        }
    }

    /**
     * 返回当前节日的记录和需要清理的文件标识，并删除时间范围之外的记录
     */
    public Pair<List<FestivityDownloadItem>, List<String>> queryAndPurgeExpired(String festivityKey, long currentTime, long festivityEndTime){
        // Window length in seconds, built from a configured day count: 15 days gives 15*86400 =
        // 1296000 seconds.
        long expireSeconds = AppUtil.getFestivityExpireDays() * 24 * 60 * 60L;
        // Returns null rather than an empty pair when the key is empty, when currentTime is not
        // past the window length (so the lower bound would not be positive), or when now is at or
        // after festivityEndTime. Callers must handle null.
        if(TextUtils.isEmpty(festivityKey) || currentTime<=expireSeconds || currentTime<=0 || festivityEndTime<=0  || currentTime>=festivityEndTime){
            return null;
        }
        LazyList<FestivityDownloadItem> query = buildListQuery();
        if(query==null){
            return null;
        }
        // With currentTime 2000000 and a 1296000-second window, expireTime is 704000, and rows
        // created before that are purged.
        long expireTime = currentTime-expireSeconds;//过期时间

        List<FestivityDownloadItem> resultList = new ArrayList<>();
        List<String> deleteList = new ArrayList<>();
        List<Long> deleteIdList = new ArrayList<>();
        try {
            // Each non-null row lands in exactly one bucket: its database row is deleted, it is
            // kept as a result, or its file key is listed for cleanup.
            for (FestivityDownloadItem next : query) {
                if (next == null) {
                    continue;
                }
                long createTime = unboxLong(next.getCreateTime());
                // Rows outside [expireTime, festivityEndTime] lose only their database record;
                // their file keys are not added to the returned cleanup list.
                if(createTime<expireTime || createTime>festivityEndTime){//无效记录
                    deleteIdList.add(next.getId());
                }else{
                    // Rows still inside the window but created after now keep their row, while
                    // their files are listed for cleanup.
                    if(createTime>currentTime){
                        deleteList.add(next.getFileKey());
                    }else{
                        // Applies to rows inside the window and not in the future. A matching
                        // festivity key makes the row a current record; any other key, including
                        // null, marks its file for cleanup.
                        if(TextUtils.equals(festivityKey, next.getFestivityKey())){
                            resultList.add(next);
                        }else{
                            deleteList.add(next.getFileKey());
                        }
                    }
                }
            }
        }finally {
            // The lazy list holds an open cursor, so it is closed even if iteration throws.
            query.close();
        }

        if(deleteIdList.size()>0){
            // Deletion is queued asynchronously, so purged rows may still be visible to a query
            // issued right after this returns.
            deleteByIds(deleteIdList);
        }
        return new Pair<>(resultList, deleteList);
    }

    private LazyList<FestivityDownloadItem> buildListQuery(){
        LazyList<FestivityDownloadItem> resultQuery = null;
        try {

            // The query is cached after the first success. If the dao is not ready, nothing is
            // built, null is returned, and queryAndPurgeExpired then returns null.
            if(listQuery==null){
                if(isDaoReady()){
                    listQuery = dao.queryBuilder().build();
                }
            }
            if(listQuery!=null){
                // listLazy loads entities as they are accessed and keeps a cursor open until the
                // caller closes the list.
                resultQuery = listQuery.forCurrentThread().listLazy();
            }
        } catch (Throwable ignored) {
            onHandleStop();
        }
        return resultQuery;
    }

    private void deleteByIds(final List<Long> ids){
        if(ids==null || ids.size()<=0){
            return;
        }
        if(!isSessionReady()){
            return;
        }
        try {
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(isDaoReady()){
                            // Removes all the given primary keys within one transaction.
                            dao.deleteByKeyInTx(ids);
                        }
                    } catch (Throwable ignored){
                        onHandleStop();
                    }
                }
            });
        } catch (Throwable ignored) {
            onHandleStop();
        }
    }

    /**
     * 缓存的查找
     */
    public FestivityDownloadItem findItem(String fileKey, int type){
        if(TextUtils.isEmpty(fileKey)){
            return null;
        }
        LazyList<FestivityDownloadItem> resultQuery = null;
        try {
            if(itemQuery==null){
                if(isDaoReady()){
                    // The values given here only seed the cached query; the setParameter calls
                    // below replace them on every call, including this first one.
                    itemQuery = dao.queryBuilder().where(
                            FestivityDownloadDao.Properties.FileKey.eq(fileKey)
                            , FestivityDownloadDao.Properties.Type.eq(type)
                    ).build();
                }
            }
            if(itemQuery!=null){
                resultQuery = itemQuery.forCurrentThread().setParameter(0, fileKey)
                        .setParameter(1, type).listLazy();
            }
            // Only the first match is returned when several rows share fileKey and type. The
            // finally block closes the list after the entity has been read.
            return (resultQuery != null && resultQuery.size()>0) ? resultQuery.get(0) : null;
        } catch (Throwable ignored) {
            onHandleStop();
        }finally {
            if(resultQuery!=null){
                resultQuery.close();
            }
        }
        return null;
    }

    public void deleteItem(final FestivityDownloadItem item){
        // An item without an id was never saved, so there is no key to delete by.
        if(item==null || item.getId()==null){
            return;
        }
        if(!isSessionReady()){
            return;
        }
        try {
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(isDaoReady()){
                            dao.delete(item);
                        }
                    } catch (Throwable ignored) {
                        onHandleStop();
                    }
                }
            });
        } catch (Throwable ignored) {
            onHandleStop();
        }
    }

    /**
     * Opens the database on first use. Returns false while opening keeps failing, and a later call
     * tries again.
     */
    private boolean isSessionReady() {
        if(daoSession==null){
            initSession();
        }
        return daoSession!=null;
    }

    private void initSession(){
        if(openHelper==null) {
            openHelper = new FestivityDownloadOpenHelper(ActivityLifecycleManager.getContext(), DB_NAME);
        }
        Database database;
        try {
            // If getWritableDb fails, daoSession and dao stay null and openHelper is kept for the
            // next attempt.
            database = openHelper.getWritableDb();
        } catch (Throwable ignored) {
            onHandleStop();
            return;
        }
        daoSession = new DaoMaster(database).newSession();
        dao = daoSession.getFestivityDownloadDao();
    }

    private boolean isDaoReady(){
        if(dao==null){
            initSession();
        }
        return dao!=null;
    }

    private static class SingletonHolder {

        private static FestivityDownloadManager INSTANCE = new FestivityDownloadManager();

    }

    private static class FestivityDownloadOpenHelper extends DaoMaster.OpenHelper{

        FestivityDownloadOpenHelper(Context context, String name) {
            this(context, name, null);
        }

        FestivityDownloadOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Overriding keeps the platform default, which throws on downgrade, from running. The
            // parent's upgrade path is called instead, and the downgrade is reported with this
            // database's name.
            super.onUpgrade(db, oldVersion, newVersion);
            Tinker.getInstance().getLoadReporter().onDbDowngradeError(DB_NAME, oldVersion, newVersion);
        }
    }
}
