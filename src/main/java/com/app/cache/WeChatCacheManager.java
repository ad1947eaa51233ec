package com.app.cache;

import com.melrevik.R;
import com.melrevik.ui.dumpclean.tencent.interfaces.TencentCleanConstants;
import com.melrevik.ui.dumpclean.tencent.interfaces.TencentDataManager;
import com.melrevik.ui.dumpclean.tencent.model.CategorizedTarget;
import com.melrevik.ui.dumpclean.tencent.model.FileScanTarget;
import com.melrevik.ui.dumpclean.tencent.qq.QQConstants;
import com.melrevik.ui.dumpclean.tencent.scan.BaseScanner;
import com.melrevik.ui.dumpclean.tencent.scan.CacheScanner;
import com.melrevik.ui.dumpclean.tencent.scan.MusicScanner;
import com.melrevik.ui.dumpclean.tencent.scan.ResidualScanner;
import com.melrevik.ui.dumpclean.tencent.scan.SystemCacheScanner;
import com.melrevik.ui.dumpclean.tencent.scan.VideoScanner;
import com.melrevik.ui.dumpclean.tencent.scan.WeChatScanner;
import com.melrevik.ui.dumpclean.tencent.wechat.other.WeChatCacheLists;
import com.melrevik.ui.dumpclean.tencent.wechat.other.WeChatConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat clean data: two caches (suggested, cleaned at once) and four categories the user picks
 * files from. Paths come from CleanPathCache, types 1 to 6; a path holding the account
 * placeholder is taken once for every account directory.
 */
public class WeChatCacheManager extends TencentDataManager {
    private static WeChatCacheManager instance;
    private FileScanTarget cacheTarget;
    private FileScanTarget extraCacheTarget;

    public static synchronized WeChatCacheManager getInstance() {
        if (instance == null) {
            instance = new WeChatCacheManager();
        }
        return instance;
    }

    private WeChatCacheManager() {
        isSdCardMounted();
    }

    public FileScanTarget getCacheTarget() {
        return cacheTarget;
    }

    public FileScanTarget getExtraCacheTarget() {
        return extraCacheTarget;
    }

    @Override
    protected List<BaseScanner> createScanners() {
        CleanPathCache paths = CleanPathCache.getInstance();
        paths.reload();
        List<BaseScanner> scanners = new ArrayList<BaseScanner>();

        cacheTarget = cache(R.string.tencent_wechat_temp);
        scanners.add(new SystemCacheScanner(cacheTarget, null, forAccounts(paths.pathsFor(1))));
        extraCacheTarget = cache(R.string.tencent_wechat_cache);
        scanners.add(new CacheScanner(extraCacheTarget, null, forAccounts(paths.pathsFor(2))));

        scanners.add(new WeChatScanner(category(R.string.tencent_chat_pic, R.drawable.received_pic),
                WeChatConstants.PIC_SUFFIX, forAccounts(paths.pathsFor(3))));
        scanners.add(new VideoScanner(category(R.string.tencent_video, R.drawable.received_video),
                QQConstants.VIDEO_SUFFIXES, forAccounts(paths.pathsFor(4))));
        scanners.add(new MusicScanner(category(R.string.tencent_voice, R.drawable.received_music),
                TencentCleanConstants.VOICE_SUFFIX, forAccounts(paths.pathsFor(5))));
        scanners.add(new ResidualScanner(category(R.string.tencent_received_file, R.drawable.received_unknown),
                null, forAccounts(paths.pathsFor(6))));
        return scanners;
    }

    private FileScanTarget cache(int titleRes) {
        FileScanTarget target = new FileScanTarget(getString(titleRes), 0, 0, null, null);
        target.setIconResId(R.drawable.received_unknown);
        target.setChecked(true);
        content.addItem(target);
        return target;
    }

    private CategorizedTarget category(int titleRes, int iconResId) {
        CategorizedTarget target = new CategorizedTarget(getString(titleRes), 0, 0, null, null);
        target.setTitleRes(titleRes);
        target.setIconResId(iconResId);
        content.addItem(target);
        return target;
    }

    /**
     * Replaces the account placeholder with every account directory found; a path without it is
     * kept as it is.
     */
    private String[] forAccounts(String[] paths) {
        if (paths == null) {
            return null;
        }
        List<String> result = new ArrayList<String>();
        for (String path : paths) {
            if (path == null) {
                continue;
            }
            if (!path.contains(WeChatConstants.ACCOUNT_PLACEHOLDER)) {
                result.add(path);
                continue;
            }
            if (WeChatCacheLists.dirNames == null) {
                continue;
            }
            for (String dir : WeChatCacheLists.dirNames) {
                result.add(path.replace(WeChatConstants.ACCOUNT_PLACEHOLDER, dir));
            }
        }
        return result.toArray(new String[result.size()]);
    }
}
