/*
 * Recursively collects the matching files under each configured SD card path into one list, then
 * groups them by age on the categorized target. Because it extends CollectingScanner, excluded
 * files can go to results when the suffixes equal PIC_SUFFIX.
 */
package com.melrevik.ui.dumpclean.tencent.scan;

import com.melrevik.library.util.CommonConstants;
import com.melrevik.ui.dumpclean.tencent.model.CategorizedTarget;
import com.melrevik.ui.dumpclean.tencent.model.ListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResidualScanner extends CollectingScanner<CategorizedTarget> {

    public ResidualScanner(CategorizedTarget target, String[] suffixes, String[] paths) {
        super(target, suffixes, paths);
        this.scanType = 6;
    }

    @Override
    protected void doScan(CategorizedTarget target, String[] suffixes, String[] paths) {
        if (target == null)
            return;

        if (!isSdCardMounted())
            return;

        String sdcard = CommonConstants.SDCard;
        List<ListItem> list = new ArrayList<ListItem>();

        // With null or empty paths the list stays empty and classifyByAge returns at once, leaving
        // no groups.
        if (paths != null && paths.length != 0) {
            for (String path : paths) {
                try {
                    // An error on one path is printed and the remaining paths are still scanned.
                    collectFiles(target, new File(sdcard + path), list, suffixes);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        classifyByAge(list, target);
    }
}
