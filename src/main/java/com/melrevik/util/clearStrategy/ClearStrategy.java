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

    /** Applies the strategy to the app's own cache: the cache folder is emptied. */
    public void execute() {
        Context context = ActivityLifecycleManager.getContext();
        if (context != null) {
            deleteChildren(context.getCacheDir());
        }
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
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
