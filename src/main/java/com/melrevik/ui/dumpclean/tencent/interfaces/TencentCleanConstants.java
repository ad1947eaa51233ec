/*
 * File suffixes and integer type codes shared by the clean screens; type codes 0 to 4 name the
 * category of a scanned file.
 */
package com.melrevik.ui.dumpclean.tencent.interfaces;

/**
 * Tencent 清理通用常量：文件后缀/分类枚举
 */
public interface TencentCleanConstants {
    String AMR_SUFFIX = ".amr";

    int TENCENT_TYPE_DEFAULT = 0;
    int TENCENT_TYPE_VOICE = 1;
    int TENCENT_TYPE_PIC = 2;
    int TENCENT_TYPE_RECEIVED_FILE = 3;
    int TENCENT_TYPE_SAVED_PIC = 4;
    /**
     * Suffix list for voice files; it holds only .amr.
     */
    String[] VOICE_SUFFIX = new String[]{
            AMR_SUFFIX
    };

    String JPG_SUFFIX = ".jpg";
    String JPEG_SUFFIX = ".jpeg";
    String MP4_SUFFIX = ".mp4";
}
