package com.melrevik.ui.dumpclean.tencent.qq;

import com.melrevik.R;
import com.melrevik.ui.dumpclean.tencent.interfaces.TencentDataManager;
import com.melrevik.ui.dumpclean.tencent.model.CategorizedTarget;
import com.melrevik.ui.dumpclean.tencent.model.FileScanTarget;
import com.melrevik.ui.dumpclean.tencent.scan.ApkScanner;
import com.melrevik.ui.dumpclean.tencent.scan.ArchiveScanner;
import com.melrevik.ui.dumpclean.tencent.scan.BaseScanner;
import com.melrevik.ui.dumpclean.tencent.scan.DocumentScanner;
import com.melrevik.ui.dumpclean.tencent.scan.MusicScanner;
import com.melrevik.ui.dumpclean.tencent.scan.PictureScanner;
import com.melrevik.ui.dumpclean.tencent.scan.VideoScanner;
import com.app.cache.CleanPathCache;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ clean data: the cache (suggested, cleaned at once) and five categories the user picks files
 * from. Paths come from CleanPathCache, types 1001 to 1006.
 */
public class QqCacheSource extends TencentDataManager {
    private static QqCacheSource instance;
    private FileScanTarget cacheTarget;

    public static synchronized QqCacheSource getInstance() {
        if (instance == null) {
            instance = new QqCacheSource();
        }
        return instance;
    }

    private QqCacheSource() {
        isSdCardMounted();
    }

    public FileScanTarget getCacheTarget() {
        return cacheTarget;
    }

    @Override
    protected List<BaseScanner> createScanners() {
        CleanPathCache paths = CleanPathCache.getInstance();
        paths.reload();
        List<BaseScanner> scanners = new ArrayList<BaseScanner>();

        cacheTarget = new FileScanTarget(getString(R.string.tencent_qq_cache), 0, 0, null, null);
        cacheTarget.setIconResId(R.drawable.received_unknown);
        cacheTarget.setChecked(true);
        content.addItem(cacheTarget);
        scanners.add(new PictureScanner(cacheTarget, null, paths.pathsFor(1001)));

        scanners.add(new DocumentScanner(category(R.string.tencent_chat_pic, R.drawable.received_pic),
                QQConstants.PIC_SUFFIXES, paths.pathsFor(1002)));
        scanners.add(new VideoScanner(category(R.string.tencent_video, R.drawable.received_video),
                QQConstants.VIDEO_SUFFIXES, paths.pathsFor(1003)));
        scanners.add(new MusicScanner(category(R.string.tencent_voice, R.drawable.received_music),
                null, paths.pathsFor(1004)));
        scanners.add(new ApkScanner(category(R.string.tencent_received_file, R.drawable.received_unknown),
                null, paths.pathsFor(1005)));
        scanners.add(new ArchiveScanner(category(R.string.tencent_saved_pic, R.drawable.received_pic),
                QQConstants.PIC_SUFFIXES, paths.pathsFor(1006)));
        return scanners;
    }

    private CategorizedTarget category(int titleRes, int iconResId) {
        CategorizedTarget target = new CategorizedTarget(getString(titleRes), 0, 0, null, null);
        target.setTitleRes(titleRes);
        target.setIconResId(iconResId);
        content.addItem(target);
        return target;
    }
}
