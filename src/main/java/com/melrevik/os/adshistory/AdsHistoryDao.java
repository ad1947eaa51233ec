/*
 * Maps AdsHistoryRecord objects to rows of the ADS_HISTORY SQLite table for greenDAO. Properties
 * fixes the column order, createTable builds the table in that order, bindValues writes fields
 * into statement slots 1 to 4, and readEntity reads them back from cursor positions offset to
 * offset+3, so all of these must change together. After an insert the generated row id is written
 * back into the record, which is how later updates and deletes find the row.
 */
package com.melrevik.os.adshistory;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class AdsHistoryDao extends AbstractDao<AdsHistoryRecord, Long> {

    public static final String TABLENAME = "ADS_HISTORY";

    /**
     * Column metadata; each ordinal equals the column's position in createTable and its cursor
     * offset in readEntity, and id maps to the primary key _id.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property activityId = new Property(1, Integer.class, "activityId", false, "ACTIVITY_ID");
        public final static Property activityType = new Property(2, Integer.class, "activityType", false, "ACTIVITY_TYPE");
        public final static Property showTime = new Property(3, Long.class, "showTime", false, "SHOW_TIME");
    }


    public AdsHistoryDao(DaoConfig config) {
        super(config);
    }

    public AdsHistoryDao(DaoConfig config, AdsHistorySession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADS_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACTIVITY_ID\" INTEGER," + // 1: activityId
                "\"ACTIVITY_TYPE\" INTEGER," + // 2: activityType
                "\"SHOW_TIME\" INTEGER);"); // 3: showTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADS_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdsHistoryRecord entity) {
        // Clearing first matters because null fields are skipped below: without it a value bound
        // for the previous entity would stay in that slot and be written instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so the AUTOINCREMENT key assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindLong(2, activityId);
        }

        Integer activityType = entity.getActivityType();
        if (activityType != null) {
            stmt.bindLong(3, activityType);
        }

        Long showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindLong(4, showTime);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement; the two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AdsHistoryRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindLong(2, activityId);
        }

        Integer activityType = entity.getActivityType();
        if (activityType != null) {
            stmt.bindLong(3, activityType);
        }

        Long showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindLong(4, showTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Statement slots are 1-based while cursor columns are offset-based, so the key sits at
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AdsHistoryRecord readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so a stored NULL becomes a null field rather than 0.
        AdsHistoryRecord entity = new AdsHistoryRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdsHistoryRecord entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor-based
        // read above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivityId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setActivityType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setShowTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdsHistoryRecord entity, long rowId) {
        // Stores the row id SQLite assigned, so a row id of 7 becomes the record's id and later
        // updates or deletes by key reach that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdsHistoryRecord entity) {
        // A null entity gives a null key instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdsHistoryRecord entity) {
        // A null id marks a record that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update() rewrite existing rows by id.
        return true;
    }

}
