/*
 * Scans for app cache junk by matching installed apps and rule-table packages against rows of an
 * encrypted SQLite rule database, then packs the findings into a ScanResult. loadRules sets
 * garbageRules and opens database; without an open database both scan passes return at once with
 * nothing found. doScan runs scanInstalledApps and then scanPackageTable: each decrypts file_table
 * rows, resolves each path under sdcardDir or dataDir, measures it, merges paths with the same
 * description through addFileItem, and appends one CacheGroupItem per app to scanItems while
 * adding its size to totalSize. buildResult(scan) can put a system-cache group in front,
 * recomputes group check states, and returns the combined list. keepRunning is checked between
 * apps and rows so a scan can stop part way.
 */
package com.melrevik.ui.dumpclean.scan;

import android.database.Cursor;
import android.text.TextUtils;

import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.dumpclean.DumpCleanConfig;
import com.melrevik.ui.dumpclean.main.CacheDirHolder;
import com.melrevik.ui.dumpclean.tencent.model.FileScanTarget;
import com.melrevik.ui.dumpclean.tencent.qq.QqCacheSource;
import com.melrevik.ui.dumpclean.tencent.wechat.other.WeChatCacheLists;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.SecurityAppInfo;
import com.melrevik.util.clearStrategy.ClearStrategy;
import com.app.cache.AppCacheItem;
import com.app.cache.CacheFileItem;
import com.app.cache.CacheGroupItem;
import com.app.cache.JunkItem;
import com.app.cache.ScanResult;
import com.app.cache.WeChatCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * scanItems, totalSize, database, keepRunning, sdcardDir, dataDir and garbageRules are inherited
 * from BaseGarbageScan and are shared by all the scan passes below.
 */
public class JunkCacheScanner extends BaseGarbageScan {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * Title given to every ScanResult this scanner builds.
     */
    public static final String CACHE_TITLE = "\u7f13\u5b58\u5783\u573e";
    /**
     * Package names are stored encrypted in package_table, so the bound argument must be the
     * encrypted package name; each row pairs one encrypted file path and its texts with the owning
     * package's tip.
     */
    private static final String QUERY_ENCRYPTED_FILES = "select a.encrypted_file_path,a.encrypted_file_desp,a.encrypted_file_tip,a.proposal,b.encrypted_pck_name,b.encrypted_app_name,b.encrypted_tip from file_table as a join package_table as b on a.pck_name_id = b._id where b.encrypted_pck_name = ?";
    /**
     * When this exact token appears in a rule path for WECHAT_PACKAGE, scanWeChatDirs replaces it
     * with each entry of WeChatCacheLists.dirNames in turn.
     */
    private static final String PLACEHOLDER = "********************************";

    @Override
    protected void loadRules() {
        // These rules feed matchesRule, which is used to skip whole packages and single paths.
        garbageRules = new DumpCleanConfig(ActivityLifecycleManager.getContext()).getGarbageRules();
        // The database is opened only when none is held yet; the scan passes reopen it themselves
        // if they find it closed.
        if (database == null) {
            database = new ClearStrategy().openDatabase();
        }
    }

    @Override
    protected void doScan(boolean countOnly) {
        scanAll(countOnly);
    }

