/*
 * Recursively collects the matching files under each configured SD card path directly into the
 * target's own file list, adding their sizes to the target's total. No age grouping is done, and
 * since it extends FileScanner, excluded files are simply dropped.
 */
package com.melrevik.ui.dumpclean.tencent.scan;

import com.melrevik.library.util.CommonConstants;
import com.melrevik.ui.dumpclean.tencent.model.FileScanTarget;

import java.io.File;

public class PictureScanner extends FileScanner<FileScanTarget> {

    public PictureScanner(FileScanTarget target, String[] suffixes, String[] paths) {
        super(target, suffixes, paths);
        this.scanType = 1001;
    }

    @Override
    protected void doScan(FileScanTarget target, String[] suffixes, String[] paths) {
        if(target == null || paths == null || paths.length == 0)
            return;

        if(!isSdCardMounted())
            return;

        String sdcard = CommonConstants.SDCard;
        for (String path : paths) {
            try {
                // The target's list is filled in place, so files from every path build up in it.
                collectFiles(target, new File(sdcard + path), target.getFiles(), suffixes);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
