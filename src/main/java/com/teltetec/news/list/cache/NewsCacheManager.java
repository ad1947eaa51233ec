/*
 * Stores news feeds, channel lists and read markers in SQLite tables and reads them back for the
 * news list. Channel feeds go into the news table under a key from buildChannelKey; single-page
 * feeds go into news_single_channel under the raw channel. Multi-channel lists go into the table
 * named by getMultiChannelTable and single-page lists into channel_single. Database work runs
 * under a lock on the NewsDbHelper class object. Methods given a SQLiteDatabase argument leave it
 * open, while each method that fetches one through getDatabase() closes it in its finally block.
 */
package com.teltetec.news.list.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.news.NewsBean;
import com.teltetec.utils.GsonUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance fields, so each method works only from its arguments and the database; the
 * single instance only gives callers one shared entry point.
 */
public class NewsCacheManager {

    /**
     * Marked volatile so a thread that sees a non-null value in the unlocked check also sees a
     * fully built object, which the double-checked locking in getInstance relies on.
     */
    private static volatile NewsCacheManager instance;

    private NewsCacheManager() {
    }

    /**
     * The first null check skips the lock once the instance exists, and the second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static NewsCacheManager getInstance() {
        if (instance == null) {
            synchronized (NewsCacheManager.class) {
                if (instance == null) {
                    instance = new NewsCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the channel-column key for the news table, e.g. channel "sports" and mediaId "12"
     * give "star_news_sports_12"; Java string concatenation turns a null mediaId into
     * "star_news_sports_null". getNewsCacheMap filters on the same "star_news_" prefix.
     */
    public String buildChannelKey(String channel, String mediaId) {
        String key = "star_news_" + channel + "_" + mediaId;
        return key;
    }

