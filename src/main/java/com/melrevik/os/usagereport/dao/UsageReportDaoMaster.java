/*
 * Ties the greenDAO schema to a database and produces sessions for it. The schema is version 1
 * with one table owned by UsageReportDao. The open helpers create that table when the database
 * file is first made. DevOpenHelper answers a version upgrade by dropping and recreating the
 * table, so stored rows do not survive a schema change. newDevSession wires helper, master and
 * session together in one call.
 */
package com.melrevik.os.usagereport.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class UsageReportDaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed to both the master and the open helpers. Raising it makes existing
     * databases go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists lets callers run this against a database that may already hold the table.
        UsageReportDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UsageReportDao.dropTable(db, ifExists);
    }

    public static UsageReportDaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        UsageReportDaoMaster daoMaster = new UsageReportDaoMaster(db);
        // newSession uses the Session identity scope, so an entity loaded twice within one session
        // is the same object.
        return daoMaster.newSession();
    }

    public UsageReportDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public UsageReportDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering adds the DaoConfig for UsageReportDao to daoConfigMap, which each new
        // session clones.
        registerDaoClass(UsageReportDao.class);
    }

    @Override
    public UsageReportDaoSession newSession() {
        return new UsageReportDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public UsageReportDaoSession newSession(IdentityScopeType type) {
        return new UsageReportDaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} when the tables are created. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The false flag is used because onCreate runs only for a new database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }

    /** Calls {@link #dropAllTables(Database, boolean)} in {@link DatabaseOpenHelper#onUpgrade(Database, int, int)} and recreates the tables. */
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
            dropAllTables(db, true);
            // The table is recreated empty after the drop.
            onCreate(db);
        }
    }

}
