/*
 * Opens the writable database as soon as it is constructed and runs a create-if-not-exists
 * statement on each construction, instead of relying on onCreate. The insert, delete, query and
 * update wrappers all act on that single opened handle. A failed open leaves the handle null, and
 * then they return false or null instead of throwing. A downgrade drops and recreates the table
 * and reports the version pair to Tinker's load reporter.
 */
package com.melrevik.ui.update.blackandwhite.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdetix.magician.tinker.Tinker;

class BlackAndWhiteDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "blackandwhite.db";
    private static final int DB_VERSION = 1;
    
    /**
     * create statement of the table
     */
    private static final String CREATE_TABLE_SQL =
            "create table if not exists " +
                    UpdateAppsTable.TABLE_NAME +"("+
                    UpdateAppsTable.COLUMN_ROWID+" integer primary key autoincrement, " +
                    UpdateAppsTable.COLUMN_PACKAGE_NAME + " nvarchar(100), " +
                    UpdateAppsTable.COLUMN_VERSION_CODE + " nvarchar(15), " +
                    UpdateAppsTable.COLUMN_VERSION_NAME + " nvarchar(100), " +
                    UpdateAppsTable.COLUMN_TYPE + " int, "+
                    UpdateAppsTable.COLUMN_TIME + " timestamp not null default (datetime('now','localtime')), " +
                    UpdateAppsTable.COLUMN_DELETED + " int, "+
                    "data1 nvarchar(50), " +
                    "data2 nvarchar(50), " +
                    "data3 nvarchar(50), " +
                    "data4 nvarchar(50), " +
                    "data5 nvarchar(50)"+
                    ");"; //table created at construction
    
    /**
     * Stays null when openDatabase fails, and each data method checks it before use.
     */
    private SQLiteDatabase database;

    /**
     * The constructor opens the database immediately, so creating the helper does disk I/O on the
     * calling thread.
     */
    public BlackAndWhiteDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // directly opens the data base and creates the table
        openDatabase();
    }

    /**
     * Runs when the stored version is higher than DB_VERSION 1; all rows are discarded because the
     * table is dropped before it is recreated.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // drop the table and create it again
        db.execSQL("drop table if exists " + UpdateAppsTable.TABLE_NAME);
        // The table is rebuilt here because onCreate is empty and would not recreate it.
        createTable(db);
        
        Tinker.getInstance().getLoadReporter().onDbDowngradeError(
                DB_NAME, oldVersion, newVersion);
    }
    
    
    
    /**
     * Left empty because openDatabase runs createTable right after getWritableDatabase returns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // the table is created in openDatabase
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    public boolean insert(ContentValues cv, String tableName) {
        if (database != null) {
            // SQLiteDatabase.insert returns -1 on failure, so any row id counts as success.
            return database.insert(tableName, null, cv) != -1;
        }
        return false;
    }

    public boolean delete(String tableName, String selection,
                          String[] selectionArgs) {
        if (database != null) {
            // Reports true only when at least one row was removed, so a selection that matches
            // nothing returns false.
            return database.delete(tableName, selection, selectionArgs) > 0;
        }
        return false;
    }

    public Cursor query(String tableName, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        if (database == null) {
            return null;
        }
        return database.query(tableName, columns, selection, selectionArgs,
                groupBy, having, orderBy);
    }
    
    public boolean update(String tabelname, ContentValues values, String whereClause, String[] whereArgs) {
        if (database == null) {
            return false;
        }
        // As with delete, zero changed rows means false; callers such as markDeleted therefore
        // fail when no row matches.
        return database.update(tabelname, values, whereClause, whereArgs) > 0;
    }
    
    /**
     * Opens the writable data base and creates the table if needed.
     */
    private void openDatabase() {
        try {
            // Exceptions during open or create are swallowed, which leaves database null and every
            // later operation a no-op.
            database = this.getWritableDatabase();
            createTable(database);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The create statement is safe to repeat because of "if not exists", which is why it runs on
     * every open.
     */
    private void createTable(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL(CREATE_TABLE_SQL); // creates the table if needed
        }
    }
}