    /**
     * Deletes news rows whose channel column equals each key of the map, using only the keys and
     * ignoring the values, so the keys must already be full built keys such as those returned by
     * getNewsCacheMap. A null map returns at once and an empty map deletes nothing.
     */
    public void deleteNewsCaches(SQLiteDatabase database, Map<String, String> newsCacheKeys) {
        if (newsCacheKeys == null) {
            return;
        }

        synchronized (NewsDbHelper.class) {
            for (String key : newsCacheKeys.keySet()) {
                // Each delete has its own try so a failure on one key does not stop the remaining
                // keys from being removed.
                try {
                    database.delete("news", "channel = ? ",
                            new String[] { key });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //获取新闻页单页新闻
    private NewsBean getSingleChannelNews(String channel) {
        // Reads the news_single_channel row whose channel column equals the raw channel, with no
        // star_news_ prefix, and parses its cache JSON into a NewsBean. Returns null for an empty
        // channel, when no row matches, or when anything throws.
        synchronized (NewsDbHelper.class) {
            NewsBean newsBean = null;
            Cursor cursor = null;
            if (TextUtils.isEmpty(channel)) {
                return null;
            }
            try {
                cursor = getDatabase().query("news_single_channel", null,
                        "channel = ? ",
                        new String[] { channel }, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // Each matching row overwrites newsBean, so if several rows match, the last
                    // one read is returned.
                    while (cursor.moveToNext()) {
                        String cache = cursor
                                .getString(cursor.getColumnIndex("cache"));
                        newsBean = GsonUtils2.getInstance().fromJson(cache, NewsBean.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed before the database because the cursor reads from it.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return newsBean;
        }
    }

    /**
     * Works like getSingleChannelNews, but reads the news table under the key from
     * buildChannelKey(channel, mediaId). Only channel is checked for emptiness, so a null mediaId
     * looks up the "..._null" key. ChannelNewsLoader reads the cache through this method.
     */
    private NewsBean getNews(String channel, String mediaId) {
        synchronized (NewsDbHelper.class) {
            NewsBean newsBean = null;
            Cursor cursor = null;
            if (TextUtils.isEmpty(channel)) {
                return null;
            }
            try {
                cursor = getDatabase().query("news", null,
                        "channel = ? ",
                        new String[] { buildChannelKey(channel, mediaId) }, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String cache = cursor
                                .getString(cursor.getColumnIndex("cache"));
                        newsBean = GsonUtils2.getInstance().fromJson(cache, NewsBean.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return newsBean;
        }
    }

    /**
     * Looks up the news table directly by the given value, without buildChannelKey, so the caller
     * must pass a full key such as "star_news_sports_12". Only the first row is used. An empty
     * argument, no match or an exception yields "", and the caller's database is left open.
     */
    public String getNewsCache(SQLiteDatabase database, String networkMediaId) {
        synchronized (NewsDbHelper.class) {
            if (TextUtils.isEmpty(networkMediaId)) {
                return "";
            }
            Cursor cursor = null;
            String cache = "";
            try {
                cursor = database
                        .query("news", null, "channel = ? ",
                                new String[] { networkMediaId }, null,
                                null,
                                null);
                if (cursor != null && cursor.moveToNext()) {
                    cache = cursor
                            .getString(cursor.getColumnIndex("cache"));
                    return cache;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return "";
        }
    }

    /**
     * Returns without writing if the database is null or any string argument is empty, and the
     * lock is taken only after this check. replace inserts the row or, when it conflicts with an
     * existing row under the table's constraints, overwrites it; this is the raw-JSON counterpart
     * of saveNews.
     */
    public void saveNewsCache(SQLiteDatabase database, String cache, String mediaId, String channel) {
        if (database == null || TextUtils.isEmpty(cache) || TextUtils.isEmpty(mediaId)
                || TextUtils.isEmpty(channel)) {
            return;
        }
        synchronized (NewsDbHelper.class) {
            try {
                ContentValues values = new ContentValues();
                values.put("channel", buildChannelKey(channel, mediaId));
                values.put("cache", cache);
                database.replace("news", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serializes the bean with toJson2 and stores it in news_single_channel under the raw channel,
     * which is the form getSingleChannelNews reads back. An empty channel or null bean writes
     * nothing.
     */
    public void saveSingleChannelNews(String channel, NewsBean newsBean) {
        synchronized (NewsDbHelper.class) {
            if (TextUtils.isEmpty(channel)) {
                return;
            }
            if (newsBean == null) {
                return;
            }
            try {
                String value = GsonUtils2.getInstance().toJson2(newsBean);
                ContentValues values = new ContentValues();
                values.put("channel", channel);
                values.put("cache", value);
                getDatabase().replace("news_single_channel", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the serialized bean in the news table under buildChannelKey(channel, mediaId), the
     * key that getNews and ChannelNewsLoader read. Unlike saveNewsCache, mediaId is not checked
     * for emptiness.
     */
    public void saveNews(String channel, NewsBean newsBean, String mediaId) {
        synchronized (NewsDbHelper.class) {
            if (TextUtils.isEmpty(channel)) {
                return;
            }
            if (newsBean == null) {
                return;
            }
            try {
                String value = GsonUtils2.getInstance().toJson2(newsBean);
                ContentValues values = new ContentValues();
                values.put("channel", buildChannelKey(channel, mediaId));
                values.put("cache", value);
                getDatabase().replace("news", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the single news row for the built key; there is no argument check, so null parts
     * become "null" in the key as in buildChannelKey.
     */
    public void deleteNews(String channel, String mediaId) {
        synchronized (NewsDbHelper.class) {
            try {
                getDatabase().delete("news",
                        "channel = ? ",
                        new String[] { buildChannelKey(channel, mediaId) });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes title, type and url into channel_single. It takes no lock itself and relies on
     * saveSingleChannels holding the lock and the transaction; null models and a null database are
     * skipped.
     */
    private void saveSingleChannel(SQLiteDatabase database, ChannelNewsDataModel channelNewsDataModel) {
        if (channelNewsDataModel == null) {
            return;
        }
        if (database == null) {
            return;
        }
        try {
            ContentValues newValues = new ContentValues();
            newValues.put("title", channelNewsDataModel.title);
            newValues.put("type", channelNewsDataModel.type);
            newValues.put("url", channelNewsDataModel.url);
            database.replace("channel_single", null, newValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存新闻频道列表
    public void saveNonDefaultChannels(List<ChannelNewsDataModel> list, String mediaId) {
        // Sets defaultChannel to 0 on each model before writing, so getChannelsByDefault(false,
        // mediaId) can select these rows later. All writes share one transaction that commits when
        // setTransactionSuccessful runs before endTransaction. An empty mediaId makes saveChannel
        // skip every row, so nothing is stored.
        synchronized (NewsDbHelper.class) {
            if (list != null && !list.isEmpty()) {
                try {
                    getDatabase().beginTransaction();
                    for (ChannelNewsDataModel channelNewsDataModel : list) {
                        // This changes the caller's own model objects, not copies, so the flag
                        // stays set on them after the call.
                        channelNewsDataModel.defaultChannel = 0;
                        saveChannel(getDatabase(), channelNewsDataModel, mediaId);
                    }
                    getDatabase().setTransactionSuccessful();
                    getDatabase().endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        getDatabase().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void saveDefaultChannels(List<ChannelNewsDataModel> list, String mediaId) {
        // Same as saveNonDefaultChannels, but marks every model with defaultChannel 1, the value
        // getChannelsByDefault(true, mediaId) queries for.
        synchronized (NewsDbHelper.class) {
            if (list != null && !list.isEmpty()) {
                try {
                    getDatabase().beginTransaction();
                    for (ChannelNewsDataModel channelNewsDataModel : list) {
                        channelNewsDataModel.defaultChannel = 1;
                        saveChannel(getDatabase(), channelNewsDataModel, mediaId);
                    }
                    getDatabase().setTransactionSuccessful();
                    getDatabase().endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        getDatabase().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void saveChannelsWithMediaId(List<ChannelNewsDataModel> list, String mediaId) {
        // Keeps each model's own defaultChannel value and always stores the given mediaId,
        // ignoring any mediaId the model carries, unlike saveChannels.
        synchronized (NewsDbHelper.class) {
            if (list != null && !list.isEmpty()) {
                try {
                    getDatabase().beginTransaction();
                    for (ChannelNewsDataModel channelNewsDataModel : list) {
                        saveChannel(getDatabase(), channelNewsDataModel, mediaId);
                    }
                    getDatabase().setTransactionSuccessful();
                    getDatabase().endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        getDatabase().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //频道自带mediaId时优先使用，否则使用传入的mediaId
    public void saveChannels(SQLiteDatabase database, List<ChannelNewsDataModel> list, String mediaId) {
        // Uses the caller's database and leaves it open. Null models are skipped. A model's own
        // mediaId wins when non-empty, e.g. a model with "" and argument "7" is stored under "7",
        // while a model with "9" stays under "9".
        synchronized (NewsDbHelper.class) {
            if (database != null && list != null && !list.isEmpty()) {
                try {
                    database.beginTransaction();
                    for (ChannelNewsDataModel channelNewsDataModel : list) {
                        if (channelNewsDataModel != null) {
                            saveChannel(database, channelNewsDataModel,
                                    TextUtils.isEmpty(channelNewsDataModel.mediaId) ? mediaId
                                            : channelNewsDataModel.mediaId);
                        }
                    }
                    database.setTransactionSuccessful();
                    database.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The one name used for writing, reading and deleting multi-channel rows, so every such query
     * targets the same table.
     */
    public String getMultiChannelTable() {
        return "new_multi_channel";
    }

    /**
     * Takes no lock and relies on its callers holding it. An empty mediaId skips the row, so rows
     * written through here always carry a non-empty mediaId. Exceptions are caught per row, so one
     * failed row does not end the caller's loop and the transaction is still committed.
     */
    private void saveChannel(SQLiteDatabase database, ChannelNewsDataModel channelNewsDataModel,
            String mediaId) {
        if (channelNewsDataModel == null) {
            return;
        }
        if (database == null) {
            return;
        }
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        try {
            ContentValues newValues = new ContentValues();
            newValues.put("title", channelNewsDataModel.title);
            newValues.put("type", channelNewsDataModel.type);
            newValues.put("url",channelNewsDataModel.url);
            newValues.put("defaultChannel",channelNewsDataModel.defaultChannel);
            newValues.put("mediaId", mediaId);
            database.replace(getMultiChannelTable(), null, newValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存单页频道列表
    public void saveSingleChannels(List<ChannelNewsDataModel> list) {
        // Writes all models into channel_single in one transaction; saveSingleChannel skips null
        // entries in the list.
        synchronized (NewsDbHelper.class) {
            if (list != null && !list.isEmpty()) {
                try {
                    getDatabase().beginTransaction();
                    for (ChannelNewsDataModel channelNewsDataModel : list) {
                        saveSingleChannel(getDatabase(), channelNewsDataModel);
                    }
                    getDatabase().setTransactionSuccessful();
                    getDatabase().endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        getDatabase().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //清空多频道表
    public void clearChannels(SQLiteDatabase database) {
        // A null where clause makes delete remove every row of the multi-channel table; a null
        // database throws inside the try and is only printed.
        synchronized (NewsDbHelper.class) {
            try {
                database.delete(getMultiChannelTable(), null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties news_single_channel, removing all single-page feeds that getSingleChannelNews could
     * return.
     */
    public void clearSingleChannelNews() {
        synchronized (NewsDbHelper.class) {
            try {
                getDatabase().delete("news_single_channel", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empties channel_single, so getSingleChannels returns an empty list until saveSingleChannels
     * runs again.
     */
    public void clearSingleChannels() {
        synchronized (NewsDbHelper.class) {
            try {
                getDatabase().delete("channel_single", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    getDatabase().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //新闻页单页新闻loader
    public static class SingleNewsLoader extends AsyncTaskLoader {

        /**
         * The raw channel value, passed unchanged to getSingleChannelNews with no star_news_
         * prefix.
         */
        String channel;

        public SingleNewsLoader(@NonNull Context context, String channel) {
            super(context);
            this.channel = channel;
        }

        /**
         * Runs on the loader's background thread. The result is typed Object because the class
         * extends the raw AsyncTaskLoader, so callers must cast it to NewsBean.
         */
        @Nullable
        @Override
        public Object loadInBackground() {
            return loadNewsBean();
        }

        /**
         * Can also be called directly, and then runs the database read synchronously on the
         * calling thread.
         */
        @Nullable
        public NewsBean loadNewsBean() {
            NewsBean newsBean = NewsCacheManager.getInstance().getSingleChannelNews(channel);
            return newsBean;
        }
    }

    //频道新闻loader
    public static class ChannelNewsLoader extends AsyncTaskLoader {

        /**
         * Combined with mediaId inside getNews through buildChannelKey, so both must match the
         * values used when saveNews wrote the feed.
         */
        String channel;
        String mediaId;

        public ChannelNewsLoader(@NonNull Context context, String channel, String mediaId) {
            super(context);
            this.channel = channel;
            this.mediaId = mediaId;
        }

        @Nullable
        @Override
        public Object loadInBackground() {
            return loadChannelNews();
        }

        @Nullable
        public NewsBean loadChannelNews() {
            NewsBean newsBean = NewsCacheManager.getInstance().getNews(channel, mediaId);
            return newsBean;
        }
    }

    /**
     * First empties the multi-channel table through clearChannels, then reads every row of the
     * table named channel into models with all five fields. Taking the same lock again inside
     * clearChannels does not deadlock, because Java monitors are reentrant. Returns null for a
     * null database and an empty list when the query yields no cursor.
     */
    public List<ChannelNewsDataModel> getChannelList(SQLiteDatabase database) {
        if (database == null) {
            return null;
        }
        synchronized (NewsDbHelper.class) {
            try {
                //先清空多频道表
                clearChannels(database);
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<ChannelNewsDataModel> result = new ArrayList<ChannelNewsDataModel>();
            Cursor cursor = null;
            try {
                cursor = database.query("channel", null,
                        null,
                        null, null,
                        null, null);
                if (cursor == null) {
                    return result;
                }
                while (cursor.moveToNext()) {
                    ChannelNewsDataModel channelNewsDataModel = new ChannelNewsDataModel();

                    channelNewsDataModel.title = cursor
                            .getString(cursor.getColumnIndex("title"));
                    channelNewsDataModel.url = cursor
                            .getString(cursor.getColumnIndex("url"));
                    channelNewsDataModel.type = cursor
                            .getString(cursor.getColumnIndex("type"));
                    channelNewsDataModel.defaultChannel = cursor.getInt(
                            cursor.getColumnIndex("defaultChannel"));
                    channelNewsDataModel.mediaId = cursor
                            .getString(cursor.getColumnIndex("mediaId"));

                    // If reading a later row throws, the catch falls through to the final return,
                    // which hands back the rows collected so far.
                    result.add(channelNewsDataModel);
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    /**
     * Reads only title, url and type from channel_single, so defaultChannel and mediaId on the
     * returned models keep the values a new ChannelNewsDataModel starts with.
     */
    public List<ChannelNewsDataModel> getSingleChannels() {
        synchronized (NewsDbHelper.class) {
            List<ChannelNewsDataModel> result = new ArrayList<ChannelNewsDataModel>();
            Cursor cursor = null;
            try {
                cursor = getDatabase().query("channel_single", null,
                        null,
                        null, null,
                        null, null);
                if (cursor == null) {
                    return result;
                }
                while (cursor.moveToNext()) {
                    ChannelNewsDataModel channelNewsDataModel = new ChannelNewsDataModel();

                    channelNewsDataModel.title = cursor
                            .getString(cursor.getColumnIndex("title"));
                    channelNewsDataModel.url = cursor
                            .getString(cursor.getColumnIndex("url"));
                    channelNewsDataModel.type = cursor
                            .getString(cursor.getColumnIndex("type"));

                    result.add(channelNewsDataModel);
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Returns the multi-channel rows for one mediaId with the chosen default flag. Selection
     * arguments are strings, so the flag is passed as "1" or "0", matching the 1 and 0 that
     * saveDefaultChannels and saveNonDefaultChannels store.
     */
    public List<ChannelNewsDataModel> getChannelsByDefault(boolean isDefaultChannel, String mediaId) {
        synchronized (NewsDbHelper.class) {
            List<ChannelNewsDataModel> result = new ArrayList<ChannelNewsDataModel>();
            Cursor cursor = null;
            try {

                String[] conditions = { isDefaultChannel ? String.valueOf(1) : String.valueOf(0),
                        mediaId };
                cursor = getDatabase()
                        .query(getMultiChannelTable(), null,
                                "defaultChannel= ? and mediaId= ?", conditions,
                                null, null, null);
                if (cursor == null) {
                    return result;
                }
                while (cursor.moveToNext()) {

                    ChannelNewsDataModel channelNewsDataModel = new ChannelNewsDataModel();
                    channelNewsDataModel.title = cursor
                            .getString(cursor.getColumnIndex("title"));
                    channelNewsDataModel.url = cursor
                            .getString(cursor.getColumnIndex("url"));
                    channelNewsDataModel.type = cursor
                            .getString(cursor.getColumnIndex("type"));
                    channelNewsDataModel.defaultChannel = cursor.getInt(
                            cursor.getColumnIndex("defaultChannel"));
                    // Copied from the argument instead of the column; the mediaId filter makes the
                    // two equal.
                    channelNewsDataModel.mediaId = mediaId;

                    result.add(channelNewsDataModel);
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Returns both default and non-default multi-channel rows for one mediaId, each with its
     * stored defaultChannel value and the argument as its mediaId.
     */
    public List<ChannelNewsDataModel> getChannelsByMediaId(String mediaId) {
        synchronized (NewsDbHelper.class) {
            List<ChannelNewsDataModel> result = new ArrayList<ChannelNewsDataModel>();
            Cursor cursor = null;
            try {

                String[] conditions = { mediaId };
                cursor = getDatabase()
                        .query(getMultiChannelTable(), null,
                                "mediaId= ?",
                                conditions,
                                null, null, null);
                if (cursor == null) {
                    return result;
                }
                while (cursor.moveToNext()) {

                    ChannelNewsDataModel channelNewsDataModel = new ChannelNewsDataModel();

                    channelNewsDataModel.title = cursor
                            .getString(cursor.getColumnIndex("title"));
                    channelNewsDataModel.url = cursor
                            .getString(cursor.getColumnIndex("url"));
                    channelNewsDataModel.type = cursor
                            .getString(cursor.getColumnIndex("type"));
                    channelNewsDataModel.defaultChannel = cursor.getInt(
                           cursor.getColumnIndex("defaultChannel"));
                    channelNewsDataModel.mediaId = mediaId;

                    result.add(channelNewsDataModel);
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Removes every multi-channel row stored under the mediaId, both default and non-default, that
     * saveChannel wrote.
     */
    public void deleteChannelsByMediaId(String mediaId) {

        synchronized (NewsDbHelper.class) {
            String[] conditions = { mediaId };
            try {
                getDatabase().delete(getMultiChannelTable(), "mediaId= ?", conditions);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    getDatabase().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Collects every news row whose channel contains "star_news_", so it picks up rows written by
     * saveNews and saveNewsCache and maps each full key to its JSON. The result can be passed
     * straight to deleteNewsCaches. Returns null for a null database and an empty map when nothing
     * matches.
     */
    public Map<String, String> getNewsCacheMap(SQLiteDatabase database){
        if (database == null) {
            return null;
        }
        synchronized (NewsDbHelper.class) {
            Map<String, String> result = new HashMap<>();
            Cursor cursor = null;
            try {
                cursor = database.query("news", null,
                        null,
                        null, null,
                        null, null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String channle = cursor
                                .getString(cursor.getColumnIndex("channel"));
                        String cache = cursor
                                .getString(cursor.getColumnIndex("cache"));
                        // contains matches the prefix anywhere in the key, not only at the start,
                        // and a repeated key keeps the last row read, since HashMap.put
                        // overwrites.
                        if(!TextUtils.isEmpty(channle)&& channle.contains("star_news_")){
                            result.put(channle,cache);
                        }
                    }
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if(cursor !=null){
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
    }

    //保存已读标识
    public void saveReadTag(String newsId) {
        // Records a news id in the news_id column of readTag with replace; empty ids are ignored.
        synchronized (NewsDbHelper.class) {
            if (TextUtils.isEmpty(newsId)) {
                return;
            }
            try {
                ContentValues newValues = new ContentValues();
                newValues.put("news_id", newsId);
                getDatabase().replace("readTag", null, newValues);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns every stored read id in query order; no rows or a failure before the loop gives an
     * empty list, while a failure inside the loop returns the ids read so far.
     */
    public List<String> getReadTags() {
        synchronized (NewsDbHelper.class) {
            List< String> newsIdList = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = getDatabase()
                        .query("readTag", null,
                                null, null,
                                null, null, null);
                if (cursor == null || cursor.getCount() <= 0) {
                    return newsIdList;
                }
                while (cursor.moveToNext()) {
                    String newsId = cursor.getString(cursor.getColumnIndex("news_id"));
                    newsIdList.add(newsId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                try {
                    if (getDatabase() != null) {
                        getDatabase().close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return newsIdList;
        }
    }

    /**
     * Returns whatever NewsDbHelper supplies. Callers call this again for each step instead of
     * keeping a reference, and it locks on the same class object they already hold, which
     * reentrancy allows.
     */
    private SQLiteDatabase getDatabase() {
        synchronized (NewsDbHelper.class) {
            return NewsDbHelper.getInstance().getDatabase();
        }
    }
}
