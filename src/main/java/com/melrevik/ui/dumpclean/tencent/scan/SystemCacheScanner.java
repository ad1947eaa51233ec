/*
 * Fills the target's own file list in three passes, each recursive and each relative to the SD
 * card root. The first pass uses the configured paths and suffixes, the second uses
 * WeChatConstants.TEMP_PATH with no suffix filter, and the third uses
 * WeChatCacheLists.getCachePaths with ".jpg" only. The sizes from all passes add up in one total
 * on the target.
 */
package com.melrevik.ui.dumpclean.tencent.scan;

import com.melrevik.library.util.CommonConstants;
import com.melrevik.ui.dumpclean.tencent.model.FileScanTarget;
import com.melrevik.ui.dumpclean.tencent.wechat.other.WeChatCacheLists;
import com.melrevik.ui.dumpclean.tencent.wechat.other.WeChatConstants;

import java.io.File;

public class SystemCacheScanner extends CollectingScanner<FileScanTarget> {

    public SystemCacheScanner(FileScanTarget target, String[] suffixes, String[] paths) {
        super(target, suffixes, paths);
        this.scanType = 1;
    }

    @Override
    protected void doScan(FileScanTarget target, String[] suffixes, String[] paths) {
        if(target == null)
            return;

        if(!isSdCardMounted())
            return;

        String sdcard = CommonConstants.SDCard;
        // Null or empty paths skip only this pass; the other two still run.
        if(paths != null && paths.length != 0) {
            for (String path : paths) {
                try {
                    collectFiles(target, new File(sdcard + path), target.getFiles(), suffixes);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        if (WeChatConstants.TEMP_PATH != null) {
            for (String path : WeChatConstants.TEMP_PATH) {
                try {
                    // Null suffixes make matchesSuffix accept every non-empty name, so any
                    // non-empty file here is collected unless the exclude keyword removes it.
                    collectFiles(target, new File(sdcard + path), target.getFiles(), null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // 微信缓存目录中的 .jpg 文件
        String[] pngCachePaths = WeChatCacheLists.getCachePaths();
        // File names are lowercased before the check, so ".JPG" files match here too.
        if (pngCachePaths != null && pngCachePaths.length != 0) {
            for (String path : pngCachePaths) {
                try {
                    collectFiles(target, new File(sdcard + path), target.getFiles(), new String[]{".jpg"});
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
