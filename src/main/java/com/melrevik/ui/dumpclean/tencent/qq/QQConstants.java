package com.melrevik.ui.dumpclean.tencent.qq;

/**
 * QQ paths under the SD card root and the suffix groups used to sort received files. Suffixes
 * are lower-case.
 */
public interface QQConstants {
    String[] CACHE_PATH = new String[]{
            "/tencent/MobileQQ/diskcache",
            "/tencent/MobileQQ/thumb",
            "/tencent/MobileQQ/.emotionsm",
            "/tencent/MobileQQ/qbiz"
    };

    String[] PIC_PATH = new String[]{
            "/tencent/MobileQQ/photo",
            "/tencent/MobileQQ/chatpic"
    };

    String[] VIDEO_PATH = new String[]{
            "/tencent/MobileQQ/shortvideo"
    };

    String[] VOICE_PATH = new String[]{
            "/tencent/MobileQQ/ptt"
    };

    String[] RECEIVED_FILE_PATH = new String[]{
            "/tencent/QQfile_recv"
    };

    String[] SAVED_PIC_PATH = new String[]{
            "/tencent/QQ_Images"
    };

    String[] WINDOWS_DOC = new String[]{".doc", ".docx", ".wps", ".rtf"};
    String[] WINDOWS_SHEET = new String[]{".xls", ".xlsx", ".et"};
    String[] WINDOWS_PPT = new String[]{".ppt", ".pptx", ".dps"};
    String[] PIC_SUFFIXES = new String[]{".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    String[] MUSIC_SUFFIXES = new String[]{".mp3", ".wav", ".wma", ".aac", ".flac", ".amr", ".m4a"};
    String[] VIDEO_SUFFIXES = new String[]{".mp4", ".3gp", ".avi", ".mkv", ".rmvb", ".flv", ".mov", ".wmv"};
    String[] ARCHIVE_SUFFIXES = new String[]{".zip", ".rar", ".7z", ".tar", ".gz"};
}
