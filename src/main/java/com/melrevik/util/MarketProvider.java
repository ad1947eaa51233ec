/*
 * Content provider over a local SQLite database that holds search history, cached update entries,
 * reports and update-report text, with one content URI per table under a single authority. A
 * static UriMatcher maps each incoming URI to a table through getTableName. For URIs ending in a
 * numeric id, buildSelection adds an _id clause, and SelectionBuilder ANDs it with the caller's
 * selection. insert, delete and update notify observers of the URI after rows change, and unknown
 * URIs end in IllegalArgumentException. DatabaseHelper builds the schema and drops and recreates
 * every table on create, upgrade and downgrade.
 */
package com.melrevik.util;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.galdetix.magician.tinker.Tinker;

import java.util.ArrayList;
import java.util.List;

public class MarketProvider extends ContentProvider {

    public static final String TABLE_SEARCH_HISTORY = "search_history";
    public static final Uri SEARCH_HISTORY_URI;

    public static final String TABLE_UPDATES = "updates";
    public static final Uri UPDATES_URI;

    public static final String TABLE_REPORTS = "reports";
    public static final Uri REPORTS_URI;

    public static final String TABLE_LM_UPDATE_REPORTS = "lm_update_reports";
    public static final Uri LM_UPDATE_REPORTS_URI;

    /**
     * URIs with any other authority match nothing in URI_MATCHER and are rejected as unknown.
     */
    public static final String AUTHORITY = "com.melrevik.dingzhi_2345market";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_KEYWORD = "keyword";
    public static final String COLUMN_SID = "sid";
    public static final String COLUMN_PACKAGE_NAME = "packageName";
    public static final String COLUMN_CATEGORY_TITLE = "category_title";
    public static final String COLUMN_CATEGORY_ID = "category_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_TOTAL_DOWNS = "totalDowns";
    public static final String COLUMN_VERSION_CODE = "versionCode";
    public static final String COLUMN_FILE_LENGTH = "fileLength";
    public static final String COLUMN_PUBLIC_DATE = "publicDate";
    public static final String COLUMN_SUMMARY = "summary";
    public static final String COLUMN_MARK = "mark";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_SLABEL = "slabel";
    public static final String COLUMN_AD = "ad";
    public static final String COLUMN_CHARGE = "charge";
    public static final String COLUMN_SYS_ING = "sysIng";
    public static final String COLUMN_TAG_NAME = "tagName";
    public static final String COLUMN_MIN_SDK = "minSDK";
    public static final String COLUMN_CERT_MD5 = "certMd5";
    public static final String COLUMN_UPDATE_CONTENT = "update_content";

    /**
     * Column of the reports table, which the table creation spells as the literal "installed".
     */
    public static final String COLUMN_INSTALLED = "installed";
    public static final int INSTALLED_YES = 1;
    public static final int INSTALLED_NO = 2;

    private static final String TAG = "MarketProvider";
    private static final String DATABASE_NAME = "market.db";
    /**
     * Passed to the helper as the schema version. onUpgrade and onDowngrade both rebuild every
     * table, so a version change on an existing database discards stored rows.
     */
    private static final int DATABASE_VERSION = 10;
    /**
     * Prefixes for getType, giving MIME types such as vnd.android.cursor.dir/updates for whole
     * tables and vnd.android.cursor.item/search_history for single rows.
     */
    private static final String CURSOR_ITEM_BASE_TYPE =
            ContentResolver.CURSOR_ITEM_BASE_TYPE + "/";
    private static final String CURSOR_DIR_BASE_TYPE =
            ContentResolver.CURSOR_DIR_BASE_TYPE + "/";
    /**
     * Match codes returned by URI_MATCHER; each *_ID code belongs to a "table/#" pattern.
     */
    private static final int MATCH_SEARCH_HISTORY = 1;
    private static final int MATCH_SEARCH_HISTORY_ID = 2;
    private static final int URI_UPDATES = 4;
    private static final int URI_REPORTS = 5;
    private static final int URI_REPORTS_ID = 6;
    private static final int URI_LM_UPDATE_REPORTS = 9;
    private static final int URI_LM_UPDATE_REPORTS_ID = 10;
    public static final String COLUMN_SAFE = "safe";
    public static final String COLUMN_SCREENSLOT = "screenslot";
    public static final String COLUMN_ONEWORD = "oneword";
    private static final UriMatcher URI_MATCHER;

