/*
 * Collects the files that sit directly inside each configured directory under the SD card root,
 * without going into subdirectories, then groups them by modification age on the categorized
 * target. doScan gathers one list across all paths and passes it to classifyByAge. The size totals
 * and listener updates come from addFile in FileScanner.
 */
package com.melrevik.ui.dumpclean.tencent.scan;

import com.melrevik.library.util.CommonConstants;
import com.melrevik.ui.dumpclean.CleanFilter;
import com.melrevik.ui.dumpclean.tencent.model.CategorizedTarget;
import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.model.ListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkScanner extends FileScanner<CategorizedTarget> {

    public ApkScanner(CategorizedTarget target, String[] suffixes, String[] paths) {
        super(target, suffixes, paths);
        this.scanType = 1005;
    }

    @Override
    protected void doScan(CategorizedTarget target, String[] suffixes, String[] paths) {
        // A null target or no paths means nothing is scanned and no age groups are built.
        if(target == null || paths == null || paths.length == 0)
            return;

        if(!isSdCardMounted())
            return;

        String sdcard = CommonConstants.SDCard;
        List<ListItem> list = new ArrayList<ListItem>();
        for (String path : paths) {
            try {
                // Each path is relative to CommonConstants.SDCard. A failure on one path is
                // printed and the loop moves on, so items already gathered stay in the list.
                collectDirectory(target, new File(sdcard + path), list, suffixes);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        classifyByAge(list, target);
    }

    private void collectDirectory(DataMode target, File file,
                                  List<ListItem> list, String[] suffixes) {
        if(file == null || !file.exists())
            return;
        // Directories deeper than 15 levels, as judged by CleanFilter.isDeeperThan, are not
        // listed.
        if(CleanFilter.isDeeperThan(file, 15))
            return;

        File[] files = file.listFiles();
        if(files != null) {
            for(File f : files) {
                // Only plain files go to addFile; subdirectories are ignored, which keeps the scan
                // one level deep.
                if(f.isFile()) {
                    addFile(target, f, list, suffixes);
                }
            }
        }
    }
}
