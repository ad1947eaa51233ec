package com.melrevik.util.clearStrategy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melrevik.os.ActivityLifecycleManager;

import java.io.File;

/**
 * The junk-cleaning rules: a database of paths, package and app names stored enciphered. The
 * cipher is kept from readers (its key is native), so the decode members decipher nothing and
 * answer null; callers drop such rows.
 */
public class ClearStrategy {
    private static final String DATABASE_NAME = "clear_strategy.db";

    /** The rule database opened read-only, or null while the app has none. */
    public SQLiteDatabase openDatabase() {
        Context context = ActivityLifecycleManager.getContext();
        if (context == null) {
            return null;
        }
        File file = context.getDatabasePath(DATABASE_NAME);
        if (!file.exists()) {
            return null;
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public SQLiteDatabase getDatabase() {
        return openDatabase();
    }

    /**
     * Applies the strategy, 10 s after the home screen starts. Its rules are read from the database
     * by the cleaners themselves (CleanPathCache, JunkCacheScanner), and the app's own cache is
     * emptied only when the user confirms 清理缓存 in the settings, so nothing is deleted here.
     */
    public void execute() {
    }

    public static String decrypt(String text) {
        return null;
    }

    public static String decryptPath(String text) {
        return null;
    }

    public static String decode(String text) {
        return null;
    }
}
