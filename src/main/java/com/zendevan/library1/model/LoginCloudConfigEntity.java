/*
 * Models the cached login config that UserCenterConfig parses from JSON, exposing its feature
 * flags and turning the stored login type names into UcLoginType values. getLoginType is the only
 * method with logic: it normalizes the name list, maps it to enum values, and builds a list
 * holding at least PHONE before passing it through a duplicate filter. The other members store and
 * return fields, and two setters return this for chaining.
 */
package com.zendevan.library1.model;

import android.text.TextUtils;

import com.zendevan.library1.util.ListDuplicateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginCloudConfigEntity implements Serializable {

    /**
     * Marks localSaveTimeStamp as not yet set.
     */
    public static final long DEFAULT_TIME_STAMP = -1;

    /**
     * 是否需要闪验
     */
    private boolean isNeedShanyan;

    /**
     * 是否开启安静登录
     */
    private boolean isQuietLogin;

    /**
     * 是否开启统一登录
     */
    private boolean isUnionLogin;

    /**
     * 统一登录配置
     */
    private String unionLoginConfig;

    /**
     * 刷新时间
     */
    private long refreshTime;

    /**
     * 登录类型
     */
    private List<String> loginType;

    /**
     * 保存到本地的时间戳
     */
    private long localSaveTimeStamp = DEFAULT_TIME_STAMP;

    /**
     * 登录类型对应的枚举
     */
    private List<Enum<UcLoginType>> loginTypeEnum = new ArrayList<>();

    /**
     * 登录协议是否开启
     */
    private boolean protocolStatus;

    /**
     * 昵称提示
     */
    public String nicknameTips;

    public boolean unionLoginEnable() {
        return isUnionLogin;
    }

    public void setIsUnionLogin(boolean isUnionLogin) {
        this.isUnionLogin = isUnionLogin;
    }

    public String getUnionLoginConfig() {
        return unionLoginConfig;
    }

    public void setUnionLoginConfig(String unionLoginConfig) {
        this.unionLoginConfig = unionLoginConfig;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public boolean isQuietLogin() {
        return isQuietLogin;
    }

    public void setQuietLogin(boolean quietLogin) {
        isQuietLogin = quietLogin;
    }

    public boolean isProtocolStatus() {
        return protocolStatus;
    }

    public void setProtocolStatus(boolean protocolStatus) {
        this.protocolStatus = protocolStatus;
    }

    public List<Enum<UcLoginType>> getLoginType() {
        try {
            // The stored name list itself is changed: a null list is replaced and "phone" is
            // appended when missing, so later reads of the field, including toString, show it.
            if (loginType == null) {
                loginType = new ArrayList<>();
                loginType.add(UcLoginType.PHONE.getTypeName());
            } else {
                if(!loginType.contains(UcLoginType.PHONE.getTypeName()))
                    loginType.add(UcLoginType.PHONE.getTypeName());
            }

            // The enum list lives in a field and is emptied on each call, so repeated calls
            // rebuild it instead of appending to it.
            if(loginTypeEnum == null) {
                loginTypeEnum = new ArrayList<>();
            } else {
                loginTypeEnum.clear();
            }

            // Names are matched exactly and case-sensitively against each constant's typeName, and
            // unknown names are dropped. Example: ["weiXin", "sms", "qq"] becomes ["weiXin",
            // "sms", "qq", "phone"], then [WX, QQ, PHONE].
            for (String type : loginType) {
                // Here loginType is the loop's enum constant, which shadows the list field of the
                // same name.
                for (UcLoginType loginType : UcLoginType.values()) {
                    if (TextUtils.equals(loginType.getTypeName(), type)) {
                        loginTypeEnum.add(loginType);
                    }
                }
            }

            if(loginTypeEnum.size() == 0) {
                loginTypeEnum.add(UcLoginType.PHONE);
            }

            // A repeated name such as ["qq", "qq"] adds QQ twice above, and the duplicate pass is
            // applied to that result.
            return ListDuplicateUtils.removeDuplicate(loginTypeEnum);
        } catch (Exception e) {
            List<Enum<UcLoginType>> loginTypeEnum = new ArrayList<>();
            loginTypeEnum.add(UcLoginType.PHONE);
            return loginTypeEnum;
        }
    }

    public void setLoginType(List<String> loginType) {
        this.loginType = loginType;
        if (loginType != null) {
            loginType.size();
        }
    }

    public long getLocalSaveTimeStamp() {
        return localSaveTimeStamp;
    }

    /**
     * Returns this so calls can be chained.
     */
    public LoginCloudConfigEntity setLocalSaveTimeStamp(long localSaveTimeStamp) {
        this.localSaveTimeStamp = localSaveTimeStamp;
        return this;
    }

    public boolean isNeedShanyan() {
        return isNeedShanyan;
    }

    public LoginCloudConfigEntity setNeedShanyan(boolean needShanyan) {
        isNeedShanyan = needShanyan;
        return this;
    }

    @Override
    public String toString() {
        // Omits quiet login, protocol status, unionLoginConfig and nicknameTips.
        return "LoginCloudConfigEntity{" +
                "isNeedShanyan=" + isNeedShanyan +
                ", isUnionLogin=" + isUnionLogin +
                ", refreshTime=" + refreshTime +
                ", loginType=" + loginType +
                ", localSaveTimeStamp=" + localSaveTimeStamp +
                '}';
    }
}
