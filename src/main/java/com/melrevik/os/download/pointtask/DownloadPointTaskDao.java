/*
 * Maps DownloadPointTask objects to the DOWNLOAD_POINT_TASK table for greenDAO. It defines the
 * column properties and the create and drop SQL, binds entity fields into statements and reads
 * rows back from cursors. Property ordinals 0-4 match cursor offsets, while statement bind indexes
 * are one higher (1-5) because SQL parameters count from 1. Null fields are left unbound, so they
 * are stored as NULL, and readers turn NULL columns back into null. Most methods first check their
 * arguments with EmptyChecker, then return early or give a default when it reports them empty.
 */
package com.melrevik.os.download.pointtask;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrevik.library.util.EmptyChecker;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class DownloadPointTaskDao extends AbstractDao<DownloadPointTask, Long> {

	public static final String TABLENAME = "DOWNLOAD_POINT_TASK";

	public static class Properties {
		/**
		 * The order of these properties fixes each column's position in the SQL and the cursor;
		 * only the id column, named _id, is the primary key.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property SoftId = new Property(1, String.class, "soft_id", false, "SOFT_ID");
		public final static Property PackageName = new Property(2, String.class, "packageName", false, "PACKAGE_NAME");
		public final static Property DownloadId = new Property(3, Long.class, "downloadId", false, "DOWNLOAD_ID");
		public final static Property AddTime = new Property(4, Long.class, "addTime", false, "ADD_TIME");
	}

	public DownloadPointTaskDao(DaoConfig config) {
		super(config);
	}
	
	public DownloadPointTaskDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		if (EmptyChecker.isEmpty(db)) return;
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns the id when none is
		// bound.
		db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_POINT_TASK\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"SOFT_ID\" TEXT," + // 1: soft_id
				"\"PACKAGE_NAME\" TEXT," + // 2: packageName
				"\"DOWNLOAD_ID\" INTEGER," + // 3: downloadId
				"\"ADD_TIME\" INTEGER);"
        ); // 4: addTime
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		if (EmptyChecker.isEmpty(db)) return;
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_POINT_TASK\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, DownloadPointTask entity) {
		if (EmptyChecker.isEmpty(stmt, entity)) return;
		// Clearing first removes values left from an earlier entity, because null fields are
		// skipped below and would otherwise keep the previous binding.
		stmt.clearBindings();
 
		// An unset id stays NULL, so SQLite assigns the next row id on insert.
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String softId = entity.getSoftId();
		if (softId != null) {
			stmt.bindString(2, softId);
		}
 
		String packageName = entity.getPackageName();
		if (packageName != null) {
			stmt.bindString(3, packageName);
		}
 
		Long downloadId = entity.getDownloadId();
		if (downloadId != null) {
			stmt.bindLong(4, downloadId);
		}
 
		Long addTime = entity.getAddTime();
		if (addTime != null) {
			stmt.bindLong(5, addTime);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, DownloadPointTask entity) {
		if (EmptyChecker.isEmpty(stmt, entity)) return;
		stmt.clearBindings();
 
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String softId = entity.getSoftId();
		if (softId != null) {
			stmt.bindString(2, softId);
		}
 
		String packageName = entity.getPackageName();
		if (packageName != null) {
			stmt.bindString(3, packageName);
		}
 
		Long downloadId = entity.getDownloadId();
		if (downloadId != null) {
			stmt.bindLong(4, downloadId);
		}
 
		Long addTime = entity.getAddTime();
		if (addTime != null) {
			stmt.bindLong(5, addTime);
		}
	}

	/** Reads the primary key from the cursor row. */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// An empty cursor gives 0L, but a NULL key column gives null.
		if (EmptyChecker.isEmpty(cursor)) return 0L;
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    
	
	/** Creates an entity from the cursor row. */
	@Override
	public DownloadPointTask readEntity(Cursor cursor, int offset) {
		// An empty cursor gives a blank entity with every field null, never a null reference.
		if (EmptyChecker.isEmpty(cursor)) return new DownloadPointTask();
		DownloadPointTask entity = new DownloadPointTask( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // softId
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // packageName
			cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // downloadId
			cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // addTime
		);
		return entity;
	}
	 
	@Override
	public void readEntity(Cursor cursor, DownloadPointTask entity, int offset) {
		if (EmptyChecker.isEmpty(cursor, entity)) return;
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setSoftId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setDownloadId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
		entity.setAddTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
	}
	
	@Override
	protected final Long updateKeyAfterInsert(DownloadPointTask entity, long rowId) {
		if (EmptyChecker.isNotEmpty(entity)) {
			entity.setId(rowId);
		}
		return rowId;
	}
	
	/** Returns the entity's primary key. */
	@Override
	public Long getKey(DownloadPointTask entity) {
		return entity != null ? entity.getId() : null;
	}

	/** Whether the entity has a primary key. */
	@Override
	public boolean hasKey(DownloadPointTask entity) {
		// greenDAO's save uses this to choose between update (id present) and insert (id null).
		return EmptyChecker.isNotEmpty(entity) && entity.getId() != null;
	}

	/** Entities of this DAO can be updated. */
	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}
	
}
