/*
 * Holds the login SDK's process-wide settings as static fields and answers feature questions by
 * preferring a cached config over those fields. Each reader method fetches the "loginConfig"
 * string from DataUtil using the application context from UserCenter2345Manager.getInstance(),
 * parses it with JsonUtils into a LoginCloudConfigEntity, and returns that entity's value. It
 * falls back to the matching static field only when the string is empty or does not parse.
 * saveLoginConfig fills that cache, so until it runs the static defaults decide everything.
 * Nothing is kept in memory: every call rereads and reparses the stored JSON.
 */
package com.zendevan.library1;

import android.content.Context;
import android.text.TextUtils;

import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so every setting is shared by the whole process and a change made
 * anywhere is seen by every later reader.
 */
public class UserCenterConfig {
    /**
     * 手机号一键登录的密钥
     */
    public static String sAliPhoneAuthSecret = "";
    /**
     * 是否校验输入参数
     */
    public static boolean GLOBAL_ENABLE_CHECK_INPUT_PARAMS = true;
    public static boolean TRUST_ALL = false;
    /**
     * 用户是否已登录
     */
    public static boolean isUserLogin = false;
    /**
     * 默认是否开启协议勾选
     */
    public static boolean protocolStatus = false;
    /**
     * 默认是否开启统一登录
     */
    public static boolean unionLoginEnable = true;
    /**
     * 一键登录时是否显示加载框
     */
    public static boolean isFastVerifyLoadingShow = true;
    /**
     * 登录后是否自动结束页面
     */
    public static boolean autoFinish = true;
    /**
     * 是否开启一键登录
     */
    public static boolean fastVerifyEnable = true;
    /**
     * 请求版本
     */
    public static final String REQUEST_VERSION = "and_1.9.5";
    /**
     * 用户自定义渠道
     */
    public static String CHANNEL = "";
    /**
     * SDK版本
     */
    public static String SDK_VERSION = "";
    /**
     * UC参数
     */
    public static String UCKey = "";
    /**
     * 是否开启代理回调
     */
    public static boolean GLOBAL_ENABLE_DELEGATE_CALLBACK = true;
    /**
     * mid参数
     */
    public static String MID = "";
    /**
     * cookie存取
     */
    public static String cookie = "";
    /**
     * Standard HTTP request header name for sending cookies.
     */
    public static final String KEY_HEADER_COOKIE = "Cookie";
    /**
     * Standard HTTP response header name through which a server sets cookies.
     */
    public static final String KEY_HEADER_SET_COOKIE = "Set-Cookie";
    /**
     * 用户中心数据存储的SharedPreferences名称
     */
    public static final String USER_CENTER_SHARE_PREFERENCE = "user.center";
    // 手机号登陆
    public static final String KEY_LOGIN_PHONE = "usercenter_phone";
    // 登录后用户名
    public static final String KEY_LOGIN_USERNAME = "usercenter_name";
    // 登录后id
    public static final String KEY_LOGIN_PASSID = "usercenter_passid";
    // 统一登陆后的cookie
    public static final String KEY_UNION_LOGIN_COOKIE = "usercenter_union_cookie";
    // 统一登陆后的手机号
    public static final String KEY_UNION_LOGIN_PHONE = "usercenter_union_phone";
    // 统一登陆后的用户id
    public static final String KEY_UNION_LOGIN_PASSID = "usercenter_union_passid";
    /**
     * 默认的登录方式
     */
    public static List<Enum<UcLoginType>> loginType = initDefaultLoginType();
    /**
     * An empty value makes isWeChatConfigEnable return false, and an empty QQ_APP_ID does the same
     * for isQQConfigEnable.
     */
    public static String WECHAT_APP_ID = "";
    public static String QQ_APP_ID = "";
    public static boolean needPermission = false;
    public static String protocolUrl = "";
    public static String privacyUrl = "";
    /**
     * 网络
     * 请求超时时间
     */
    public static final int NETWORK_CONNECT_TIMEOUT = 30 * 1000;

    /**
     * 是否开启安静登录
     */
    public static boolean quietLoginEnable = false;
    /**
     * 统一登录类型desc
     */
    public static String UNION_TYPE = "com.loginsdk";
    /**
     * 包名
     */
    public static String PACKAGE_NAME = "";

    /**
     * 一键登录出错时为true，此时不再启用一键登录
     */
    public static boolean fastVerifyError = false;

