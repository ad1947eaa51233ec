package com.melrevik.ui.dumpclean.tencent.wechat.other;

/**
 * WeChat paths under the SD card root and the file suffixes the WeChat scanners look for. The
 * 32-character placeholder stands for an account directory (see WeChatCacheLists).
 */
public interface WeChatConstants {
    String ACCOUNT_PLACEHOLDER = "********************************";

    /**
     * Suffixes are lower-case, as BaseScanner.matchesSuffix expects.
     */
    String[] PIC_SUFFIX = new String[]{".jpg", ".jpeg", ".png", ".gif", ".webp"};

    String[] TEMP_PATH = new String[]{
            "/tencent/MicroMsg/.tmp",
            "/tencent/MicroMsg/xlog",
            "/tencent/MicroMsg/crash",
            "/tencent/MicroMsg/CheckResUpdate"
    };

    String[] TEMP_ACCOUNT_PATH = new String[]{
            "/tencent/MicroMsg/" + ACCOUNT_PLACEHOLDER + "/openapi",
            "/tencent/MicroMsg/" + ACCOUNT_PLACEHOLDER + "/avatar"
    };

    String[] CACHE_ACCOUNT_PATH = new String[]{
            "/tencent/MicroMsg/" + ACCOUNT_PLACEHOLDER + "/sns",
            "/tencent/MicroMsg/" + ACCOUNT_PLACEHOLDER + "/brandicon"
    };

    String[] PIC_ACCOUNT_PATH = new String[]{
            "/tencent/MicroMsg/" + ACCOUNT_PLACEHOLDER + "/image2",
            "/tencent/MicroMsg/" + ACCOUNT_PLACEHOLDER + "/image"
    };

    String[] VIDEO_ACCOUNT_PATH = new String[]{
            "/tencent/MicroMsg/" + ACCOUNT_PLACEHOLDER + "/video"
    };

    String[] VOICE_ACCOUNT_PATH = new String[]{
            "/tencent/MicroMsg/" + ACCOUNT_PLACEHOLDER + "/voice2"
    };

    String[] WECHAT_RECEIVED_FILE_PATH = new String[]{
            "/tencent/MicroMsg/Download"
    };
}