    @Override
    public long getSelectedSize() {
        // Sums only what is selected: the system-cache group counts in full only when its state is
        // 1, so a mixed state of 2 adds nothing; every other group adds the size of each child
        // whose state is 1. For example, children of 10 (checked) and 5 (unchecked) give 10. Items
        // that are not CacheGroupItem are ignored.
        if (scanItems == null || scanItems.size() <= 0) {
            return 0;
        }
        long size = 0;
        Iterator localIterator = scanItems.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                break;
            }
            JunkItem groupItem = (JunkItem) localIterator.next();
            if (groupItem instanceof CacheGroupItem) {
                // This package name is the one buildResult(scan) gives the system-cache group,
                // which is why that group is judged by its own state and not its children.
                if ("com.android.system.cache".equals(((CacheGroupItem) groupItem).packageName)) {
                    if (1 == ((CacheGroupItem) groupItem).getCheckState()) {
                        size += ((CacheGroupItem) groupItem).size;
                    }
                } else {
                    Iterator localIterator2 = ((CacheGroupItem) groupItem).children.iterator();
                    while (localIterator2.hasNext()) {
                        JunkItem itemBase = (JunkItem) localIterator2.next();
                        // Null children are skipped rather than failing the sum.
                        if (itemBase != null && 1 == itemBase.getCheckState()) {
                            size += itemBase.size;
                        }
                    }
                }
            }
        }
        return size;
    }

    @Override
    public ScanResult buildResult() {
        return null;
    }

    /**
     * Merges a SystemCacheScan's items, as one group placed first, with this scanner's groups. For
     * example, a system scan totalSize of 300 and this scanner's totalSize of 1200 give a result
     * size of 1500. Returns null when this scanner's scanItems is null or empty; if scanItems is
     * null, a found system cache is not returned either.
     */
    public ScanResult buildResult(BaseGarbageScan scan) {
        long cacheSize = 0;
        if (scan instanceof SystemCacheScan && scan.scanItems != null && scan.scanItems.size() > 0) {
            CacheGroupItem junkItemGroup = new CacheGroupItem();
            // Starts as checked; updateGroups below recomputes the state from the children before
            // the result is returned.
            junkItemGroup.checkState = 1;
            junkItemGroup.size = scan.totalSize;
            junkItemGroup.tip = "\u5efa\u8bae\u6e05\u7406";
            junkItemGroup.name = "\u7cfb\u7edf\u7f13\u5b58";
            junkItemGroup.packageName = "com.android.system.cache";
            // Largest app caches first
            Collections.sort(scan.scanItems, new Comparator<JunkItem>() {

                @Override
                public int compare(JunkItem lhs, JunkItem rhs) {
                    // Pairs where either side is not an AppCacheItem compare as equal, and because
                    // Collections.sort is stable those items keep their relative order.
                    if ((lhs instanceof AppCacheItem) && (rhs instanceof AppCacheItem)) {
                        if (((AppCacheItem) lhs).size > ((AppCacheItem) rhs).size) {
                            return -1;
                        } else if (((AppCacheItem) lhs).size == ((AppCacheItem) rhs).size) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                    return 0;
                }
            });
            // The group takes the system scan's own list, not a copy, so the sort above and any
            // later selection changes are visible through both.
            junkItemGroup.children = scan.scanItems;
            if (scanItems != null) {
                // Inserting at index 0 keeps the system-cache group ahead of the per-app groups.
                scanItems.add(0, junkItemGroup);
            }
            cacheSize += scan.totalSize;
        }
        if (scanItems == null || scanItems.size() <= 0) {
            return null;
        }
        long cacheSize1 = cacheSize + totalSize;
        ScanResult scanResult = new ScanResult();
        scanResult.setTitle(CACHE_TITLE);
        scanResult.setSize(cacheSize1);
        // Runs before the items are handed out so each group's check state matches its children.
        updateGroups();
        scanResult.setItems(scanItems);
        return scanResult;
    }

    private void scanAll(boolean countOnly) {
        // Any Throwable is swallowed, so a failure in scanInstalledApps also skips
        // scanPackageTable; the final progress call below is reached either way.
        try {
            scanInstalledApps(countOnly);
            scanPackageTable(countOnly);
        } catch (Throwable e) {
        }
        notifyProgress(2);
    }

    /**
     * For each installed app not excluded by the rules, looks up its encrypted package name in the
     * rule database, adds the special QQ_PACKAGE or WECHAT_PACKAGE cache targets, and measures
     * each listed path. Apps with a positive total become one group in scanItems; in count-only
     * mode only totalSize grows.
     */
    private void scanInstalledApps(boolean countOnly) {
        if (database == null) {
            return;
        }
        Collection<InstalledApp> values = DataCenter.getInstance().getInstalledApps().values();
        HashMap<String, AppCacheItem> desp2Item = new HashMap<>();
        for (InstalledApp packageInfo : values) {
            // Stopping returns straight away; groups already added to scanItems stay there.
            if (!keepRunning) {
                return;
            }
            String packageName = packageInfo.packageName;
            if (!matchesRule(packageName)) {
                notifyProgress(packageName);
                List<JunkItem> arrayList = new ArrayList<>();
                // The map is cleared per app, so only paths of the same app that share a
                // description are merged.
                desp2Item.clear();
                long size = 0;
                byte[] tmp = SecurityAppInfo.getSolidKey(ActivityLifecycleManager.getContext());
                // A missing key ends the whole pass, not just this app.
                if (tmp == null) {
                    return;
                }
                String key = new String(tmp);
                // The rule table stores package names in encrypted form
                String str = NetworkUtils2.encrypt(packageName, key);
                // A null or empty encryption result is bound as an empty string, so rawQuery
                // always gets a non-null argument.
                if (TextUtils.isEmpty(str)) {
                    str = "";
                } else {
                    str = str.trim();
                }
                // A closed database is replaced by a freshly opened one before querying.
                if (!database.isOpen()) {
                    database = null;
                    database = new ClearStrategy().openDatabase();
                }
                Cursor cursor = database.rawQuery(QUERY_ENCRYPTED_FILES, new String[]{str});
                String description = "";
                // Both special cases add their targets before the rule rows, so those items come
                // first in the group's children.
                if (QQ_PACKAGE.equals(packageName)) {
                    size = 0 + scanQqCaches(arrayList, countOnly, packageInfo.appName, packageInfo.packageName);
                }
                if (WECHAT_PACKAGE.equals(packageName)) {
                    size += scanWeChatCaches(arrayList, countOnly, packageInfo.appName, packageInfo.packageName);
                }
                try {
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // When keepRunning turns false, the cursor is closed and the pass
                            // returns without adding this app's partly built group.
                            if (keepRunning) {
                                String path = ClearStrategy.decrypt(cursor.getString(cursor.getColumnIndex("encrypted_file_path")));
                                // The rule check runs on the path with the sdcard directory in
                                // front, so a rule can exclude single files of an app that is not
                                // excluded.
                                if (!matchesRule(CacheDirHolder.getSdcardDir() + path)) {
                                    String descString = ClearStrategy.decrypt(cursor.getString(cursor.getColumnIndex("encrypted_file_desp")));
                                    String tip = ClearStrategy.decrypt(cursor.getString(cursor.getColumnIndex("encrypted_file_tip")));
                                    int proposal = cursor.getInt(cursor.getColumnIndex("proposal"));
                                    // Overwritten for each accepted row; the group tip ends up as
                                    // the value from the last such row.
                                    description = ClearStrategy.decrypt(cursor.getString(cursor.getColumnIndex("encrypted_tip")));
                                    // Only WECHAT_PACKAGE paths containing the placeholder are
                                    // expanded, and only when the directory list is non-empty;
                                    // otherwise the placeholder path is resolved like any other.
                                    if (WECHAT_PACKAGE.equals(packageName) && path.contains(PLACEHOLDER) && WeChatCacheLists.dirNames != null && WeChatCacheLists.dirNames.size() > 0) {
                                        size += scanWeChatDirs(path, descString, tip, proposal, countOnly, packageInfo.appName, packageInfo.packageName, arrayList, desp2Item);
                                    } else {
                                        // A path is resolved under sdcardDir first, then under
                                        // dataDir; a row that fits neither, or any row when
                                        // dataDir is empty and the path does not fit sdcardDir, is
                                        // skipped.
                                        if (isNonEmptyIn(sdcardDir, path)) {
                                            path = sdcardDir + path;
                                        } else if (TextUtils.isEmpty(dataDir) || !isNonEmptyIn(dataDir, path)) {
                                            continue;
                                        } else {
                                            path = dataDir + path;
                                        }
                                        long itemSize = getPathSize(path);
                                        // Paths measuring zero are neither counted nor listed.
                                        if (0 != itemSize) {
                                            size += itemSize;
                                            if (!countOnly) {
                                                addFileItem(descString, itemSize, tip, proposal, path, arrayList, desp2Item, packageInfo.packageName, packageInfo.appName);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (cursor != null) {
                                    try {
                                        cursor.close();
                                    } catch (Throwable e) {
                                    }
                                }
                                return;
                            }
                        }
                    }
                    // A group is only made for a positive total; in count-only mode the size still
                    // reaches totalSize but no group is built.
                    if (size > 0) {
                        totalSize += size;
                        if (!countOnly) {
                            CacheGroupItem item = new CacheGroupItem();
                            item.children = arrayList;
                            item.tip = description;
                            item.packageName = packageInfo.packageName;
                            item.name = packageInfo.appName;
                            item.size = size;
                            item.checkState = 1;
                            // The group is unchecked if any child is unchecked; updateGroups later
                            // turns a mixed set into state 2.
                            for (JunkItem childItem : arrayList) {
                                if (0 == childItem.getCheckState()) {
                                    item.checkState = 0;
                                    break;
                                }
                            }
                            scanItems.add(item);
                        }
                    }
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable th) {
                        }
                    }
                } catch (Throwable th2) {
                    // On any failure while reading rows, this app's group is dropped, the cursor
                    // is closed and the loop goes on with the next app.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Throwable th3) {
                        }
                    }
                }
            }
        }
    }

    private void addFileItem(String desp, long itemSize, String tip, int proposal, String scanDir, List<JunkItem> items, HashMap<String, AppCacheItem> desp2Item, String pkgName, String appName) {
        // Nothing is added when desp or pkgName is empty or when the list or map is null.
        if (!TextUtils.isEmpty(desp) && desp2Item != null && items != null && !TextUtils.isEmpty(pkgName)) {
            // Paths sharing a description are merged into one item
            AppCacheItem junkItem;
            // With an existing entry for this description, its size grows and the new path is
            // appended. For example, rows of 40 and 60 bytes with the same description give one
            // item of 100 bytes holding both paths.
            if (desp2Item.containsKey(desp) && desp2Item.get(desp) != null) {
                junkItem = desp2Item.get(desp);
                // The latest row's proposal decides selection: 1 selects the item, any other value
                // leaves it unselected.
                junkItem.checkState = proposal == 1 ? 1 : 0;
                junkItem.size += itemSize;
            } else {
                junkItem = new AppCacheItem();
                junkItem.showType = 1;
                junkItem.tip = tip;
                junkItem.checkState = proposal == 1 ? 1 : 0;
                junkItem.size = itemSize;
                junkItem.name = desp;
                junkItem.appName = appName;
                junkItem.packageName = pkgName;
                junkItem.paths = new ArrayList<>();
                items.add(junkItem);
                desp2Item.put(desp, junkItem);
            }
            junkItem.paths.add(scanDir);
        }
    }

    private long scanQqCaches(List<JunkItem> items, boolean countOnly, String appName, String packageName) {
        // The QQ_PACKAGE cache comes from one prepared target, turned into at most one item by
        // addQqModel.
        return 0 + addQqModel(QqCacheSource.getInstance().getCacheTarget(), countOnly, items, appName, packageName);
    }

    private long addQqModel(FileScanTarget fileScanTarget, boolean countOnly, List<JunkItem> items, String appName, String packageName) {
        // A null target, a size of 0, or a null or empty file list contributes 0 and adds no item.
        if (fileScanTarget == null || 0 == fileScanTarget.getSize() || fileScanTarget.getFiles() == null || fileScanTarget.getFiles().size() == 0) {
            return 0;
        }
        // The item is only built outside count-only mode, but the size is returned in both modes
        // so the caller's total is the same either way.
        if (!countOnly) {
            CacheFileItem fileItem = new CacheFileItem();
            fileItem.checkState = 1;
            fileItem.size = fileScanTarget.getSize();
            fileItem.name = fileScanTarget.getTitle();
            fileItem.appName = appName;
            fileItem.packageName = packageName;
            fileItem.files = fileScanTarget.getFiles();
            items.add(fileItem);
        }
        return fileScanTarget.getSize();
    }

    private long scanWeChatCaches(List<JunkItem> items, boolean countOnly, String appName, String packageName) {
        // Adds the main and the extra cache targets, each through addQqModel, so up to two items
        // are created.
        return 0 + addQqModel(WeChatCacheManager.getInstance().getCacheTarget(), countOnly, items, appName, packageName) + addQqModel(WeChatCacheManager.getInstance().getExtraCacheTarget(), countOnly, items, appName, packageName);
    }

    /**
     * Expands a placeholder path once for each known directory name and measures each expansion
     * under sdcardDir joined with File.separator. For example, "a/<token>/b" with names d1 and d2
     * measures sdcardDir/a/d1/b and sdcardDir/a/d2/b. The local totalSize shadows the inherited
     * field; the caller adds the returned sum into its own size.
     */
    private int scanWeChatDirs(String path, String desp, String tip, int proposal, boolean countOnly, String appName, String packageName, List<JunkItem> items, HashMap<String, AppCacheItem> desp2Item) {
        if (WeChatCacheLists.dirNames == null || items == null || desp2Item == null) {
            return 0;
        }
        int totalSize = 0;
        // The placeholder stands for each of the known directory names
        for (int i = 0; i < WeChatCacheLists.dirNames.size(); i++) {
            String itemPath = path.replace(PLACEHOLDER, WeChatCacheLists.dirNames.get(i));
            long size = getPathSize(sdcardDir + File.separator + itemPath);
            totalSize = (int) (((long) totalSize) + size);
            // Sizes are summed in both modes, but items are only added for positive sizes outside
            // count-only mode.
            if (!countOnly && size > 0) {
                addFileItem(desp, size, tip, proposal, sdcardDir + File.separator + itemPath, items, desp2Item, packageName, appName);
            }
        }
        return totalSize;
    }

    /**
     * Walks every package_table row of type 1 and measures its file_table paths; this pass does
     * not check whether the package is installed, and it uses the package's decrypted app name as
     * the group name.
     */
    private void scanPackageTable(boolean countOnly) {
        if (database == null || !database.isOpen()) {
            return;
        }
        Cursor cursor = database.rawQuery("select * from package_table where type=1", null);
        HashMap<String, AppCacheItem> desp2Item = new HashMap<>();
        String description = "";
        while (cursor != null) {
            try {
                // The loop ends at the last row or as soon as keepRunning is false.
                if (!cursor.moveToNext() || !keepRunning) {
                    break;
                }
                String appName = ClearStrategy.decrypt(cursor.getString(cursor.getColumnIndex("encrypted_app_name")));
                // A row whose decrypted app name is empty ends the whole loop, not just that row.
                if (!TextUtils.isEmpty(appName)) {
                    String packageName = ClearStrategy.decrypt(cursor.getString(cursor.getColumnIndex("encrypted_pck_name")));
                    description = ClearStrategy.decrypt(cursor.getString(cursor.getColumnIndex("encrypted_tip")));
                    // Packages excluded by the rules are skipped before their file rows are read.
                    if (!matchesRule(packageName)) {
                        notifyProgress(appName);
                        int pckId = cursor.getInt(cursor.getColumnIndex("_id"));
                        List<JunkItem> arrayList = new ArrayList<>();
                        if (database == null || !database.isOpen()) {
                            database = new ClearStrategy().openDatabase();
                        }
                        long size = 0;
                        // The package row's _id links it to its file_table rows through
                        // pck_name_id.
                        Cursor pckNameCursor = database.rawQuery("select * from file_table where pck_name_id= ?", new String[]{pckId + ""});
                        // Cleared per package so descriptions are only merged within one package.
                        desp2Item.clear();
                        try {
                            if (pckNameCursor != null) {
                                while (pckNameCursor.moveToNext()) {
                                    if (keepRunning) {
                                        String path = ClearStrategy.decrypt(pckNameCursor.getString(pckNameCursor.getColumnIndex("encrypted_file_path")));
                                        String result;
                                        int proposal;
                                        long itemSize;
                                        // Resolution tries sdcardDir first and then dataDir; paths
                                        // that fit neither are skipped.
                                        if (isNonEmptyIn(sdcardDir, path)) {
                                            result = sdcardDir + path;
                                        } else if (!isNonEmptyIn(dataDir, path)) {
                                            continue;
                                        } else {
                                            result = dataDir + path;
                                        }

                                        String descString = ClearStrategy.decrypt(pckNameCursor.getString(pckNameCursor.getColumnIndex("encrypted_file_desp")));
                                        String tip = ClearStrategy.decrypt(pckNameCursor.getString(pckNameCursor.getColumnIndex("encrypted_file_tip")));
                                        proposal = pckNameCursor.getInt(pckNameCursor.getColumnIndex("proposal"));
                                        itemSize = getPathSize(result);
                                        // Size is summed before the positivity check; a group is
                                        // only made when at least one item was added, while in
                                        // count-only mode a positive size reaches totalSize.
                                        size += itemSize;
                                        if (countOnly) {
                                            continue;
                                        }
                                        if (0 < itemSize) {
                                            addFileItem(descString, itemSize, tip, proposal, result, arrayList, desp2Item, packageName, appName);
                                        }

                                    } else {
                                        // On a stop request both cursors are closed and the pass
                                        // returns; the current package's partial group is not
                                        // added.
                                        if (pckNameCursor != null) {
                                            try {
                                                pckNameCursor.close();
                                            } catch (Throwable th) {
                                            }
                                        }
                                        if (cursor != null) {
                                            try {
                                                cursor.close();
                                            } catch (Throwable th) {
                                            }
                                        }
                                        return;
                                    }
                                }
                            }
                            // Outside count-only mode a group needs at least one listed item, so a
                            // package whose paths all measure zero adds neither a group nor size.
                            if (countOnly ? size > 0 : arrayList.size() > 0) {
                                totalSize += size;
                                if (!countOnly) {
                                    CacheGroupItem junkItemGroup = new CacheGroupItem();
                                    junkItemGroup.children = arrayList;
                                    // Starts as checked without looking at the children;
                                    // updateGroups in buildResult(scan) corrects it.
                                    junkItemGroup.checkState = 1;
                                    junkItemGroup.size = size;
                                    junkItemGroup.name = appName;
                                    junkItemGroup.tip = description;
                                    junkItemGroup.packageName = packageName;
                                    scanItems.add(junkItemGroup);
                                }
                            }
                            if (pckNameCursor != null) {
                                try {
                                    pckNameCursor.close();
                                } catch (Throwable th2) {
                                }
                            }
                        } catch (Throwable th3) {
                            // A failure inside one package drops that package's group, closes its
                            // file cursor and moves on to the next package row.
                            if (pckNameCursor != null) {
                                try {
                                    pckNameCursor.close();
                                } catch (Throwable th) {
                                }
                            }
                        }
                    }
                } else {
                    break;
                }
            } catch (Throwable th4) {
                // A failure on the package cursor closes it and ends the pass.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th5) {
                    }
                    return;
                }
            }
        }
        // Normal exit path: the package cursor is closed once the loop ends.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Walks a copy of scanItems and refreshes the state of each CacheGroupItem; other items are
     * left as they are.
     */
    private void updateGroups() {
        if (scanItems != null) {
            ArrayList<JunkItem> itemsCopy = new ArrayList<>(scanItems);
            if (itemsCopy.size() > 0) {
                Iterator localIterator = itemsCopy.iterator();
                while (localIterator.hasNext()) {
                    JunkItem item = (JunkItem) localIterator.next();
                    if (item instanceof CacheGroupItem) {
                        updateGroupState((CacheGroupItem) item);
                    }
                }
            }
        }
    }

    // Group state: 1 when all children are selected, 0 when none are, 2 when mixed
    private void updateGroupState(CacheGroupItem groupItem) {
        // Groups with null or empty children keep their state. The first child decides which state
        // to look for: with children [1, 1, 0] the group becomes 2, with [1, 1] it becomes 1, and
        // with [0, 0] it becomes 0. A first child in any state other than 1 takes the second
        // branch.
        if (groupItem != null) {
            List<JunkItem> items = groupItem.children;
            if (items != null && items.size() > 0) {
                if (1 == items.get(0).getCheckState()) {
                    for (JunkItem item : items) {
                        if (0 == item.getCheckState()) {
                            groupItem.setCheckState(2);
                            return;
                        }
                    }
                    groupItem.setCheckState(1);
                } else {
                    for (JunkItem item : items) {
                        if (1 == item.getCheckState()) {
                            groupItem.setCheckState(2);
                            return;
                        }
                    }
                    groupItem.setCheckState(0);
                }

            }
        }
    }
}
