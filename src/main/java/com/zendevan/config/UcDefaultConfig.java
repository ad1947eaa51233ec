/*
 * Holds the user-center configuration as a serializable set of fluent setters, where each setter
 * stores one or a few values and returns this so calls can be chained. Account and session strings
 * start empty rather than null, and feature switches have fixed defaults. Supported login types
 * are deduplicated on every read. The nested UiOption carries appearance settings for login
 * screens and dialogs, also chained, and createDefault supplies a preset. The spannable login text
 * is transient, so it does not survive Java serialization and reads back as null afterwards.
 */
package com.zendevan.config;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.Spannable;
import android.text.SpannableString;

import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.util.ListDuplicateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提供给用户中心使用的个性化配置
 */
public class UcDefaultConfig implements Serializable {
    /**
     * Union-login rules; setUnionLoginRules stores the caller's map itself, not a copy, so later
     * changes to that map show here and in getRules.
     */
    private HashMap<String, String> rules = new HashMap<>();
    /**
     * Strings start as "" so getters return empty rather than null until set. Setters store
     * whatever they receive, null included.
     */
    private String phoneNum = "";
    private String passId = "";
    private String cookie = "";
    private String mid = "";
    private String ucKey = "";
    private String weChatAppId = "";
    private String aliPhoneAuthSecret = "";
    private String appChannel = "";
    private String qqAppId = "";
    /**
     * Defaults: auto request and union login on, quiet login and permission request off. The debug
     * value is reached only through deprecated accessors.
     */
    private boolean debug = false;
    private boolean autoRequest = true;
    private boolean quietLoginEnable = false;
    private boolean needRequestPermission = false;
    private boolean unionLoginEnable = true;
    /**
     * No initializer, so logging stays off until setLogEnable(true).
     */
    private boolean loggable;

    /**
     * Fast verification is on unless setFastVerifyEnable(false) is called.
     */
    private boolean fastVerifyEnable = true;

    /**
     * Null until setUiOptions is called; nothing in this class falls back to
     * UiOption.createDefault.
     */
    private UiOption uiOptions;
    /**
     * Starts as an empty list, not null, so the PHONE fallback in getLoginType applies only after
     * setLoginType(null).
     */
    private List<Enum<UcLoginType>> loginType = new ArrayList<>();

    /**
     * Returns the live map, so callers can change the stored rules through it.
     */
    public HashMap<String, String> getRules() {
        return rules;
    }

    /**
     * 设置联合登录的规则Map
     */
    public UcDefaultConfig setUnionLoginRules(HashMap<String, String> rules) {
        this.rules = rules;
        return this;
    }

    /**
     * Sets three account values in one call; the argument order is cookie, pass ID, then phone
     * number.
     */
    public UcDefaultConfig setUserInfo(String cookie, String passId, String phoneNum) {
        this.cookie = cookie;
        this.passId =passId;
        this.phoneNum = phoneNum;
        return this;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public UcDefaultConfig setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        return this;
    }

    public String getPassId() {
        return passId;
    }

    public UcDefaultConfig setPassId(String passId) {
        this.passId = passId;
        return this;
    }

    public String getCookie() {
        return cookie;
    }

    public UcDefaultConfig setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public boolean isUnionLoginEnable() {
        return unionLoginEnable;
    }

    public UcDefaultConfig setUnionLoginEnable(boolean unionLoginEnable) {
        // Union login is on by default.
        this.unionLoginEnable = unionLoginEnable;
        return this;
    }

    public boolean isQuietLoginEnable() {
        return quietLoginEnable;
    }

    /**
     * 设置是否静默登录
     */
    public UcDefaultConfig setQuietLoginEnable(boolean quietLoginEnable) {
        this.quietLoginEnable = quietLoginEnable;
        return this;
    }

    /**
     * 当前用户中心支持的登录类型，未设置时默认为手机登录，结果去重
     */
    public List<Enum<UcLoginType>> getLoginType() {
        // Only null is replaced, by a one-element PHONE list that is also kept in the field. An
        // empty list is not replaced and is passed on as empty.
        if (loginType == null) {
            loginType = new ArrayList<>();
            loginType.add(UcLoginType.PHONE);
        }

        // Every read goes through ListDuplicateUtils.removeDuplicate, so a list set as [PHONE,
        // PHONE] is meant to come back with PHONE once, per the method comment.
        return ListDuplicateUtils.removeDuplicate(loginType);
    }

    /**
     * 设置当前用户中心需要的登录类型
     */
    public UcDefaultConfig setLoginType(List<Enum<UcLoginType>> loginType) {
        // Keeps the caller's list reference; passing null makes the next getLoginType fall back to
        // PHONE.
        this.loginType = loginType;
        return this;
    }

