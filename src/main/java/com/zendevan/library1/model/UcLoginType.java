/*
 * Lists the login methods, each tied to the exact, case-sensitive name that LoginCloudConfigEntity
 * matches against the cached login type strings.
 */
package com.zendevan.library1.model;

import java.io.Serializable;

/**
 * 支持的登录方式
 */
public enum UcLoginType implements Serializable {
    /**
     * qq登录
     */
    QQ("qq"),
    /**
     * 微信登录
     */
    WX("weiXin"),
    /**
     * 手机登录
     */
    PHONE("phone"),
    /**
     * 用户名登录
     */
    PASSWORD("username");

    String typeName;

    UcLoginType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
