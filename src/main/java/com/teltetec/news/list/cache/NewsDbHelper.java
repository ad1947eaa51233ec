/*
 * Keeps one shared SQLite helper for the news cache at schema version 3: onCreate builds every
 * table a fresh install needs, and onUpgrade migrates older files in place. The version-2 step
 * adds a mediaId column and tags existing channel rows with the default media id. The version-3
 * step creates the multi-channel table and moves news caches through NewsCacheManager, always
 * using the db handle it is given. getDatabase hands out one cached writable handle that callers
 * share.
 */
package com.teltetec.news.list.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.support.PrefsHelper;

import java.util.List;
import java.util.Map;

public class NewsDbHelper extends SQLiteOpenHelper {
    /**
     * Cached writable handle; getDatabase replaces it whenever it is null or has been closed.
     */
    private SQLiteDatabase database;

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private volatile static NewsDbHelper instance;

    private NewsDbHelper() {
        // StarNewsSdk's context must be set before the first getInstance call. Opening a file with
        // a lower stored version runs onUpgrade with that oldVersion.
        super(StarNewsSdk.getContext(), "news2345.db", null, 3);
    }

    public static NewsDbHelper getInstance() {
        if (instance == null) {
            synchronized (NewsDbHelper.class) {
                if (instance == null) {
                    instance = new NewsDbHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The multi-channel table is created only when a default media id is set. Its name
            // comes from NewsCacheManager, so it can differ per host.
            if (!TextUtils.isEmpty(StarNewsSdk.mDefaultMediaId)) {
                createChannelTable(db, NewsCacheManager.getInstance().getMultiChannelTable());
            }
            createChannelTable(db, "channel");
            createChannelSingleTable(db);
            createNewsSingleChannelTable(db);
            createReadTagTable(db);
            createNewsTable(db);

        } catch (Exception e) {
            // Any failing statement skips the CREATE calls after it; the exception is printed, not
            // rethrown, so opening still goes on.
            e.printStackTrace();
        }
    }

    /**
     * Overriding with an empty body stops SQLiteOpenHelper's default downgrade exception, and
     * keeps the newer schema as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks are cumulative. A version-1 file runs both steps in order, and a version-2
        // file runs only the second.
        if (oldVersion < 2) {
            // The guard keeps a repeated upgrade from failing on a duplicate column.
            if (!hasColumn(db, "channel", "mediaId")) {
                db.execSQL("alter table channel add mediaId text");
                if (!TextUtils.isEmpty(StarNewsSdk.mDefaultMediaId)) {
                    // Copies the old global channel version under a per-media key. For example, a
                    // default id "m1" gives "news_channel_version_m1".
                    String version = PrefsHelper.getString("news_channel_version", "");
                    if (!TextUtils.isEmpty(version)) {
                        PrefsHelper.setString("news_channel_version_" + StarNewsSdk.mDefaultMediaId, version);
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("mediaId", StarNewsSdk.mDefaultMediaId);
                    // A null where clause updates every row, so all existing channels belong to
                    // the default media id.
                    db.update("channel", cv, null, null);
                }
            }
        }
        if (oldVersion < 3) {
            if (!TextUtils.isEmpty(StarNewsSdk.mDefaultMediaId)) {
                //需要生成一个多频道表
                createChannelTable(db, NewsCacheManager.getInstance().getMultiChannelTable());
                //把新闻数据处理了
                Map<String, String> newcache = NewsCacheManager.getInstance().getNewsCacheMap(db);
                //清空老版本新闻数据数据
                if (newcache != null && !newcache.isEmpty()) {
                    // Caches are read and deleted through the upgrading db handle, and deletion
                    // runs only when the map is non-empty.
                    NewsCacheManager.getInstance().deleteNewsCaches(db, newcache);
                }
                //判断频道数据是否存在
                List<ChannelNewsDataModel> channels = NewsCacheManager.getInstance().getChannelList(db);
                if (channels != null && !channels.isEmpty()) {
                    try {
                        // A failed channel save is ignored, so the cache copy below still runs.
                        NewsCacheManager.getInstance().saveChannels(db, channels, StarNewsSdk.mDefaultMediaId);
                    } catch (Exception e) {
                    }
                    //将缓存存上去
                    for (ChannelNewsDataModel channelData : channels) {
                        if (channelData == null) {
                            continue;
                        }
                        // Each old cache is looked up by channel type and saved again under that
                        // channel's own mediaId and type.
                        String cache = NewsCacheManager.getInstance().getNewsCache(db, channelData.type);
                        if (!TextUtils.isEmpty(cache)) {
                            NewsCacheManager.getInstance().saveNewsCache(db, cache, channelData.mediaId, channelData.type);

                        }


                    }

                }




            }

        }

    }

    private void createNewsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS news"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, channel TEXT, cache TEXT )");
    }

    private void createReadTagTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS readTag"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, news_id TEXT UNIQUE)");
        // With no timing given, SQLite fires the trigger before each insert. Once the table
        // already holds more than 100 rows, it deletes the lowest _id rows down to 100, and the
        // insert then makes 101. For example, at 101 rows it deletes 1 row, then inserts.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS delete_till_101 INSERT ON readTag WHEN (select count(*) from readTag)>100 BEGIN  DELETE FROM readTag WHERE readTag._id IN  (SELECT readTag._id FROM readTag ORDER BY readTag._id limit (select count(*) -100 from readTag )); END;");
    }

    private void createNewsSingleChannelTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS news_single_channel" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, channel TEXT, cache TEXT )");
    }

    private void createChannelSingleTable(SQLiteDatabase db) {
        // type is UNIQUE here, unlike in the tables built by createChannelTable.
        db.execSQL("CREATE TABLE IF NOT EXISTS channel_single(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "title TEXT, type TEXT UNIQUE, url TEXT )");
    }

    private void createChannelTable(SQLiteDatabase db, String channelName) {
        // The table name is joined straight into the SQL, so it must be a valid identifier.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + channelName
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT, type TEXT, url TEXT, defaultChannel INT, mediaId TEXT )");
    }

    private boolean hasColumn(SQLiteDatabase db, String table, String column) {
        boolean has = false;
        Cursor cursor = null;
        try {
            // Matches the column name as a substring of the table's CREATE text; LIKE ignores
            // ASCII case. Any exception leaves the result false.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{table, "%" + column + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                has = true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return has;
    }

    public SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            // The first call may run onCreate or onUpgrade before the handle comes back.
            database = getInstance().getWritableDatabase();
        }
        return database;
    }
}