    public String getMid() {
        return mid;
    }

    public UcDefaultConfig setMid(String mid) {
        this.mid = mid;
        return this;
    }

    public String getUcKey() {
        return ucKey;
    }

    public UcDefaultConfig setUcKey(String ucKey) {
        this.ucKey = ucKey;
        return this;
    }

    public boolean isNeedRequestPermission() {
        return needRequestPermission;
    }

    public UcDefaultConfig setNeedRequestPermission(boolean needRequestPermission) {
        this.needRequestPermission = needRequestPermission;
        return this;
    }

    /**
     * Sets mid and ucKey together, the same as calling setMid then setUcKey.
     */
    public UcDefaultConfig setUserCenterInfo(String mid, String ucKey) {
        this.mid = mid;
        this.ucKey = ucKey;
        return this;
    }

    /**
     * Writes the same field as setWeChatAppId.
     */
    public UcDefaultConfig setWeChatId(String weChatAppId) {
        this.weChatAppId = weChatAppId;
        return this;
    }

    public UcDefaultConfig setAliPhoneAuthSecret(String aliPhoneAuthSecret) {
        this.aliPhoneAuthSecret = aliPhoneAuthSecret;
        return this;
    }

    public String getAliPhoneAuthSecret() {
        return aliPhoneAuthSecret;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }

    public UcDefaultConfig setWeChatAppId(String weChatAppId) {
        this.weChatAppId = weChatAppId;
        return this;
    }