    /**
     * Once fastVerifyError is true this returns false before the cache is read, so neither the
     * cached config nor fastVerifyEnable can turn the feature back on.
     */
    public static boolean isFastVerifyEnable() {
        if (fastVerifyError)
            return false;
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(),
                "loginConfig"
        );
        if (!TextUtils.isEmpty(config)) {
            // A non-null entity decides outright: its isNeedShanyan value wins even when it is
            // false and fastVerifyEnable is true.
            LoginCloudConfigEntity configEntity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (configEntity != null) {
                return configEntity.isNeedShanyan();
            }
        }
        // Reached only when nothing is cached or the cached JSON does not parse.
        return fastVerifyEnable;
    }

    /**
     * 统一登录配置
     * 优先使用app缓存的配置当没有配置的情况下使用sdk本身的配置
     */
    public static boolean isUnionLoginEnable() {
        // Same cache-first rule as isFastVerifyEnable but without the error flag: a parsed
        // entity's isUnionLogin decides, otherwise the static unionLoginEnable does.
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(),
                "loginConfig"
        );
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity configEntity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (configEntity != null) {
                return configEntity.unionLoginEnable();
            }
        }
        return unionLoginEnable;
    }

    /**
     * 安静登录配置
     * 优先使用app缓存的配置当没有配置的情况下使用sdk本身的配置
     */
    public static boolean isQuietLoginEnable() {
        // A cached isQuietLogin wins, and quietLoginEnable, false by default, applies only when no
        // cache parses.
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(),
                "loginConfig"
        );
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity configEntity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (configEntity != null) {
                return configEntity.isQuietLogin();
            }
        }
        return quietLoginEnable;
    }

    /**
     * 是否开启协议勾选
     */
    public static boolean isProtocolCheck() {
        // A cached protocolStatus overrides the static one the same way, so changing the static
        // field has no effect once a config is saved.
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(),
                "loginConfig"
        );
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity configEntity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (configEntity != null) {
                return configEntity.isProtocolStatus();
            }
        }
        return protocolStatus;
    }

    /**
     * 默认的登录方式
     * 手机号
     */
    private static List<Enum<UcLoginType>> initDefaultLoginType() {
        // A fresh mutable list holding only PHONE; it is the initial value of the static
        // loginType.
        List<Enum<UcLoginType>> types = new ArrayList<>();
        types.add(UcLoginType.PHONE);
        return types;
    }

    /**
     * 是否支持指定的登录方式
     */
    public static boolean parseLoginType(UcLoginType type) {
        // Membership is the union of two sources, not cache-first: a hit in the cached list
        // returns true, but a miss there still falls through to the static list. Example: a cached
        // ["qq"] yields [QQ, PHONE], so QQ is true from the cache and WX is false unless WX has
        // been added to the static list.
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(),
                "loginConfig"
        );
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity configEntity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (configEntity != null) {
                List<Enum<UcLoginType>> loginType = configEntity.getLoginType();
                if (loginType != null && loginType.contains(type)) {
                    return true;
                }
            }
        }
        // The static list is public and can be set to null, and this guard turns that case into
        // false.
        if(loginType == null)
            return false;
        return loginType.contains(type);
    }


    /**
     * 当前app支持的登录方式
     */
    public static List<Enum<UcLoginType>> getLoginType() {
        // Unlike parseLoginType this is cache-first: a non-empty cached list is returned on its
        // own, so types present only in the static list are left out.
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(),
                "loginConfig"
        );
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity configEntity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (configEntity != null) {
                List<Enum<UcLoginType>> loginType = configEntity.getLoginType();
                if (loginType != null && loginType.size() > 0) {
                    return loginType;
                }
            }
        }
        // Returns the shared static list itself, so a caller that edits the result changes the
        // default for the whole process.
        return loginType;
    }

    /**
     * 记录应用方的默认值
     */
    public static void saveAppDefaultConfig(Context context, int isCaptcha, int isFastVerify, int isWeChat, int isQQ, int isSina, int isUnion) {
        // A null context is ignored silently and nothing is stored.
        if (context == null) return;
        // Each flag is written unchanged to its own int preference key, and no range check is made
        // on the values.
        DataUtil.setIntPre(context, "showCaptcha", isCaptcha);
        DataUtil.setIntPre(context, "openCMLogin", isFastVerify);
        DataUtil.setIntPre(context, "openWXLogin", isWeChat);
        // The QQ and Sina values are written under their own keys.
        DataUtil.setIntPre(context, "openQQLogin", isQQ);
        DataUtil.setIntPre(context, "openSinaLogin", isSina);
        DataUtil.setIntPre(context, "openUnionLogin", isUnion);
    }

    /**
     * 设置统一登录的参数
     */
    public static void saveUnionLoginConfig(Context context, String config) {
        // A null context or empty text is ignored, so an empty string cannot clear a previously
        // saved value.
        if (context == null) return;
        if (TextUtils.isEmpty(config)) return;
        DataUtil.setStringToSharedPre(context, "unionLoginConfig", config);
    }

    /**
     * 保存用户中心配置
     */
    public static void saveLoginConfig(Context context, String config) {
        if (context == null) return;
        if (TextUtils.isEmpty(config)) return;
        // This is the string every reader above parses, so once it is stored they use its values
        // from their next call onward.
        DataUtil.setStringToSharedPre(context, "loginConfig", config);
    }

    /**
     * 昵称异常提示
     */
    public static String getNickNameTips() {
        // Returns the entity's nicknameTips as parsed, with no null check; the empty string comes
        // back only when no cached config parses.
        String config = DataUtil.getString(UserCenter2345Manager.getInstance().getApplicationContext(),
                "loginConfig"
        );
        if (!TextUtils.isEmpty(config)) {
            LoginCloudConfigEntity configEntity = JsonUtils.toObj(config, LoginCloudConfigEntity.class);
            if (configEntity != null) {
                String nicknameTips = configEntity.nicknameTips;
                return nicknameTips;
            }
        }
        return "";
    }

    /**
     * 微信是否配置正确
     */
    public static boolean isWeChatConfigEnable() {
        // Configured here means only that the id is non-empty; the value itself is not checked.
        return !TextUtils.isEmpty(WECHAT_APP_ID);
    }

    /**
     * qq是否配置正确
     */
    public static boolean isQQConfigEnable() {
        return !TextUtils.isEmpty(QQ_APP_ID);
    }

    /**
     * 一键登录是否配置正确
     */
    public static boolean isFastVerifyConfigEnable() {
        return !TextUtils.isEmpty(sAliPhoneAuthSecret);
    }
}
