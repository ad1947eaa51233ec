package com.teltetec.task.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltetec.api.StarNewsSdk;

/**
 * The reading-task database: one table STAR_TASK of per-item reward counts and read times.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "news2345_star_task.db";
    private static final int DB_VERSION = 1;

    private static volatile DatabaseHelper sInstance;

    private DatabaseHelper() {
        super(StarNewsSdk.getContext(), DB_NAME, null, DB_VERSION);
    }

    public static DatabaseHelper getInstance() {
        if (sInstance == null) {
            synchronized (DatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new DatabaseHelper();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS STAR_TASK ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "TEXT TEXT, "
                + "TYPE INTEGER, "
                + "REWARD_TIMES INTEGER, "
                + "READ_TIME_STAMP INTEGER, "
                + "READ_TIME INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS STAR_TASK");
        onCreate(db);
    }
}
