package com.melrevik.data.userbehavior.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrevik.os.ActivityLifecycleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores user actions on apps (installs, detail views) in a local database, and the time the
 * refined list was last loaded.
 */
public class UserBehaviorDao extends SQLiteOpenHelper {

    private static final String DB_NAME = "user_behavior.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "USER_BEHAVIOR";
    private static final String PREFS = "user_behavior";
    private static final String KEY_REFINED_LOAD_TIME = "refined_load_time";

    private static volatile UserBehaviorDao instance;

    private final Context context;

    private UserBehaviorDao(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static UserBehaviorDao getInstance() {
        if (instance == null) {
            synchronized (UserBehaviorDao.class) {
                if (instance == null) {
                    instance = new UserBehaviorDao(ActivityLifecycleManager.getContext().getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "PACKAGE_NAME TEXT, TYPE INTEGER, TIME INTEGER, COUNT INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds one record and sets its new row id on the entity; a failed write is only logged.
     */
    public void insert(UserBehaviorEntity entity) {
        if (entity == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("PACKAGE_NAME", entity.getPackageName());
        values.put("TYPE", entity.getType());
        values.put("TIME", entity.getTime());
        values.put("COUNT", entity.getCount());
        try {
            long id = getWritableDatabase().insert(TABLE, null, values);
            if (id != -1) {
                entity.setId(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packages with a record of the given type (null: detail views) from since up to until, newest
     * first, each once.
     */
    public List<String> getPackages(Long type, long since, long until) {
        List<String> packages = new ArrayList<>();
        String selection = (type == null ? "TYPE IS NULL" : "TYPE = ?") + " AND TIME >= ? AND TIME <= ?";
        String[] args = type == null ? new String[]{String.valueOf(since), String.valueOf(until)}
                : new String[]{String.valueOf(type), String.valueOf(since), String.valueOf(until)};
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(true, TABLE, new String[]{"PACKAGE_NAME"}, selection, args,
                    null, null, "TIME DESC", null);
            while (cursor.moveToNext()) {
                String packageName = cursor.getString(0);
                if (packageName != null && !packages.contains(packageName)) {
                    packages.add(packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return packages;
    }

    /**
     * The time saveRefinedLoadTime last stored, 0 before the first load.
     */
    public long getRefinedLoadTime() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_REFINED_LOAD_TIME, 0L);
    }

    public void saveRefinedLoadTime(long time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_REFINED_LOAD_TIME, time).apply();
    }
}
