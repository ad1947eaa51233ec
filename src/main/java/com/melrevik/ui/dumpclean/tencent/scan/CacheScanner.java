/*
 * Walks each configured SD card path recursively and adds the matching files straight into the
 * target's own file list, adding their sizes to the target's total. No age grouping is done;
 * excluded picture files may go to results as CollectingScanner describes.
 */
package com.melrevik.ui.dumpclean.tencent.scan;

import com.melrevik.library.util.CommonConstants;
import com.melrevik.ui.dumpclean.tencent.model.FileScanTarget;

import java.io.File;

public class CacheScanner extends CollectingScanner<FileScanTarget> {

    public CacheScanner(FileScanTarget target, String[] suffixes, String[] paths) {
        super(target, suffixes, paths);
        this.scanType = 2;
    }

    @Override
    protected void doScan(FileScanTarget target, String[] suffixes, String[] paths) {
        if(target == null)
            return;

        if(!isSdCardMounted())
            return;

        String sdcard = CommonConstants.SDCard;
        // With null or empty paths the target stays unchanged, but scan() still marks it finished.
        if(paths != null && paths.length != 0) {
            for (String path : paths) {
                try {
                    collectFiles(target, new File(sdcard + path), target.getFiles(), suffixes);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
