/*
 * Stores per-item task progress in the STAR_TASK SQLite table: a reward count, accumulated read
 * time and a last-updated stamp, with rows matched by text and type. The public methods chain
 * private steps. They purge rows of a type whose stamp is older than
 * DateUtils.getCurrentTimeStamp, query the row, then insert or update it. A single cached database
 * handle is obtained through openDatabase and closed after every operation. Failures are printed
 * and become null, zero or no change rather than being thrown.
 */
package com.teltetec.task.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teltetec.task.bean.tasklist.RuleDataModel;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.task.screen.DateUtils;

public class TaskStore {
    /**
     * Volatile, so the double-checked locking in getInstance cannot publish a partly built
     * instance.
     */
    private static volatile TaskStore      instance;
    /**
     * Cached handle; because each operation closes it afterwards, openDatabase usually has to
     * obtain a new one.
     */
    private                 SQLiteDatabase database;

    private TaskStore() {
    }

    public static TaskStore getInstance() {
        if (instance == null) {
            synchronized (TaskStore.class) {
                if (instance == null) {
                    instance = new TaskStore();
                }
            }
        }
        return instance;
    }

    /**
     * 保存浏览阅读时记录到数据库
     */
    private synchronized void insertRecord(TaskRecord record) {
        // Every method below opens the shared handle and closes it in finally. Each call therefore
        // usually reopens the database; these methods are synchronized so one thread's close
        // cannot close the handle another thread is still using.
        SQLiteDatabase db = null;
        // A null record is ignored. No duplicate check is made here, so callers query first to
        // avoid a second row for the same text and type.
        if (record == null) {
            return;
        }
        try {
            db = openDatabase();
            if (db == null) {
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("TEXT", record.text);
            contentValues.put("TYPE", record.type);
            contentValues.put("REWARD_TIMES", record.rewardTimes);
            // readTimeStamp is a boxed Long, and a null value is stored as SQL NULL.
            contentValues.put("READ_TIME_STAMP", record.readTimeStamp);
            contentValues.put("READ_TIME", record.readTime);
            db.insert("STAR_TASK", null, contentValues);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized SQLiteDatabase openDatabase() {
        // Reuses the cached handle only while it is still open; otherwise it takes a writable
        // handle from the DatabaseHelper singleton.
        if (database == null || !database.isOpen()) {
            database = DatabaseHelper.getInstance().getWritableDatabase();
        }
        return database;
    }

    /**
     * 清除该类型下过期的记录
     */
    private synchronized void deleteExpiredByType(int type) {
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            if (db == null) {
                return;
            }
            // Deletes rows of this type whose stamp is strictly earlier than this value; rows of
            // other types are left untouched.
            long currentStamp = DateUtils.getCurrentTimeStamp();
            db.delete("STAR_TASK", "TYPE= ? and READ_TIME_STAMP< ?", new String[] { String.valueOf(type), String.valueOf(currentStamp) });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新数据库中的阅读数据
     */
    private synchronized void updateRecord(TaskRecord record) {
        if (record == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            if (db == null) {
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("REWARD_TIMES", record.rewardTimes);
            contentValues.put("READ_TIME_STAMP", record.readTimeStamp);
            contentValues.put("READ_TIME", record.readTime);
            // Only the reward count, stamp and read time change. Every row with this TYPE and TEXT
            // pair is updated.
            db.update("STAR_TASK", contentValues, "TYPE= ? and TEXT= ?", new String[] { String.valueOf(record.type), record.text });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized TaskRecord queryRecord(String text, int type) {
        // Null or empty text returns null without running a query, which callers treat as no row.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SQLiteDatabase db = null;
        TaskRecord record = null;
        try {
            db = openDatabase();
            if (db == null) {
                return null;
            }
            // Only the first matching row is read.
            Cursor cursor = db.query("STAR_TASK", null, "TYPE= ? and TEXT= ?", new String[] { String.valueOf(type), text }, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        record = new TaskRecord();
                        // Columns are looked up by name, which works because the query passes a
                        // null projection and so selects every column.
                        record.text = cursor.getString(cursor.getColumnIndex("TEXT"));
                        record.type = cursor.getInt(cursor.getColumnIndex("TYPE"));
                        record.readTime = cursor.getLong(cursor.getColumnIndex("READ_TIME"));
                        record.readTimeStamp = cursor.getLong(cursor.getColumnIndex("READ_TIME_STAMP"));
                        record.rewardTimes = cursor.getInt(cursor.getColumnIndex("REWARD_TIMES"));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return record;
    }

    /**
     * Counts each STAR_TASK row with this TYPE by stepping through the cursor, with no purge of
     * stale rows first. It returns 0 when the database can't be opened or the query throws.
     */
    public synchronized int countByType(int mediaTypeId) {

        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            if (db == null) {
                return 0;
            }
            Cursor cursor = db.query("STAR_TASK", null, "TYPE= ?", new String[] { String.valueOf(mediaTypeId) }, null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        count++;
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    /**
     * 获取某个条目的奖励次数
     */
    public int getRewardTimes(String text, int type) {
        // A missing row and a count of zero or less both give 0.
        TaskRecord record = queryRecord(text, type);
        if (record != null &&
                record.rewardTimes > 0) {
            return record.rewardTimes;
        }
        return 0;
    }

    /**
     * 增加阅读时长
     */
    public void addReadTime(String text, int type, long readTime) {
        TaskRecord record = queryRecord(text, type);
        // Only an existing row accumulates time, e.g. 1000 stored plus 500 gives 1500. With no row
        // the time is discarded, so refreshRewardRecord or incrementRewardTimes has to create the
        // row first.
        if (record != null) {
            record.readTime += readTime;
            updateRecord(record);
            return;
        }
    }

    /**
     * 设定奖励次数为规则的最大次数，规则没有时为6
     */
    public void refreshRewardRecord(String text, int type) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Purging first means a stale row for this text is deleted and then recreated below,
        // rather than updated.
        deleteExpiredByType(type);
        RuleDataModel model = TaskListManager.getInstance().getRulesByTaskId(type);
        // With no rule, or with maxTimes of 0 or less, the count stays 6; maxTimes 3 gives 3.
        int rewordTimes = 6;
        if (model != null) {
            if (model.maxTimes > 0) {
                rewordTimes = model.maxTimes;
            }
        }
        TaskRecord record = queryRecord(text, type);
        // A new row gets a read time of 0 from the field default.
        if (record == null) {
            record = new TaskRecord();
            record.text = text;
            record.type = type;
            record.readTimeStamp = System.currentTimeMillis();
            record.rewardTimes = rewordTimes;
            insertRecord(record);
            return;
        }
        // An existing row keeps its accumulated readTime; only the stamp and reward count are
        // reset.
        record.readTimeStamp = System.currentTimeMillis();
        record.rewardTimes = rewordTimes;
        updateRecord(record);
    }

    /**
     * 获取某个条目的阅读时长
     */
    public long getReadTime(String text, int type) {
        // A missing row and a total of zero or less both return 0.
        TaskRecord record = queryRecord(text, type);
        if (record != null &&
                record.readTime > 0) {
            return record.readTime;
        }
        return 0;
    }

    public void incrementRewardTimes(String text, int type) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        deleteExpiredByType(type);
        TaskRecord record = queryRecord(text, type);
        // A new row starts at one reward, not zero.
        if (record == null) {
            record = new TaskRecord();
            record.text = text;
            record.type = type;
            record.readTimeStamp = System.currentTimeMillis();
            record.rewardTimes = 1;
            insertRecord(record);
            return;
        }
        // Negative counts are clamped before the increment, so -2 becomes 0 and then 1, while 4
        // becomes 5.
        if (record.rewardTimes < 0) {
            record.rewardTimes = 0;
        }
        record.rewardTimes++;
        record.readTimeStamp = System.currentTimeMillis();
        updateRecord(record);
    }
}
