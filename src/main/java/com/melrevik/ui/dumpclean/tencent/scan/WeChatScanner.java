/*
 * Builds one list from the configured paths and then from the "/tencent/MicroMsg/weixin"
 * directory, and groups the whole list by age on the categorized target. That directory is scanned
 * with WeChatConstants.PIC_SUFFIX instead of the configured suffixes, so any excluded file found
 * there can go to results when results is set.
 */
package com.melrevik.ui.dumpclean.tencent.scan;

import android.text.TextUtils;

import com.melrevik.library.util.CommonConstants;
import com.melrevik.ui.dumpclean.tencent.model.CategorizedTarget;
import com.melrevik.ui.dumpclean.tencent.model.ListItem;
import com.melrevik.ui.dumpclean.tencent.wechat.other.WeChatConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeChatScanner extends CollectingScanner<CategorizedTarget> {

    public WeChatScanner(CategorizedTarget target, String[] suffixes, String[] paths) {
        super(target, suffixes, paths);
        this.scanType = 3;
    }

    @Override
    protected void doScan(CategorizedTarget target, String[] suffixes, String[] paths) {
        if (target == null)
            return;

        if (!isSdCardMounted())
            return;

        String sdcard = CommonConstants.SDCard;
        List<ListItem> list = new ArrayList<ListItem>();

        if (paths != null && paths.length != 0) {
            for (String path : paths) {
                // Empty paths and any path containing that directory are skipped here, because the
                // directory gets its own pass below with picture suffixes only. The contains check
                // is case-sensitive.
                if (TextUtils.isEmpty(path) || path.contains("/tencent/MicroMsg/weixin")) {
                    continue;
                }
                try {
                    collectFiles(target, new File(sdcard + path), list, suffixes);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // 排除微信 mmexport 目录下的图片
        target.excludeDirectory("/tencent/micromsg/weixin/mmexport");
        try {
            // Runs even when paths is null or empty, so this directory is always scanned.
            collectFiles(target, new File(sdcard + "/tencent/MicroMsg/weixin"), list, WeChatConstants.PIC_SUFFIX);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Items from both passes share one list, so they are sorted and grouped together.
        classifyByAge(list, target);
    }
}
