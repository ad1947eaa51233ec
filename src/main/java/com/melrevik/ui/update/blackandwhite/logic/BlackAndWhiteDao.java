package com.melrevik.ui.update.blackandwhite.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Data access object over the db helper for the update apps table.
 */
class BlackAndWhiteDao {
    private Context context;

    // datahelper to create when the dao is created
    private BlackAndWhiteDbHelper helper;

    private static String tableName = UpdateAppsTable.TABLE_NAME;

    /**
     * Constructor needs a context
     * 
     * @param context
     */
    public BlackAndWhiteDao(Context context) {
        init(context);
    }

    /**
     * Marks all records matching the selection as deleted
     * 
     * @param where
     * @param args
     * @return false if it cannot be updated, else true. The DB "deleted" flag
     *         will be set to DELETED.
     */
    public boolean markDeleted(String where, String[] args) {
        // Soft delete: rows stay in the table with deleted set to 1, and initList skips them.
        ContentValues values = new ContentValues();
        // the value must be an integer for the database in column "deleted"
        values.put(UpdateAppsTable.COLUMN_DELETED,
                UpdateAppsTable.DELETED_FLAG);
        return update(values, where, args);
    }
    
    /**
     * Inserts the given content values set to the table.
     * 
     * @param values
     * @return true if it is successfully inserted
     */
    public boolean insert(ContentValues values) {
        return helper.insert(values, tableName);
    }

    /**
     * Select method to get a cursor of the rows of the table.
     * 
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @return Cursor of the rows
     */
    public Cursor query(String columns[], String selection, String selectionArgs[], String groupBy,
            String having, String orderBy) {
        return helper.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * Will be used for updates, if column does not exist or not the proper
     * format SQLException occurs.
     * 
     * @param values
     * @param where
     * @param args
     * @return true if successfully performed, false if not.
     */
    public boolean update(ContentValues values, String where, String[] args) {
        return helper.update(tableName, values, where, args);
    }
    
    private void init(Context context) {
        this.context = context;
        helper = new BlackAndWhiteDbHelper(this.context);
    }
}
