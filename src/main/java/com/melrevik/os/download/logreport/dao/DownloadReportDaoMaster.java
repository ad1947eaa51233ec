/*
 * Ties the download report table to schema version 12 and registers its single DAO,
 * DownloadReportDao. It creates and drops that table, and supplies open helpers for the database.
 * The dev helper rebuilds the table whenever the stored version is lower. newDevSession chains the
 * steps in order: it opens a writable database through a new dev helper, wraps it in a master, and
 * asks the master for a session.
 */
package com.melrevik.os.download.logreport.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 12): knows all DAOs.
 */
public class DownloadReportDaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helpers and to the base master. A stored database with a lower
     * number makes the helper run onUpgrade when it is opened.
     */
    public static final int SCHEMA_VERSION = 12;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadReportDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadReportDao.dropTable(db, ifExists);
    }

    /**
     * Creates all tables when the database is created.
     */
    public static abstract class DownloadReportOpenHelper extends DatabaseOpenHelper {

        public DownloadReportOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public DownloadReportOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a newly created database file, where the
            // table cannot already exist.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade!
     */
    public static class DownloadReportDevOpenHelper extends DownloadReportOpenHelper {
        public DownloadReportDevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DownloadReportDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes true so that a missing table does not stop the drop. Every stored report row
            // is lost on upgrade, and onCreate then builds an empty table.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DownloadReportDaoSession newDevSession(Context context, String name) {
        // Builds a new helper and opens a writable database on each call; nothing is cached here.
        Database db = new DownloadReportDevOpenHelper(context, name).getWritableDb();
        DownloadReportDaoMaster daoMaster = new DownloadReportDaoMaster(db);
        return daoMaster.createSession();
    }

    /**
     * Wraps the raw platform database so the rest of the DAO code works against the library's
     * Database type.
     */
    public DownloadReportDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DownloadReportDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration puts the DAO's config into daoConfigMap. DownloadReportDaoSession looks
        // that entry up and clones it, so without this line its lookup would find nothing.
        registerDaoClass(DownloadReportDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }

    public DownloadReportDaoSession createSession() {
        // Uses the Session identity scope by default, so entities loaded through this session are
        // cached per session.
        return new DownloadReportDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DownloadReportDaoSession createSession(IdentityScopeType type) {
        return new DownloadReportDaoSession(db, type, daoConfigMap);
    }

}
