/*
 * Recursively collects the files that match the suffixes under each configured SD card path into
 * one list, using FileScanner.collectFiles. It then hands the list to classifyByAge so that the
 * categorized target gets its age groups, while the target's size total grows as each file is
 * added.
 */
package com.melrevik.ui.dumpclean.tencent.scan;

import com.melrevik.library.util.CommonConstants;
import com.melrevik.ui.dumpclean.tencent.model.CategorizedTarget;
import com.melrevik.ui.dumpclean.tencent.model.ListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArchiveScanner extends FileScanner<CategorizedTarget> {

    public ArchiveScanner(CategorizedTarget target, String[] suffixes, String[] paths) {
        super(target, suffixes, paths);
        this.scanType = 1006;
    }

    @Override
    protected void doScan(CategorizedTarget target, String[] suffixes, String[] paths) {
        if(target == null || paths == null || paths.length == 0)
            return;

        if(!isSdCardMounted())
            return;

        String sdcard = CommonConstants.SDCard;
        List<ListItem> list = new ArrayList<ListItem>();
        for (String path : paths) {
            try {
                // An error on one path is printed and the remaining paths are still scanned and
                // grouped.
                collectFiles(target, new File(sdcard + path), list, suffixes);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        classifyByAge(list, target);
    }
}
