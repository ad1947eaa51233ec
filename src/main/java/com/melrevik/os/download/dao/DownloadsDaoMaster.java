/*
 * Sets up the greenDAO database for download records. It creates or drops the single downloads
 * table, provides open helpers tied to SCHEMA_VERSION, and builds sessions that share this
 * master's DAO configuration. A helper opens the database, the master is built on it and registers
 * DownloadsDao, and sessions are then created from the master.
 */
package com.melrevik.os.download.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 126): knows all DAOs.
*/
public class DownloadsDaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 126;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadsDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadsDao.dropTable(db, ifExists);
    }
    
    /**
     * Creates the table on first open with ifNotExists false, so it expects a fresh database.
     * Upgrade behaviour is left to subclasses.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored download row is lost on any upgrade, because the table is dropped
            // before it is recreated empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    /**
     * Opens through DevOpenHelper, so raising SCHEMA_VERSION wipes existing downloads. The
     * returned session uses the Session identity scope.
     */
    public static DownloadsDaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DownloadsDaoMaster daoMaster = new DownloadsDaoMaster(db);
        return daoMaster.createSession();
    }
    
    /**
     * Wraps a plain SQLiteDatabase in greenDAO's StandardDatabase and delegates to the Database
     * constructor.
     */
    public DownloadsDaoMaster(SQLiteDatabase db) {
        this(new org.greenrobot.greendao.database.StandardDatabase(db));
    }

    public DownloadsDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which every session reads to build its own
        // DownloadsDao.
        registerDaoClass(DownloadsDao.class);
    }

    @Override
    public org.greenrobot.greendao.AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public org.greenrobot.greendao.AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }

    public DownloadsDaoSession createSession() {
        return new DownloadsDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DownloadsDaoSession createSession(IdentityScopeType type) {
        return new DownloadsDaoSession(db, type, daoConfigMap);
    }

}
