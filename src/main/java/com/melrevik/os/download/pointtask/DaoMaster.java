/*
 * Ties the greenDAO schema to its single table, DOWNLOAD_POINT_TASK. It registers
 * DownloadPointTaskDao, creates and drops that table, and builds DaoSession objects from the
 * registered DAO configs. A DaoMaster wraps an already open Database; openSession chains the
 * needed steps: open a DevOpenHelper, take its writable database, wrap it, then start a session.
 * OpenHelper creates the tables when the database file is new, and DevOpenHelper handles a higher
 * version by dropping and recreating them, so stored rows are lost on upgrade.
 */
package com.melrevik.os.download.pointtask;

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
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper is given this value, so an existing file with a lower stored version goes
     * through onUpgrade when it is opened.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL gets IF NOT EXISTS, so calling this on an existing table
        // does nothing instead of failing.
        DownloadPointTaskDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadPointTaskDao.dropTable(db, ifExists);
    }
    
    public static DaoSession openSession(Context context, String name) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, name);
        // Opens or creates the file, running onCreate or onUpgrade first when needed; each call
        // builds a new helper.
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newDaoSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Puts this DAO's config into daoConfigMap, which every DaoSession built below takes its
        // config from.
        registerDaoClass(DownloadPointTaskDao.class);
    }
    
    @Override
    public AbstractDaoSession newSession() {
        return newDaoSession();
    }
    
    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return newDaoSession(type);
    }
    
    public DaoSession newDaoSession() {
        // With session scope, loading the same key twice in one session gives back the same entity
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newDaoSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /** Creates all tables of the current schema. */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The database is new when this runs, so the table cannot exist yet and no IF NOT
            // EXISTS is needed.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends DaoMaster.OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing when the table is missing; onCreate then
            // builds a fresh, empty table.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
}
