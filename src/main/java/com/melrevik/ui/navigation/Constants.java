/*
 * Holds the SharedPreferences file name and keys for the ad configuration. It also holds fixed
 * request and display timeouts for launches from home or from a notification, default ad SDK
 * timings, and two receive-state keys.
 */
package com.melrevik.ui.navigation;

public interface Constants {

    // SharedPreferences
    String SP_AD = "sp_ad";

    // AD config
    String SP_KEY_ENABLE = "key_enable";
    /**
     * Keys stored under the sp_ad file. Each *_OTHER_* key sits beside its base key as a separate
     * request or display value.
     */
    String SP_KEY_AD = "key_ad";
    String SP_KEY_PARTNER = "key_partner";
    String SP_KEY_REQUEST_TIME = "key_request";
    String SP_KEY_DISPLAY_TIME = "key_display";
    String SP_KEY_REQUEST_OTHER_TIME = "key_request_other";
    String SP_KEY_DISPLAY_OTHER_TIME = "key_display_other";
    String SP_KEY_USE_DEFAULT = "key_use_default";
    String SP_KEY_SDK_REQUEST_TIME = "key_sdk_request_time";
    String SP_KEY_SDK_OTHER_REQUEST_TIME = "key_sdk_other_request_time";
    String SP_KEY_SDK_HOT_WAIT_TIME = "key_sdk_hot_wait_time";
    String SP_KEY_SDK_HOT_INTERVAL_TIME = "key_sdk_hot_interval_time";
    String SP_KEY_SDK_SCREEN_WAIT_TIME = "key_sdk_screen_wait_time";
    String SP_KEY_SDK_SCREEN_INTERVAL_TIME = "key_sdk_screen_interval_time";

    /**
     * Home and notification launches share the request timeout of 1500 but differ in display
     * timeout, 4000 against 3000.
     */
    long REQUEST_TIMEOUT_FROM_HOME = 1500;
    long DISPLAY_TIMEOUT_FROM_HOME = 4000;

    long REQUEST_TIMEOUT_FROM_NOTIFICATION = 1500;
    long DISPLAY_TIMEOUT_FROM_NOTIFICATION = 3000;

    // AD SDK default config
    long DEFAULT_SDK_REQUEST_TIME = 3000;
    long DEFAULT_SDK_OTHER_REQUEST_TIME = 1000;
    long DEFAULT_SDK_DISPLAY_TIME = 5000;

    String KEY_PREPARE = "receiveprepare";
    String KEY_DONE = "receivedone";
}
