/*
 * Keeps, for each cache type code, the paths to clean, in one lazily created shared instance.
 * reload reads each of thirteen type codes from wechat_qq_table in the database that ClearStrategy
 * opens. It decrypts each stored path and keeps the non-empty ones in a map. pathsFor returns the
 * loaded paths for a code. Codes with no loaded entry fall back to fixed arrays, mostly
 * WeChatConstants for codes 1 to 7 and QQConstants for 1001 to 1006. After one load that completes
 * without a throw, later reload calls return at once.
 */
package com.app.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melrevik.ui.dumpclean.tencent.qq.QQConstants;
import com.melrevik.ui.dumpclean.tencent.wechat.other.WeChatConstants;
import com.melrevik.util.clearStrategy.ClearStrategy;

import java.util.ArrayList;
import java.util.HashMap;

public class CleanPathCache {
    /**
     * Binds each type code as a string argument to the placeholder, so type 1001 is queried as
     * "1001".
     */
    private static final String CACHE_TYPE_QUERY = "SELECT * FROM wechat_qq_table where cache_type =?";

    /**
     * Serialises reload calls, so only one thread queries the database and fills the map at a
     * time.
     */
    private static final Object lock = new Object();
    /**
     * Filled only by reload, and a type gets an entry only if at least one decrypted path was
     * non-empty. A missing key therefore means pathsFor uses the defaults.
     */
    private HashMap<Integer, String[]> pathsByType = new HashMap<>();
    /**
     * Set only after every type code has been read without a throw.
     */
    private boolean loaded = false;
    private int[] cacheTypes;
    private static CleanPathCache instance = null;

    /**
     * Creates the instance under the class monitor, checking twice so concurrent first calls still
     * share one object. Nothing is loaded here: the map stays empty until reload runs.
     */
    public static CleanPathCache getInstance() {
        if(instance == null) {
            synchronized (CleanPathCache.class) {
                if(instance == null) {
                    instance = new CleanPathCache();
                }
            }
        }
        return instance;
    }

    private CleanPathCache() {
        // These are the codes reload queries, in order, and each one has a matching branch in
        // defaultPathsFor.
        cacheTypes = new int[13];
        cacheTypes[0] = 1;
        cacheTypes[1] = 2;
        cacheTypes[2] = 3;
        cacheTypes[3] = 4;
        cacheTypes[4] = 5;
        cacheTypes[5] = 6;
        cacheTypes[6] = 7;
        cacheTypes[7] = 1001;
        cacheTypes[8] = 1002;
        cacheTypes[9] = 1003;
        cacheTypes[10] = 1004;
        cacheTypes[11] = 1005;
        cacheTypes[12] = 1006;
    }

    public void reload() {
        synchronized (CleanPathCache.lock) {
            // Once a full load has succeeded, the existing map is kept and the database is not
            // opened again.
            if (this.loaded) {
                return;
            }
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                ClearStrategy strategy = new ClearStrategy();
                database = strategy.openDatabase();
                // Runs one query per code. A throw on any code goes to the catch, which also drops
                // the codes already stored.
                for (int cacheType : this.cacheTypes) {
                    cursor = database.rawQuery(CACHE_TYPE_QUERY, new String[]{"" + cacheType});
                    ArrayList<String> arrayList = null;
                    // The null check covers rawQuery giving no cursor; that type then gets no
                    // entry.
                    while (cursor != null && cursor.moveToNext()) {
                        // Decrypts each row's encrypted_file_path column and drops rows whose
                        // result is null or empty.
                        String path = ClearStrategy.decryptPath(cursor.getString(cursor.getColumnIndex("encrypted_file_path")));
                        if (!TextUtils.isEmpty(path)) {
                            // The list is created only on the first usable path. A type with no
                            // usable rows leaves it null and skips the put below.
                            if (arrayList == null) {
                                arrayList = new ArrayList();
                            }
                            arrayList.add(path);
                        }
                    }
                    if (arrayList != null && arrayList.size() > 0) {
                        this.pathsByType.put(cacheType, arrayList.toArray(new String[arrayList.size()]));
                    }
                    // Closed on each iteration because the next iteration reassigns cursor. Close
                    // errors are swallowed so they cannot abort the load.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable th) {
                        }
                    }
                }
                this.loaded = true;
            } catch (Throwable e) {
                // a failed load leaves nothing cached so the next call retries
                this.loaded = false;
                this.pathsByType.clear();
            } finally {
                // Closes the cursor left open when a query or read throws partway through the
                // loop. Closing one the loop already closed is wrapped and ignored.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                    }
                }
                if (database != null) {
                    try {
                        database.close();
                    } catch (Throwable th3) {
                    }
                }
            }
        }
    }

    /**
     * Loaded paths take priority: if reload stored two paths for 1002, those are returned instead
     * of QQConstants.PIC_PATH. The stored array itself is returned.
     */
    public String[] pathsFor(int cacheType) {
        String[] defaultPaths = pathsByType.get(cacheType);
        if (defaultPaths == null) {
            return defaultPathsFor(cacheType);
        }
        return defaultPaths;
    }

    /**
     * Fixed fallback for each code. Any code outside the thirteen returns null, so callers of
     * pathsFor must handle null.
     */
    private String[] defaultPathsFor(int cacheType) {
        switch (cacheType) {
            case 1:
                return WeChatConstants.TEMP_ACCOUNT_PATH;
            case 2:
                return WeChatConstants.CACHE_ACCOUNT_PATH;
            case 3:
                return WeChatConstants.PIC_ACCOUNT_PATH;
            case 4:
                return WeChatConstants.VIDEO_ACCOUNT_PATH;
            case 5:
                return WeChatConstants.VOICE_ACCOUNT_PATH;
            case 6:
                return WeChatConstants.WECHAT_RECEIVED_FILE_PATH;
            case 7:
                // Type 7 has no constant and uses one inline path.
                return new String[]{"/tencent/micromsg/weixin/mmexport"};
            default:
                // The QQ codes sit in a nested switch under the outer default. A code matching
                // neither switch returns null.
                switch (cacheType){
                    case 1001:
                        return QQConstants.CACHE_PATH;
                    case 1002:
                        return QQConstants.PIC_PATH;
                    case 1003:
                        return QQConstants.VIDEO_PATH;
                    case 1004:
                        return QQConstants.VOICE_PATH;
                    case 1005:
                        return QQConstants.RECEIVED_FILE_PATH;
                    case 1006:
                        return QQConstants.SAVED_PIC_PATH;
                    default: return null;
                }
        }
    }
}
