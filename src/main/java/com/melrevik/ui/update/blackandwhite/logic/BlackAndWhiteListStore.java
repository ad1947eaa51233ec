/*
 * Keeps white and black lists of AppBAWLocal in memory and mirrors them in the updateappslist
 * table through BlackAndWhiteDao. The constructor loads every row that is not marked deleted.
 * Black entries 20 or more calendar days old are left out of memory and passed to deleteBlack.
 * Inserts write the row first and touch memory only on success. Deletes and clears set the deleted
 * flag on matching rows instead of removing them. All list access is synchronized on the store,
 * and the getters return the live lists themselves.
 */
package com.melrevik.ui.update.blackandwhite.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.melrevik.ui.dumpclean.DateFormatUtils;
import com.melrevik.ui.update.blackandwhite.model.AppBAWLocal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class BlackAndWhiteListStore implements BlackAndWhiteList {
	private Context context;

    /**
     * Each list holds only the rows whose type matches it and whose deleted flag is NOT_DELETED;
     * membership uses AppBAWLocal's equals through ArrayList.contains.
     */
    private ArrayList<AppBAWLocal> whiteList;// the white list,ram
    private ArrayList<AppBAWLocal> blackList;
    
    private BlackAndWhiteDao dao;
    
    public BlackAndWhiteListStore(Context context) {
    	whiteList = new ArrayList<>();
        blackList = new ArrayList<>();
    	init(context);
    }
    
    @Override
    public synchronized ArrayList<AppBAWLocal> getWhiteList() {
        return whiteList;
    }
    
    @Override
    public synchronized ArrayList<AppBAWLocal> getBlackList() {
        return blackList;
    }
    
    /**
     * A null app or one already in the list returns false without writing. The version code is
     * stored as a string, which cursorToApp parses back to an int.
     */
    public synchronized boolean insertWhite(AppBAWLocal app) {
        if (app != null && whiteList.contains(app) == false) {
            ContentValues values = new ContentValues();
            values.put(UpdateAppsTable.COLUMN_PACKAGE_NAME, app.packageName);
            values.put(UpdateAppsTable.COLUMN_VERSION_CODE, "" + app.versionCode);
            values.put(UpdateAppsTable.COLUMN_VERSION_NAME, app.version);
            values.put(UpdateAppsTable.COLUMN_TYPE, UpdateAppsTable.TYPE_WHITE);
            values.put(UpdateAppsTable.COLUMN_DELETED, UpdateAppsTable.NOT_DELETED);
            if (dao.insert(values)) {
                whiteList.add(app);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * The update flags every row with this package name and the white type, so duplicate rows are
     * all marked. Memory changes only if at least one row changed.
     */
    public synchronized boolean deleteWhite(AppBAWLocal app) {
        if (app != null && whiteList.contains(app)
                && dao.markDeleted(
                        UpdateAppsTable.COLUMN_PACKAGE_NAME + "= ?" + " and "
                                + UpdateAppsTable.COLUMN_TYPE + "=? ",
                                new String[] { app.packageName, "" + UpdateAppsTable.TYPE_WHITE })) {
            whiteList.remove(app);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Same steps as insertWhite, but the row is written with TYPE_BLACK into the black list.
     */
    public synchronized boolean insertBlack(AppBAWLocal app) {
        if (app != null && blackList.contains(app) == false) {
            ContentValues values = new ContentValues();
            values.put(UpdateAppsTable.COLUMN_PACKAGE_NAME, app.packageName);
            values.put(UpdateAppsTable.COLUMN_VERSION_CODE, "" + app.versionCode);
            values.put(UpdateAppsTable.COLUMN_VERSION_NAME, app.version);
            values.put(UpdateAppsTable.COLUMN_TYPE, UpdateAppsTable.TYPE_BLACK);
            values.put(UpdateAppsTable.COLUMN_DELETED, UpdateAppsTable.NOT_DELETED);
            if (dao.insert(values)) {
                blackList.add(app);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Same as deleteWhite, but it matches rows of the black type.
     */
    public synchronized boolean deleteBlack(AppBAWLocal app) {
        if (app != null && blackList.contains(app)
                && dao.markDeleted(
                        UpdateAppsTable.COLUMN_PACKAGE_NAME + "= ?" + " and "
                                + UpdateAppsTable.COLUMN_TYPE + "=? ",
                                new String[] { app.packageName, "" + UpdateAppsTable.TYPE_BLACK })) {
            blackList.remove(app);
            return true;
        } else {
            return false;
        }
    }
    
    public synchronized boolean isWhite(AppBAWLocal app) {
        return whiteList.contains(app);
    }
    
    public synchronized boolean isBlack(AppBAWLocal app) {
        return blackList.contains(app);
    }
    
    @Override
    public synchronized boolean clearWhiteList() {
        // Marks every white row deleted; when the table has no white rows the update changes
        // nothing, returns false, and the in-memory list is left as it was.
        if (dao.markDeleted(
                UpdateAppsTable.COLUMN_TYPE + "=? ",
                new String[] { "" + UpdateAppsTable.TYPE_WHITE })) {
            whiteList.clear();
            return true;
        }
        return false;
    }
    
    @Override
    public synchronized boolean clearBlackList() {
        if (dao.markDeleted(
                UpdateAppsTable.COLUMN_TYPE + "=? ",
                new String[] { "" + UpdateAppsTable.TYPE_BLACK })) {
            blackList.clear();
            return true;
        }
        return false;
        
    }
    
	@Override
    public synchronized void initList() {
        
        // Both lists are emptied first so a reload never appends to stale entries.
        whiteList.clear();
        blackList.clear();
        
        String[] columns = { UpdateAppsTable.COLUMN_PACKAGE_NAME, UpdateAppsTable.COLUMN_VERSION_CODE,
                UpdateAppsTable.COLUMN_VERSION_NAME, UpdateAppsTable.COLUMN_TYPE,
                UpdateAppsTable.COLUMN_DELETED, UpdateAppsTable.COLUMN_TIME };
        // Every row is selected, deleted ones included; loadRow filters on the flag.
        Cursor c = dao.query(columns, null, null, null, null, null);
        try {
            while (c != null && c.moveToNext()) {
                loadRow(c);
            }
        } finally {
            if (c != null)
                c.close();
        }
    }
	
	private AppBAWLocal cursorToApp(Cursor c) {

		AppBAWLocal app = new AppBAWLocal();
		if (c != null) {
			app.packageName = c.getString(c
					.getColumnIndex(UpdateAppsTable.COLUMN_PACKAGE_NAME));
			app.version = c.getString(c
					.getColumnIndex(UpdateAppsTable.COLUMN_VERSION_NAME));
			// Integer.parseInt throws NumberFormatException for a null or non-numeric stored code,
			// and that exception escapes initList.
			app.versionCode = Integer.parseInt(c.getString(c
					.getColumnIndex(UpdateAppsTable.COLUMN_VERSION_CODE)));
			// The pattern matches the text SQLite's datetime() writes into the time column's
			// default value.
			app.lastUpdateTime = DateFormatUtils.parseDate(
					"yyyy-MM-dd HH:mm:ss",
					c.getString(c.getColumnIndex(UpdateAppsTable.COLUMN_TIME)));
		}
		return app;
	}
	
	private void loadRow(Cursor c) {
        if (c == null) {
            return;
        }
        // Rows with a type other than TYPE_WHITE or TYPE_BLACK are skipped even when not deleted.
        int deleted = c.getInt(c.getColumnIndex(UpdateAppsTable.COLUMN_DELETED));
        int type = c.getInt(c.getColumnIndex(UpdateAppsTable.COLUMN_TYPE));
        if (deleted == UpdateAppsTable.NOT_DELETED) {
            AppBAWLocal app = cursorToApp(c);
            if (type == UpdateAppsTable.TYPE_WHITE) {
                whiteList.add(app);
            } else if (type == UpdateAppsTable.TYPE_BLACK) {
            	int diff = daysSince(app.lastUpdateTime);//remove the outdated black app
            	// An entry 19 days old is still loaded; at 20 days or more it is not added to the
            	// black list and is passed to deleteBlack instead.
            	if(diff < 20){
            		blackList.add(app);
            	} else {
            		deleteBlack(app);
            	}
            }
        }
    }
	
	private void init(Context context) {
		this.context = context;
		// The DAO must exist before initList, which queries through it.
		dao = new BlackAndWhiteDao(this.context);
		initList();
	}
	
	// number of calendar days between the given date and now
	private int daysSince(Date create) {
        Calendar createDate = Calendar.getInstance();
        createDate.setTime(create);

        int createDay = createDate.get(Calendar.DAY_OF_YEAR);
        Calendar now = Calendar.getInstance();
        // Differences of day-of-year values are corrected by adding the length of each year
        // crossed. For example, a row from day 364 of a 365-day year, read on day 2 of the next
        // year, gives 2 - 364 = -362, plus 365 = 3.
        int days = now.get(Calendar.DAY_OF_YEAR) - createDay;
        while (createDate.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
            days += createDate.getActualMaximum(Calendar.DAY_OF_YEAR);
            createDate.add(Calendar.YEAR, 1);
        }
        return days;
    }

	@Override
	public boolean addToBlackList(Object app) {
		// These interface methods cast the Object argument to AppBAWLocal, so any other type
		// throws ClassCastException.
		return insertBlack((AppBAWLocal)app);
	}

	@Override
	public boolean addToWhiteList(Object app) {
		return insertWhite((AppBAWLocal)app);
	}

	@Override
	public boolean isInBlackList(Object app) {
		return isBlack((AppBAWLocal)app);
	}

	@Override
	public boolean isInWhiteList(Object app) {
		return isWhite((AppBAWLocal)app);
	}

	@Override
	public boolean removeFromBlackList(Object app) {
		return deleteBlack((AppBAWLocal)app);
	}

	@Override
	public boolean removeFromWhiteList(Object app) {
		return deleteWhite((AppBAWLocal)app);
	}
}
