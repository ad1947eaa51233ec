package com.melrevik.ui.dumpclean.tencent.wechat.other;

import com.melrevik.library.util.CommonConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat account directories found under /tencent/MicroMsg (32-character names) and the
 * cache paths inside them. Read once, when the class is first used.
 */
public class WeChatCacheLists {
    private static final String MICRO_MSG = "/tencent/MicroMsg";
    private static final int ACCOUNT_DIR_LENGTH = 32;

    public static List<String> dirNames = findAccountDirs();

    private static List<String> findAccountDirs() {
        List<String> names = new ArrayList<String>();
        if (CommonConstants.SDCard == null) {
            return names;
        }
        File[] files = new File(CommonConstants.SDCard + MICRO_MSG).listFiles();
        if (files == null) {
            return names;
        }
        for (File file : files) {
            if (file.isDirectory() && file.getName().length() == ACCOUNT_DIR_LENGTH) {
                names.add(file.getName());
            }
        }
        return names;
    }

    /**
     * Picture cache directories of every account, relative to the SD card root.
     */
    public static String[] getCachePaths() {
        if (dirNames == null || dirNames.isEmpty()) {
            return null;
        }
        String[] paths = new String[dirNames.size()];
        for (int i = 0; i < dirNames.size(); i++) {
            paths[i] = MICRO_MSG + "/" + dirNames.get(i) + "/cache";
        }
        return paths;
    }
}
