/*
 * Reads an encrypted rules database of video cache locations and groups the matching files on
 * external storage by app. Each package_table row gives a decrypted app name, a package and an id.
 * The video_table rows with that id give relative paths, and their on-disk sizes are summed into a
 * VideoCacheGroup. The listener hears onGroupScanPrepare before each package row and
 * onGroupScanCompleted for each group with a positive size. setDatabase and setScanning(true) must
 * come before scanVideoGroups, because scanning starts false and is checked on every row.
 */
package com.melrevik.ui.dumpclean.scan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.melrevik.data.model.InstalledApp;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.videoclean.model.VideoCacheGroup;
import com.melrevik.util.clearStrategy.ClearStrategy;
import com.app.cache.VideoCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;


public class VideoScan {
    private SQLiteDatabase database;

    private VideoScanListener listener;

    private AtomicBoolean scanning = new AtomicBoolean(false);

    public void scanVideoGroups() {
        // Without mounted external storage, nothing is scanned and no callback fires.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }

        if (database == null) {
            return;
        }

        // A closed handle is replaced by a freshly opened strategy database.
        if (!database.isOpen()) {
            database = null;
            database = new ClearStrategy().openDatabase();
        }
        Cursor groupCursor = null;
        Cursor pathCursor = null;

        // Stored paths are relative to this root; each file is read at dirPath + path.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        try {
            groupCursor = database.rawQuery("SELECT * FROM package_table", null);
            while (groupCursor != null && groupCursor.moveToNext()) {
                // A stop request ends the whole scan here, and the finally blocks close both
                // cursors.
                if (!scanning.get()) {
                    return;
                }

                if (listener != null) {
                    listener.onGroupScanPrepare();
                }

                String name = ClearStrategy.decrypt(groupCursor.getString(groupCursor.getColumnIndex("encrypted_app_name")));
                String packageName = ClearStrategy.decrypt(groupCursor.getString(groupCursor.getColumnIndex("encrypted_pck_name")));
                int id = groupCursor.getInt(groupCursor.getColumnIndex("_id"));

                // Rows whose decrypted name or package is empty are skipped without a group.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(packageName)) {
                    continue;
                }

                // An installed app's own label replaces the stored name when that label is
                // non-empty.
                if (DataCenter.getInstance().isInstalled(packageName)) {
                    InstalledApp item = DataCenter.getInstance().getInstalledApp(packageName);
                    if (item != null && !TextUtils.isEmpty(item.appName)) {
                        name = item.appName;
                    }
                }

                try {
                    // The handle is checked again for each package, because it can be closed
                    // mid-scan.
                    if (!database.isOpen()) {
                        database = null;
                        database = new ClearStrategy().openDatabase();
                    }
                    pathCursor = database.rawQuery("SELECT * FROM video_table WHERE pck_name_id = ?",
                            new String[]{id+""});

                    // Each package row gets its own group, which starts at size zero with no
                    // paths.
                    VideoCacheGroup videoGroup = new VideoCacheGroup();

                    while (pathCursor != null && pathCursor.moveToNext()) {
                        if (!scanning.get()) {
                            return;
                        }

                        String path = ClearStrategy.decrypt(pathCursor.getString((pathCursor.getColumnIndex("encrypted_file_path"))));
                        int proposal = pathCursor.getInt(pathCursor.getColumnIndex("proposal"));
                        int canPreview = pathCursor.getInt(pathCursor.getColumnIndex("canPreview"));
                        // Empty decrypted paths are neither sized nor listed.
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }

                        // These fields are overwritten on every row, so the last valid path row
                        // decides canPreview, isSelected and isExpanded.
                        videoGroup.canPreview = canPreview;
                        videoGroup.name = name;
                        videoGroup.packageName = packageName;
                        videoGroup.isSelected = proposal == 1;
                        videoGroup.isExpanded = canPreview == 1;
                        // Each file's size from VideoCacheUtils.sumFileSize adds to the group
                        // total; paths listed but absent on disk add whatever that helper returns
                        // for them.
                        videoGroup.totalSize += VideoCacheUtils.sumFileSize(new File(dirPath + path), 0);
                        if (videoGroup.paths == null) {
                            videoGroup.paths = new ArrayList<String>();
                        }
                        videoGroup.paths.add(path);
                    }

                    // A group whose files sum to zero is never reported, even when it has paths.
                    if (videoGroup.totalSize > 0 && listener != null) {
                        listener.onGroupScanCompleted(videoGroup);
                    }
                } catch (Throwable t) {
                } finally {
                    // The per-package cursor is closed after each package, so only one path cursor
                    // is open at a time.
                    try {
                        if (pathCursor != null && !pathCursor.isClosed()) {
                            pathCursor.close();
                        }
                    } catch (Throwable t) {
                    }
                }
            }
        } catch (Throwable t) {
        } finally {
            try {
                if (groupCursor != null && !groupCursor.isClosed()) {
                    groupCursor.close();
                }
            } catch (Throwable t) {
            }

            // The isClosed check makes this second close harmless after the inner finally has
            // already run.
            try {
                if (pathCursor != null && !pathCursor.isClosed()) {
                    pathCursor.close();
                }
            } catch (Throwable t) {
            }
        }

    }

    public void setListener(VideoScanListener listener) {
        this.listener = listener;
    }

    public void setScanning(boolean scanning) {
        // Clearing this flag from another thread stops both loops at their next row.
        this.scanning.getAndSet(scanning);
    }

    public boolean isScanning() {
        return this.scanning.get();
    }

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    public static interface VideoScanListener {
        public void onGroupScanPrepare();

        public void onGroupScanCompleted(VideoCacheGroup group);
    }
}
