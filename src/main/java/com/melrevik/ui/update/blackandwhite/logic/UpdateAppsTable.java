/*
 * Names the updateappslist table and its columns. The deleted flag values mark rows as
 * soft-deleted, and the type values decide which list a row loads into; rows with any other type
 * value are ignored when the lists load.
 */
package com.melrevik.ui.update.blackandwhite.logic;

class UpdateAppsTable {
	static final String TABLE_NAME = "updateappslist";

	static final String COLUMN_ROWID = "rowid";
    static final String COLUMN_PACKAGE_NAME = "packagename";
    static final String COLUMN_VERSION_CODE = "versioncode";
    static final String COLUMN_VERSION_NAME = "versionname";
    static final String COLUMN_TIME = "time";
    static final String COLUMN_DELETED = "deleted";
    static final String COLUMN_TYPE = "type";
    
	static final int NOT_DELETED = 0;
	static final int DELETED_FLAG = 1;
	static final int TYPE_WHITE = 1;
	static final int TYPE_BLACK = 2;
}
