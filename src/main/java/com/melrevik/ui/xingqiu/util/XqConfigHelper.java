/*
 * Decides whether the red-packet offer, its background image and automatic switching to its tab
 * apply, reading the config and feature flags through AppUtil and keeping the channel flag and
 * jump counters in default shared preferences. A local login that has a phone number turns off
 * both red-packet checks, and shouldAutoJumpXqTab combines the timed red-packet check with the
 * channel flag and the jump count limit.
 */
package com.melrevik.ui.xingqiu.util;

import android.text.TextUtils;

import com.melrevik.data.http.model.XQHBConfigEntity;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.util.AppUtil;
import com.melrevik.util.SharedPrefsUtils;
import com.app.cache.CheckUpdateEvent;

/**
 * 星球红包相关的配置信息
 */
public class XqConfigHelper {

    /**
     *  红包配置背景图不为空（校验有效期）
     */
    public static boolean shouldShowRedPacket(){
        if (AppUtil.isXqRedPacketEnabled()){
            // A locally logged-in account that already has a phone number never sees the red
            // packet.
            if (Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())
                    && Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext())){
                return false;
            }
            int days = AppUtil.getXqRedPacketValidDays();
            if (days > 0){
                // Days become milliseconds, e.g. 3 days gives 259,200,000 ms; the result is true
                // only when more than that has passed since the stored start time and the config
                // has a background image, while days of zero or less return false.
                long validity = days*24*60*60*1000L;
                if ((System.currentTimeMillis() - AppUtil.getXqRedPacketStartTime() > validity)){
                    XQHBConfigEntity config = AppUtil.getXqHbConfig();
                    if (!(config != null && !TextUtils.isEmpty(config.backImg))){
                        return false;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Full-screen ads give way to the red packet: none while the red packet is due.
     */
    public static boolean isAdEnabled(){
        return !shouldShowRedPacket();
    }

    /**
     * 红包配置背景图不为空(不校验是否超过有效期)
     */
    public static boolean shouldShowBackImg(){
        if (AppUtil.isXqRedPacketEnabled()){
            if (Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())
                    && Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext())){
                return false;
            }
            XQHBConfigEntity config = AppUtil.getXqHbConfig();
            if (config != null && !TextUtils.isEmpty(config.backImg)){
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * These config getters return an empty string, not null, when the config is missing or the
     * field is empty.
     */
    public static String getBackImg(){
        XQHBConfigEntity config = AppUtil.getXqHbConfig();
        if (config != null){
            return TextUtils.isEmpty(config.backImg) ? "" : config.backImg;
        }
        return "";
    }

    public static String getLoginImg(){
        XQHBConfigEntity config = AppUtil.getXqHbConfig();
        if (config != null){
            return TextUtils.isEmpty(config.loginImg) ? "" : config.loginImg;
        }
        return "";
    }

    public static String getJumpUrl(){
        XQHBConfigEntity config = AppUtil.getXqHbConfig();
        if (config != null){
            return TextUtils.isEmpty(config.jumpUrl) ? "" : config.jumpUrl;
        }
        return "";
    }

    /**
     * Builds an event whose action names the red-packet failure; delivering it is left to the
     * caller.
     */
    public static CheckUpdateEvent createFailRedPacketEvent(){
        CheckUpdateEvent event = new CheckUpdateEvent();
        event.action = "showXQRedPacketFail";
        return event;
    }

    private static final String KEY_FROM_XQLM_CHANNEL = "key_from_xqlm_channel";
    /**
     * 记录用户是否来自 xqlm 渠道
     */
    public static void setFromXqlmChannel(boolean xqlmChannel){
        // Stored in default shared preferences; an unset value reads back as false.
        SharedPrefsUtils.applyDefaultValue(KEY_FROM_XQLM_CHANNEL, xqlmChannel);
    }

    public static boolean isFromXqlmChannel(){
        return SharedPrefsUtils.getDefaultValue(KEY_FROM_XQLM_CHANNEL, false);
    }

    public static final int AUTO_JUMP_DISABLED = -1;
    public static final int AUTO_JUMP_ENABLED = 1;
    public static final int AUTO_JUMP_NONE = 0;
    /**
     * Held in memory only, not persisted; isAutoJumpDisabled checks only for AUTO_JUMP_DISABLED,
     * so NONE and ENABLED both count as not disabled.
     */
    public static int autoJumpState = AUTO_JUMP_NONE;

    public static boolean autoJumpEnabled = false;

    private static final String KEY_AUTO_JUMP_MAX_NUM = "key_auto_jump_xqtab_max_num";
    private static final String KEY_AUTO_JUMP_NUM = "key_auto_jump_xqtab_num";

    public static void setAutoJumpMaxNum(int num){
        SharedPrefsUtils.applyDefaultValue(KEY_AUTO_JUMP_MAX_NUM, num);
    }

    public static void incrementAutoJumpNum(){
        // Reads the stored count and writes it back plus one; the first call stores 1.
        int originalValue = SharedPrefsUtils.getDefaultValue(KEY_AUTO_JUMP_NUM, 0);
        SharedPrefsUtils.applyDefaultValue(KEY_AUTO_JUMP_NUM, originalValue+1);
    }

    private static boolean reachedAutoJumpLimit(){
        int defaultTimes = 3;
        // Without a stored maximum the limit is 3, so the third counted jump ends auto jumping; a
        // stored maximum of 0 or less reports the limit reached at once.
        int maxNum = SharedPrefsUtils.getDefaultValue(KEY_AUTO_JUMP_MAX_NUM, defaultTimes);
        int num = SharedPrefsUtils.getDefaultValue(KEY_AUTO_JUMP_NUM, 0);
        return num >= maxNum;
    }

    /**
     * 是否应当切换到星球tab
     * a、只有红包为有效状态，才会走自动跳转逻辑
     * b、只有来自 xqlm 渠道的用户，才会走自动跳转逻辑
     * c、自动跳转逻辑有最大次数限制，默认3次
     */
    public static boolean shouldAutoJumpXqTab(){
        // Checks run left to right and stop at the first false, so the preference reads happen
        // only when the red packet is due.
        return shouldShowRedPacket() && isFromXqlmChannel()
                && !reachedAutoJumpLimit();
    }

    /**
     * 自动跳转是否被禁用
     */
    public static boolean isAutoJumpDisabled(){
        return autoJumpState == AUTO_JUMP_DISABLED;
    }
}
