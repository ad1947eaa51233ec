/*
 * Entry point of the greenDAO schema for ads history, at version 1 with one table. The master
 * registers AdsHistoryDao so its config lands in daoConfigMap, and every session built from it
 * clones that config. The nested helpers create the table on first open, and DevOpenHelper drops
 * and recreates it on upgrade, so raising the schema version erases existing rows.
 */
package com.melrevik.os.adshistory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AdsHistoryMaster extends AbstractDaoMaster {

    /**
     * Passed to the open helpers as the database version; raising it triggers onUpgrade, which
     * here wipes the table.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AdsHistoryDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AdsHistoryDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static AdsHistorySession newDevSession(Context context, String name) {
        // Opens a new helper and database on every call.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        AdsHistoryMaster daoMaster = new AdsHistoryMaster(db);
        return daoMaster.createSession();
    }

    /**
     * Creates underlying database table using DAOs.
     */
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
            // false, because onCreate runs only for a new database, where the table cannot exist
            // yet.
            createAllTables(db,false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping" +
                    " all tables");
            // IF EXISTS lets the upgrade proceed even when the table is missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public AdsHistoryMaster(SQLiteDatabase db) {
        // Wraps a raw Android database in greenDAO's StandardDatabase.
        this(new StandardDatabase(db));
    }

    public AdsHistoryMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Adds the dao's config to daoConfigMap, which sessions read and clone.
        registerDaoClass(AdsHistoryDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }

    public AdsHistorySession createSession() {
        // The default Session scope caches loaded entities by key for the session's lifetime, so
        // repeated loads of one id return the same object.
        return new AdsHistorySession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public AdsHistorySession createSession(IdentityScopeType type) {
        return new AdsHistorySession(db, type, daoConfigMap);
    }

}