    static {
        // NO_MATCH is the root code, so match() returns NO_MATCH (-1) for any URI not registered
        // below.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, TABLE_SEARCH_HISTORY, MATCH_SEARCH_HISTORY);
        // "#" matches one numeric path segment, so .../search_history/5 matches but
        // .../search_history/abc does not.
        URI_MATCHER.addURI(AUTHORITY, TABLE_SEARCH_HISTORY + "/#", MATCH_SEARCH_HISTORY_ID);
        URI_MATCHER.addURI(AUTHORITY, TABLE_UPDATES, URI_UPDATES);
        URI_MATCHER.addURI(AUTHORITY, TABLE_REPORTS, URI_REPORTS);
        URI_MATCHER.addURI(AUTHORITY, TABLE_REPORTS + "/#", URI_REPORTS_ID);
        URI_MATCHER.addURI(AUTHORITY, TABLE_LM_UPDATE_REPORTS, URI_LM_UPDATE_REPORTS);
        URI_MATCHER.addURI(AUTHORITY, TABLE_LM_UPDATE_REPORTS + "/#", URI_LM_UPDATE_REPORTS_ID);

        // These point at whole tables; a row URI is formed by appending an id, as insert does with
        // ContentUris.withAppendedId.
        SEARCH_HISTORY_URI = Uri.parse(ContentResolver.SCHEME_CONTENT +
                "://" + AUTHORITY + "/" + TABLE_SEARCH_HISTORY);
        UPDATES_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" +
                AUTHORITY + "/" + TABLE_UPDATES);
        REPORTS_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" +
                AUTHORITY + "/" + TABLE_REPORTS);
        LM_UPDATE_REPORTS_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" +
                AUTHORITY + "/" + TABLE_LM_UPDATE_REPORTS);
    }

    /**
     * Created in onCreate and used by every CRUD method, each of which obtains its SQLiteDatabase
     * through this helper on every call.
     */
    private SQLiteOpenHelper dbHelper = null;

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; the tables themselves are set up by
        // DatabaseHelper, not here.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // An unmatched URI yields null here rather than an exception.
        switch (URI_MATCHER.match(uri)) {
            case MATCH_SEARCH_HISTORY:
                return CURSOR_DIR_BASE_TYPE + TABLE_SEARCH_HISTORY;
            case MATCH_SEARCH_HISTORY_ID:
                return CURSOR_ITEM_BASE_TYPE + TABLE_SEARCH_HISTORY;
            case URI_UPDATES:
                return CURSOR_DIR_BASE_TYPE + TABLE_UPDATES;
            case URI_REPORTS:
            case URI_REPORTS_ID:
                return CURSOR_DIR_BASE_TYPE + TABLE_REPORTS;
            case URI_LM_UPDATE_REPORTS:
                return CURSOR_DIR_BASE_TYPE + TABLE_LM_UPDATE_REPORTS;
            case URI_LM_UPDATE_REPORTS_ID:
                return CURSOR_ITEM_BASE_TYPE + TABLE_LM_UPDATE_REPORTS;
            default:
                return null;
        }
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        int match = URI_MATCHER.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Throws IllegalArgumentException for an unmatched URI before anything is written.
        String table = getTableName(uri);
        // db.insert returns the new row id, or -1 when the row could not be inserted.
        long id = db.insert(table, null, values);
        if (id == -1) {
            NetworkUtils2.log("couldn't insert into " + table + " database");
            return null;
        } else {
            Uri newUrl = ContentUris.withAppendedId(uri, id);
            notifyUriChanged(uri, match);
            return newUrl;
        }
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = getTableName(uri);
        // The "/#" id in the URI is added to the selection, so ".../reports/7" with a null
        // selection deletes only row 7 in reports.
        SelectionBuilder builder = buildSelection(uri, selection, selectionArgs);
        // An empty selection string means no WHERE clause, so a table URI with a null selection
        // deletes every row of that table.
        int count = db.delete(table, builder.getSelection(), builder.getSelectionArgs());
        // Nothing is notified when no row was deleted, so observers hear only of real changes.
        if (count == 0) {
            NetworkUtils2.log("couldn't delete URI " + uri);
        } else {
            notifyUriChanged(uri, match);
        }
        return count;
    }

    @Override
    public int update(final Uri uri, final ContentValues values,
                      final String selection, final String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Checked before the table lookup, so an unknown URI is logged and then rejected.
        if (URI_MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            NetworkUtils2.log("updating unknown URI: " + uri);
            throw new IllegalArgumentException("Unknown URI: " + uri);
        } else {
            // As in insert and delete, observers of the URI are told about updated rows.
            SelectionBuilder builder = buildSelection(uri, selection, selectionArgs);
            // count is the number of changed rows; a table URI with no selection updates every row
            // in that table.
            int count = db.update(getTableName(uri), values,
                    builder.getSelection(), builder.getSelectionArgs());
            if (count > 0) {
                notifyUriChanged(uri, URI_MATCHER.match(uri));
            }
            return count;
        }
    }

    @Override
    public Cursor query(final Uri uri,
                        final String[] projection,
                        final String selection,
                        final String[] selectionArgs,
                        final String sortOrder) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns null when no database could be obtained, so callers must handle a null cursor.
        if (db == null) return null;
        if (URI_MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            NetworkUtils2.log("querying unknown URI: " + uri);
            throw new IllegalArgumentException("Unknown URI: " + uri);
        } else {
            // As in delete, a row id in the URI is added to the caller's selection.
            SelectionBuilder builder = buildSelection(uri, selection, selectionArgs);
            // The log shows the caller's selection and args, not the combined ones from the
            // builder, so a row id taken from the URI does not appear in it.
            logQuery(projection, selection, selectionArgs, sortOrder, db);
            // groupBy and having are always null, and the returned cursor is the caller's to
            // close.
            Cursor cursor = db.query(getTableName(uri), projection,
                    builder.getSelection(), builder.getSelectionArgs(), null, null, sortOrder);
            if (cursor == null) {
                NetworkUtils2.log("query failed in market database");
            }
            return cursor;
        }
    }

    /**
     * Notifies on the exact URI given; passing null as the observer means no observer is left out.
     */
    private void notifyUriChanged(final Uri uri, final int match) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * A null URI yields an empty table name. Any non-null unmatched URI throws, which is how
     * unknown URIs become IllegalArgumentException in insert and delete.
     */
    private static String getTableName(final Uri uri) {
        if (uri == null) return "";
        switch (URI_MATCHER.match(uri)) {
            case MATCH_SEARCH_HISTORY:
            case MATCH_SEARCH_HISTORY_ID:
                return TABLE_SEARCH_HISTORY;
            case URI_UPDATES:
                return TABLE_UPDATES;
            case URI_REPORTS:
            case URI_REPORTS_ID:
                return TABLE_REPORTS;
            case URI_LM_UPDATE_REPORTS:
            case URI_LM_UPDATE_REPORTS_ID:
                return TABLE_LM_UPDATE_REPORTS;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * The id clause is appended first, so its argument comes first. For example, .../reports/7
     * with selection "installed=?" and args {"1"} gives "(_id=?) AND (installed=?)" with args
     * ["7","1"].
     */
    private static SelectionBuilder buildSelection(
            final Uri uri, final String selection, final String[] selectionArgs) {
        SelectionBuilder builder = new SelectionBuilder();
        switch (URI_MATCHER.match(uri)) {
            case MATCH_SEARCH_HISTORY_ID:
            case URI_REPORTS_ID:
            case URI_LM_UPDATE_REPORTS_ID:
                // parseId reads the last path segment as a long, which append2 turns back into the
                // string "7".
                builder.append2(COLUMN_ID + "=?", ContentUris.parseId(uri));
                break;
            default:
                break;
        }
        // The caller's array is passed as the varargs array itself, so a null array reaches
        // append2 as null and adds no arguments.
        builder.append2(selection, (Object[]) selectionArgs);
        return builder;
    }

    /**
     * Logs one line that describes the query parameters; for example, projection {"_id","keyword"}
     * is written as "projection[0] is _id; projection[1] is keyword; ".
     */
    private static void logQuery(final String[] projection,
                                 final String selection,
                                 final String[] selectionArgs,
                                 final String sort,
                                 final SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("starting query, database is ");
        // query calls this only after its own null check, so there the line always reads "database
        // is not null".
        if (db != null) builder.append("not ");
        builder.append("null; ");
        if (projection == null) {
            builder.append("projection is null; ");
        } else if (projection.length == 0) {
            builder.append("projection is empty; ");
        } else {
            for (int i = 0; i < projection.length; ++i) {
                builder.append("projection[");
                builder.append(i);
                builder.append("] is ");
                builder.append(projection[i]);
                builder.append("; ");
            }
        }
        builder.append("selection is ");
        builder.append(selection);
        builder.append("; ");
        if (selectionArgs == null) {
            builder.append("selectionArgs is null; ");
        } else if (selectionArgs.length == 0) {
            builder.append("selectionArgs is empty; ");
        } else {
            for (int i = 0; i < selectionArgs.length; ++i) {
                builder.append("selectionArgs[");
                builder.append(i);
                builder.append("] is ");
                builder.append(selectionArgs[i]);
                builder.append("; ");
            }
        }
        builder.append("sort is ").append(sort).append(".");
        NetworkUtils2.log(builder.toString());
    }

    /**
     * A non-static inner class, so each instance belongs to a provider. Every lifecycle callback
     * funnels into onUpgrade, which rebuilds the full schema.
     */
    private final class DatabaseHelper extends BaseDatabaseHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            NetworkUtils2.log("create the new database...");
            // A fresh database is treated as an upgrade from version 0, so creation and upgrade
            // share one code path.
            onUpgrade(db, 0, DATABASE_VERSION);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db,
                              final int oldVersion,
                              final int newVersion) {
            NetworkUtils2.log("update the database...");
            // Both steps drop their tables first, so every upgrade starts from empty tables;
            // oldVersion and newVersion are not consulted.
            createSearchHistoryTable(db);
            createUpdateTables(db);
        }

        @Override
        public void onDowngrade(final SQLiteDatabase db,
                                final int oldVersion,
                                final int newVersion) {
            // A downgrade rebuilds the schema like an upgrade, then reports the version pair
            // through Tinker.getInstance()'s load reporter. If the rebuild throws, the report is
            // not made.
            onUpgrade(db, oldVersion, newVersion);
            Tinker.getInstance().getLoadReporter()
                    .onDbDowngradeError(DATABASE_NAME, oldVersion, newVersion);
        }

        // Create a Table to store user search history
        private void createSearchHistoryTable(final SQLiteDatabase db) {
            // A null database is ignored. SQL errors are logged and rethrown, so the caller of
            // onCreate or onUpgrade sees the failure.
            if (db == null) return;
            try {
                String drop = "DROP TABLE IF EXISTS " + TABLE_SEARCH_HISTORY;
                db.execSQL(drop);
                String sql = "CREATE TABLE "
                        + TABLE_SEARCH_HISTORY + "("
                        + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_KEYWORD + " TEXT"
                        + ");";
                db.execSQL(sql);
            } catch (SQLException e) {
                NetworkUtils2.log("couldn't create " + TABLE_SEARCH_HISTORY +
                        " table in market database");
                throw e;
            }
        }

        // Create the update cache and report tables
        private void createUpdateTables(final SQLiteDatabase db) {
            // One try covers all three tables, so a failure on any of them is logged under the
            // updates table name and then rethrown.
            if (db == null) return;
            try {
                String drop1 = "DROP TABLE IF EXISTS " + TABLE_UPDATES;
                db.execSQL(drop1);
                String sql1 = "CREATE TABLE "
                        + TABLE_UPDATES + "("
                        + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_SID + " TEXT, "
                        + COLUMN_CATEGORY_ID + " TEXT, "
                        + COLUMN_CATEGORY_TITLE + " TEXT, "
                        + COLUMN_TITLE + " TEXT, "
                        + COLUMN_VERSION + " TEXT, "
                        + COLUMN_PACKAGE_NAME + " TEXT, "
                        + COLUMN_VERSION_CODE + " TEXT, "
                        + COLUMN_TOTAL_DOWNS + " TEXT, "
                        + COLUMN_FILE_LENGTH + " TEXT, "
                        + COLUMN_PUBLIC_DATE + " TEXT, "
                        + COLUMN_MARK + " TEXT, "
                        + COLUMN_SUMMARY + " TEXT, "
                        + COLUMN_URL + " TEXT, "
                        + COLUMN_ICON + " TEXT, "
                        + COLUMN_ONEWORD + " TEXT, "
                        + COLUMN_AD + " INTEGER, "
                        + COLUMN_CHARGE + " INTEGER, "
                        + COLUMN_SAFE + " INTEGER, "
                        + COLUMN_TAG_NAME + " TEXT, "
                        + COLUMN_CERT_MD5 + " TEXT, "
                        + COLUMN_SYS_ING + " TEXT, "
                        + COLUMN_MIN_SDK + " INTEGER, "
                        + COLUMN_SCREENSLOT + " TEXT"
                        + ");";
                db.execSQL(sql1);

                String drop2 = "DROP TABLE IF EXISTS " + TABLE_LM_UPDATE_REPORTS;
                db.execSQL(drop2);
                String sql2 = "CREATE TABLE "
                        + TABLE_LM_UPDATE_REPORTS + "("
                        + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_UPDATE_CONTENT + " TEXT"
                        + ");";
                db.execSQL(sql2);

                String drop3 = "DROP TABLE IF EXISTS " + TABLE_REPORTS;
                db.execSQL(drop3);

                // The reports columns are named by literals here; only installed has a matching
                // constant, COLUMN_INSTALLED.
                String sql3 = "CREATE TABLE "
                        + TABLE_REPORTS + "("
                        + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "data1 TEXT, "
                        + "sourcefrom INTEGER, "
                        + "installed INTEGER"
                        + ");";
                db.execSQL(sql3);
            } catch (SQLException e) {
                NetworkUtils2.log("couldn't create " + TABLE_UPDATES +
                        " table in market database");
                throw e;
            }
        }
    }

    /**
     * Collects WHERE clauses and their arguments in matching order. Both getters return empty
     * results when nothing was appended.
     */
    private static class SelectionBuilder {
        public StringBuilder selection = new StringBuilder();
        public List<String> selectionArgs = new ArrayList<String>();

        public <T> void append2(final String selection, final T... selectionArgs) {
            // An empty clause is skipped together with its arguments, so args passed with a null
            // selection are dropped.
            if (TextUtils.isEmpty(selection)) {
                return;
            }

            if (this.selection.length() != 0) {
                this.selection.append(" AND ");
            }

            // The parentheses keep a clause's OR terms grouped under the AND join; for example,
            // "a=? OR b=?" stays one unit.
            this.selection.append("(").append(selection).append(")");
            if (selectionArgs != null) {
                for (T arg : selectionArgs) {
                    // toString turns numeric ids into strings; a null element would throw
                    // NullPointerException here.
                    this.selectionArgs.add(arg.toString());
                }
            }
        }

        public String getSelection() {
            return selection.toString();
        }

        public String[] getSelectionArgs() {
            String[] result = new String[selectionArgs.size()];
            return selectionArgs.toArray(result);
        }
    }
}
