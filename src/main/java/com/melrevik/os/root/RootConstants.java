/*
 * Shared constants for root shell work: preference keys, root state codes, command fragments,
 * timeouts, limits and directories searched for su. Fragments that end in a space, such as "pm
 * install -r " or "kill ", are meant to have their argument appended directly. The state codes run
 * from 0 to 3.
 */
package com.melrevik.os.root;

public class RootConstants {
    public static final String EMPTY_KEY = "";
    public static final String KEY_ROOT_CLEAN = "key_root_clean";
    public static final String KEY_ROOT_BOOT_OTHER = "key_root_boot_other";
    public static final String KEY_ROOT_CANCEL_SILENCE_INSTALL = "key_root_cancel_silence_install";
    public static final String KEY_ROOT_INSTALL_ALERT_TWICE = "key_root_install_alert_twice";
    public static final int ROOT_STATE_NONE = 0; // 不处于root状态
    public static final int ROOT_STATE_GRANTED = 1; // 获取到root权限
    public static final int ROOT_STATE_DENIED = 2; // Root权限被拒
    public static final String EMPTY_TEXT = "";
    public static final int ROOT_STATE_ERROR = 3; // 获取Root权限发生错误
    public static final String EMPTY_PREFIX = "";
    public static final String NEWLINE = "\n";
    /**
     * 1000 * 60 * 10 = 600000 ms. The product is computed in int and widened to long.
     */
    public static final long TIMEOUT_10_MIN = 1000 * 60 * 10;
    public static final String COMMAND_BEGIN_MARKER = "command_begin";
    public static final String EXIT_COMMAND = "exit\n";
    public static final String COMMAND_END_MARKER = "command_end";
    /**
     * Ends with a space so a command can be concatenated straight after the environment
     * assignment.
     */
    public static final String LD_LIBRARY_PATH_PREFIX = "LD_LIBRARY_PATH=/vendor/lib:/system/lib ";
    public static final String PM_INSTALL_REPLACE_COMMAND = "pm install -r ";
    public static final String INSTALL_OPTION_SECOND = "";
    public static final String INSTALL_OPTION_FIRST = "";
    public static final String SCREENCAP_COMMAND = "screencap ";
    public static final String PM_UNINSTALL_COMMAND = "pm uninstall ";
    public static final String EMPTY_COMMAND = "";
    public static final String KILL_COMMAND = "kill ";
    /**
     * 5 * 60 * 1000 = 300000 ms, kept as an int unlike TIMEOUT_10_MIN.
     */
    public static final int TIMEOUT_5_MIN = 5 * 60 * 1000;
    public static final String SYSTEM_DIR = "/system/";
    public static final String SYSTEM_BIN_DIR = "/system/bin/";
    public static final int RETRY_COUNT = 30;
    /**
     * 4 * 1000000L = 4000000; the L suffix makes the multiplication long.
     */
    public static final long MAX_OUTPUT_SIZE = 4 * 1000000L;

    public static final String PIDOF_COMMAND = "pidof ";
    public static final String SCREENRECORD_COMMAND = "screenrecord ";
    /**
     * Searched as listed: system directories first, /sbin last.
     */
    public static final String[] SU_SEARCH_PATHS = {"/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin"};
}
