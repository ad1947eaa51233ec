/*
 * Recursively collects the files under a root into a ListItem list; several scanners use it.
 * collectFiles walks directories up to a depth limit and hands each file to addFile. addFile
 * filters by size, suffix and the target's exclude keyword, records the item, adds its size to the
 * target's running total and notifies the listener once per added file.
 */
package com.melrevik.ui.dumpclean.tencent.scan;

import android.text.TextUtils;

import com.melrevik.ui.dumpclean.CleanFilter;
import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.model.ListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FileScanner<T extends DataMode> extends BaseScanner<T> {
    public FileScanner(T target, String[] suffixes, String[] paths) {
        super(target, suffixes, paths);
    }

    /**
     * Returns the list it added to; a null list is replaced with a new one, and recursive calls
     * share that same list.
     */
    protected List<ListItem> collectFiles(DataMode target, File file, List<ListItem> list, String[] suffixes) {
        if (file == null || !file.exists()) {
            return list;
        }
        if (list == null) {
            list = new ArrayList<ListItem>();
        }

        if (file.isFile()) {
            addFile(target, file, list, suffixes);
        } else {
            // Directories deeper than 15 levels are not entered.
            if(CleanFilter.isDeeperThan(file, 15)) {
                return list;
            }

            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    collectFiles(target, f, list, suffixes);
                }
            }
        }

        return list;
    }

    protected void addFile(DataMode target, File file, List<ListItem> list,
            String[] suffixes) {
        // Any null argument makes this a no-op, so nothing is recorded or counted.
        if (target == null || file == null || list == null)
            return;

        long fileSize = file.length();
        // Zero-length files are skipped even when the suffix matches.
        if (fileSize > 0 && matchesSuffix(file.getName(), suffixes)) {
            String keyword = target.getExcludeKeyword();
            String absolutePath = file.getAbsolutePath();
            // Files whose lowercased path contains the keyword are dropped entirely; the keyword
            // itself is not lowercased.
            if (!TextUtils.isEmpty(keyword) && absolutePath.toLowerCase().contains(keyword)) {
                return;
            }
            list.add(new ListItem(absolutePath, file.lastModified(), fileSize));
            target.setSize(target.getSize() + fileSize);
            // The cached size is kept equal to the running total after each file.
            target.setCachedSize(target.getSize());

            if (listener != null) {
                listener.update();
            }
        }
    }

}