    /**
     * Empty until setQQId is called; there is no setter named setQQAppId.
     */
    public String getQQAppId() {
        return qqAppId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public UcDefaultConfig setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    /**
     * 设置QQ的APPID
     */
    public UcDefaultConfig setQQId(String qqAppId) {
        this.qqAppId = qqAppId;
        return this;
    }

    /**
     * The debug field is separate from loggable; setting one does not change the other.
     */
    @Deprecated
    public boolean isDebug() {
        return debug;
    }

    @Deprecated
    public UcDefaultConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isFastVerifyEnable() {
        return fastVerifyEnable;
    }

    /**
     * Turning this off leaves every other login switch as it is.
     */
    public UcDefaultConfig setFastVerifyEnable(boolean fastVerifyEnable) {
        this.fastVerifyEnable = fastVerifyEnable;
        return this;
    }

    /**
     * On by default.
     */
    public boolean isAutoRequest() {
        return autoRequest;
    }

    /**
     * 设置是否自动请求
     */
    public UcDefaultConfig setAutoRequest(boolean autoRequest) {
        this.autoRequest = autoRequest;
        return this;
    }

    /**
     * Returns null when no UiOption was set.
     */
    public UiOption getUiOptions() {
        return uiOptions;
    }

    /**
     * Stores the reference, so later changes made to the same UiOption object show here.
     */
    public UcDefaultConfig setUiOptions(UiOption uiOptions) {
        this.uiOptions = uiOptions;
        return this;
    }

    /**
     * 用户中心日志开关
     */
    public UcDefaultConfig setLogEnable(boolean loggable) {
        this.loggable = loggable;
        return this;
    }

    public boolean isLoggable() {
        return loggable;
    }

    /**
     * UI配置集合
     */
    public static class UiOption implements Serializable {
        /**
         * The icon name and the three union text fields are null until set.
         */
        private String iconResName;
        private boolean needLoginBackIcon;
        /**
         * Plain construction uses login_default_btn_bg, while createDefault switches it to
         * login_btn_bg.
         */
        private String buttonResName = "login_default_btn_bg";
        @ColorInt
        private int buttonTextColor = Color.WHITE;
        @ColorInt
        private int phoneNumColor = Color.WHITE;
        private String unionTitle = null;
        private String unionSubTitle = null;
        private String unionLoginTxt = null;
        private int unionTitleColor = Color.WHITE;
        private int unionSubTitleColor = Color.WHITE;
        /**
         * Start at -1 rather than 0, like titleLeftIcon and titleTextSize below.
         */
        private int unionSelectionIconRes = -1;
        private int unionSelectionBgRes = -1;
        @ColorInt
        private int dialogConfirmTextColor = Color.WHITE;

        @DrawableRes
        private int titleLeftIcon = -1;
        @ColorInt
        private int titleBackColor = Color.WHITE;
        @ColorInt
        private int titleTextColor = Color.WHITE;
        private int titleTextSize = -1;

        /**
         * False unless set; createDefault also sets it false.
         */
        private boolean titleAlignLeft;

        /**
         * Transient, so Java serialization skips it and a deserialized UiOption has null here. The
         * setter takes a SpannableString while the getter returns the wider Spannable type.
         */
        private transient Spannable loginSpanStr;

        /**
         * Differs from plain construction in the button resource name, needLoginBackIcon set true
         * and phone-number colour #222222. Button text colour and left alignment are set to the
         * values the fields already hold.
         */
        public static UiOption createDefault() {
            return new UiOption()
                    .setButtonResName("login_btn_bg")
                    .setButtonTextColor(Color.WHITE)
                    .setNeedLoginBackIcon(true)
                    .setPhoneNumColor(Color.parseColor("#222222"))
                    .setTitleAlignLeft(false);
        }

        public boolean isNeedLoginBackIcon() {
            return needLoginBackIcon;
        }

        public UiOption setNeedLoginBackIcon(boolean needLoginBackIcon) {
            this.needLoginBackIcon = needLoginBackIcon;
            return this;
        }

        public String getIconResName() {
            return iconResName;
        }

        public UiOption setIconResName(String iconResName) {
            this.iconResName = iconResName;
            return this;
        }

        public String getButtonResName() {
            return buttonResName;
        }

        public UiOption setButtonResName(String buttonResName) {
            this.buttonResName = buttonResName;
            return this;
        }

        public int getButtonTextColor() {
            return buttonTextColor;
        }

        /**
         * Colour ints are ARGB values as built by android.graphics.Color; setters store them
         * without checks.
         */
        public UiOption setButtonTextColor(int buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public int getPhoneNumColor() {
            return phoneNumColor;
        }

        public UiOption setPhoneNumColor(int phoneNumColor) {
            this.phoneNumColor = phoneNumColor;
            return this;
        }

        public boolean getTitleAlignLeft() {
            return titleAlignLeft;
        }

        public UiOption setTitleAlignLeft(boolean titleAlignLeft) {
            this.titleAlignLeft = titleAlignLeft;
            return this;
        }

        public String getUnionTitle() {
            return unionTitle;
        }

        public UiOption setUnionTitle(String unionTitle) {
            this.unionTitle = unionTitle;
            return this;
        }

        public String getUnionSubTitle() {
            return unionSubTitle;
        }

        public UiOption setUnionSubTitle(String unionSubTitle) {
            this.unionSubTitle = unionSubTitle;
            return this;
        }

        public String getUnionLoginTxt() {
            return unionLoginTxt;
        }

        public UiOption setUnionLoginTxt(String unionLoginTxt) {
            this.unionLoginTxt = unionLoginTxt;
            return this;
        }

        public int getUnionTitleColor() {
            return unionTitleColor;
        }

        public UiOption setUnionTitleColor(int unionTitleColor) {
            this.unionTitleColor = unionTitleColor;
            return this;
        }

        public int getUnionSubTitleColor() {
            return unionSubTitleColor;
        }

        public UiOption setUnionSubTitleColor(int unionSubTitleColor) {
            this.unionSubTitleColor = unionSubTitleColor;
            return this;
        }

        public int getUnionSelectionIconRes() {
            return unionSelectionIconRes;
        }

        public UiOption setUnionSelectionIconRes(int unionSelectionIconRes) {
            this.unionSelectionIconRes = unionSelectionIconRes;
            return this;
        }

        public int getUnionSelectionBgRes() {
            return unionSelectionBgRes;
        }

        public UiOption setUnionSelectionBgRes(int unionSelectionBgRes) {
            this.unionSelectionBgRes = unionSelectionBgRes;
            return this;
        }

        /**
         * Stores the given object itself; being transient, it is lost if the options are
         * serialized.
         */
        public UiOption setLoginSpannableText(SpannableString spanStr) {
            this.loginSpanStr = spanStr;
            return this;
        }

        public Spannable getLoginSpanStr() {
            return loginSpanStr;
        }

        public int getDialogConfirmTextColor() {
            return dialogConfirmTextColor;
        }

        public UiOption setDialogConfirmTextColor(int dialogConfirmTextColor) {
            this.dialogConfirmTextColor = dialogConfirmTextColor;
            return this;
        }

        public int getTitleLeftIcon() {
            return titleLeftIcon;
        }

        public UiOption setTitleLeftIcon(int titleLeftIcon) {
            this.titleLeftIcon = titleLeftIcon;
            return this;
        }

        public int getTitleBackColor() {
            return titleBackColor;
        }

        public UiOption setTitleBackColor(int titleBackColor) {
            this.titleBackColor = titleBackColor;
            return this;
        }

        public int getTitleTextColor() {
            return titleTextColor;
        }

        public UiOption setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public int getTitleTextSize() {
            return titleTextSize;
        }

        public UiOption setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }
    }

    /**
     * Deprecated no-op: ignores both arguments and returns this, so existing chained calls keep
     * compiling and running.
     */
    @Deprecated
    public UcDefaultConfig setFastVerifyId(String id, String key) {
        return this;
    }
}
