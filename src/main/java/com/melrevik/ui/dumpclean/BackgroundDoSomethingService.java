/*
 * Runs the selected junk clean on an IntentService worker thread. onCreate loads the shared clean
 * record from DataCenter, and startCleanService sends the one action this service acts on.
 * onHandleIntent then walks each scan result's items and dispatches by item type to helpers that
 * delete residual files, APK files, app and system caches or media paths, or that ask the platform
 * to free storage. Each helper skips its item when the check state is 0. onDestroy clears the list
 * and resets the DataCenter record to null.
 */
package com.melrevik.ui.dumpclean;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;

import com.app.cache.ApkFileItem;
import com.app.cache.AppCacheItem;
import com.app.cache.AppJunkItem;
import com.app.cache.CacheFileItem;
import com.app.cache.CacheGroupItem;
import com.app.cache.JunkItem;
import com.app.cache.JunkMediaItem;
import com.app.cache.Logger3;
import com.app.cache.ResidualFileItem;
import com.app.cache.ScanResult;
import com.app.cache.VideoCacheUtils;
import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.dumpclean.main.CacheDirHolder;
import com.melrevik.ui.dumpclean.main.SilverActivity;
import com.melrevik.ui.dumpclean.tencent.model.ListItem;
import com.melrevik.util.NumberFormatter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BackgroundDoSomethingService extends IntentService {
    private static final String ACTION_FOO = "com.melrevik.ui.dumpclean.action.FOO";

    private static final String EXTRA_PARAM1 = "com.melrevik.ui.dumpclean.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.melrevik.ui.dumpclean.extra.PARAM2";

    private List<ScanResult> junkItems;

    long cleanTimestamp;

    /**
     * A null context does nothing, and a failure from startService is printed and swallowed, so
     * callers never see it.
     */
    public static void startCleanService(Context context, String param1, String param2) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, BackgroundDoSomethingService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);

        try{
            context.startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public BackgroundDoSomethingService() {
        super("DackgroundDoSomethingService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The record has to be read here, before onHandleIntent runs, because cleanJunk returns at
        // once while junkItems is still null.
        SilverActivity.CleanRecord cleanRecord = DataCenter.getInstance(this)
                .getCleanRecord();
        if (cleanRecord != null) {
            junkItems = cleanRecord.items;
            cleanTimestamp = cleanRecord.cleanedSize;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (junkItems != null) {
            junkItems.clear();
            junkItems = null;
        }
        // Because the stored record is reset, a later instance's onCreate finds no items, and its
        // cleanJunk returns without deleting anything.
        DataCenter.getInstance(this).setCleanRecord((SilverActivity.CleanRecord) null);
    }

    /**
     * 在后台线程中处理清理请求
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {
                cleanJunk();
            }
        }
    }

    private void cleanJunk() {
        if (junkItems == null) return;

        // The DataCenter clean-result cache is saved under "clean_result_cache" before any
        // deletion starts.
        DumpCleanHelper.putCache(this, "clean_result_cache",
                DataCenter.getInstance(ActivityLifecycleManager.getContext()).getCleanResultCache());

        NumberFormatter.prepare(this);
        // Iterating a copy keeps the loop from being disturbed if junkItems is changed or cleared
        // while items are being deleted.
        List<ScanResult> junkItemsTemp = new ArrayList<>(junkItems);
        for (ScanResult result : junkItemsTemp) {
            if (null == result) continue;

            // A result titled with the RAM header string and with check state 1 records the
            // current time as the last boost time; its items are still processed below.
            if (getString(R.string.header_ram).equals(result.getTitle())) {
                if (result.getCheckState() == 1) {
                    AppJunkItem.lastBoostTime = System.currentTimeMillis();
                }
            }
            List<JunkItem> items = result.getItems();
            for (JunkItem junkItem : items) {
                // CacheGroupItem and JunkMediaItem entries are passed on whatever their state and
                // are checked inside their helpers, while residual and APK entries must have state
                // 1 here.
                if (junkItem instanceof CacheGroupItem) {
                    cleanSystemCacheGroup((CacheGroupItem)junkItem);
                } else if (junkItem instanceof ResidualFileItem && junkItem.getCheckState() == 1) {
                    // 删除残留垃圾文件
                    deleteFileItems((ResidualFileItem) junkItem);
                } else if (junkItem instanceof ApkFileItem && junkItem.getCheckState() == 1) {
                    ApkFileItem apkFileItem = (ApkFileItem) junkItem;
                    deleteFolderItem(apkFileItem);
                } else if (junkItem instanceof AppJunkItem) {
                    // The first AppJunkItem hands the whole items list to JunkItemRemover, and the
                    // break then stops the loop, so no later item in this result is handled one by
                    // one.
                    JunkItemRemover.remove(this, items);
                    break;
                } else if (junkItem instanceof JunkMediaItem) {
                    cleanCacheGroup((JunkMediaItem) junkItem);
                }
            }
        }
    }

    private void cleanCacheGroup(JunkMediaItem junkItem) {
        JunkMediaItem cacheGroupItem = junkItem;
        if (cacheGroupItem == null
                || cacheGroupItem.paths == null
                || cacheGroupItem.paths.size() == 0) return;

        // Once the paths are known to be non-empty, an unchecked group (state 0) is skipped; any
        // other state clears every path.
        if (cacheGroupItem.getCheckState() == 0) return;

        VideoCacheUtils.clearPaths(cacheGroupItem.paths);
    }

    private void cleanSystemCacheGroup(CacheGroupItem cacheGroupItem) {
        if (cacheGroupItem == null
                || (cacheGroupItem.children == null)
                || cacheGroupItem.children.size() == 0)
            return;
        // The group with this package name stands for the system-wide cache: instead of deleting
        // files it asks the platform to free storage, and only when the group itself is checked.
        if ("com.android.system.cache".equals(cacheGroupItem.packageName)) {
            if (cacheGroupItem.getCheckState() == 0) return;
            freeStorageSpace();
        } else {
            for (JunkItem junkItem : cacheGroupItem.children) {
                if (junkItem instanceof CacheFileItem) {
                    CacheFileItem cacheFileItem = (CacheFileItem) junkItem;
                    List<ListItem> items = cacheFileItem.files;
                    // For other groups each child is judged by its own check state, not by the
                    // group's.
                    if (items == null || cacheFileItem.getCheckState() == 0) continue;

                    Iterator<ListItem> it = items.iterator();
                    while (it.hasNext()) {
                        ListItem item = it.next();
                        try {
                            // A failed delete is ignored and the entry is still removed from the
                            // list, so after the loop the files list of a checked item is empty.
                            CleanFilter.deleteFileByPath(item.path);
                        } catch (Exception e) {
                            // 忽略清理异常，继续清理
                        }
                        it.remove();
                    }
                } else if (junkItem instanceof AppCacheItem) {
                    AppCacheItem item = (AppCacheItem) junkItem;
                    ArrayList<String> paths = item.paths;
                    if (item.getCheckState() == 0 || paths == null) continue;
                    for (String path : paths) {
                        // Empty or null paths are skipped so that no File is built from them; each
                        // remaining path is deleted recursively.
                        if (TextUtils.isEmpty(path)) continue;
                        CleanFilter.deleteRecursively(new File(path));
                    }
                }
            }
        }
    }

    private void freeStorageSpace() {
        PackageManager mPm = getPackageManager();

        // Defaults to Long.MAX_VALUE. On API 18 and above it becomes the data partition's total
        // size; for example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000.
        long dataSize = Long.MAX_VALUE;
        File file = Environment.getDataDirectory();
        if (file != null && file.exists()) {
            StatFs stat = new StatFs(file.getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                dataSize = stat.getBlockCountLong() * stat.getBlockSizeLong();
            }

            try {
                // freeStorageAndNotify is looked up by reflection, and any lookup or invocation
                // failure is logged. The observer ignores the completion callback.
                Method mMethod = mPm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
                mMethod.invoke(mPm, dataSize, new IPackageDataObserver.Stub() {
                    @Override
                    public void onRemoveCompleted(final String packageName,
                                                  final boolean succeeded) throws RemoteException {
                    }
                });
            } catch (Exception e) {
                Logger3.error("BkgDoService", e);
            }
        }
    }

    /**
     * 删除残留文件
     *
     */
    private void deleteFileItems(ResidualFileItem resultFileItem) {
        if (resultFileItem == null
                || resultFileItem.files == null
                || resultFileItem.files.size() == 0) return;

        if (resultFileItem.getCheckState() == 0) return;

        for (String path : resultFileItem.files) {
            CleanFilter.deleteDirectory(new File(path));
        }
    }

    /**
     * 删除选中项对应路径的目录
     *
     */
    private void deleteFolderItem(ApkFileItem apkFileItem) {
        if (apkFileItem == null
                || apkFileItem.apkInfo == null
                || apkFileItem.apkInfo.filePath == null) return;
        if (apkFileItem.getCheckState() == 0) return;

        CacheDirHolder.deleteDir(new File(apkFileItem.apkInfo.filePath));
    }
}
