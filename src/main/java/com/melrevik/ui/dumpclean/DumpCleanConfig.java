package com.melrevik.ui.dumpclean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The trust list of the junk cleaning: items the user chose to keep (file_name, file_path,
 * file_size, file_type), stored in a database of its own. The scanners skip them as rules.
 */
public class DumpCleanConfig {

    private static final String DB_NAME = "clean_trust.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "trust_list";

    private final TrustDbHelper helper;

    public DumpCleanConfig(Context context) {
        helper = new TrustDbHelper(context.getApplicationContext());
    }

    /** Stores one row; a path already trusted is replaced. Returns false when nothing is stored. */
    public boolean insert(ContentValues values) {
        if (values == null || TextUtils.isEmpty(values.getAsString("file_path"))) {
            return false;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Takes a path (or package name) off the trust list. */
    public boolean delete(String path) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            return db.delete(TABLE, "file_path = ?", new String[]{path}) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getTrustCount() {
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Trusted items, newest first, one rule each. */
    public List<GarbageRule> getTrustList() {
        List<GarbageRule> list = new ArrayList<>();
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().query(TABLE,
                    new String[]{"file_name", "file_path", "file_size", "file_type"},
                    null, null, null, null, "_id DESC");
            while (c.moveToNext()) {
                GarbageRule rule = new GarbageRule();
                rule.name = c.getString(0);
                rule.names.add(c.getString(1));
                rule.size = c.getLong(2);
                rule.type = c.getInt(3);
                list.add(rule);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /** The rules the scanners match against: the trust list. */
    public List<GarbageRule> getGarbageRules() {
        return getTrustList();
    }

    private static class TrustDbHelper extends SQLiteOpenHelper {

        TrustDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " file_name TEXT, file_path TEXT UNIQUE, file_size INTEGER, file_type INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
